// Stand-in for the host's view facet that a recipe configures with its router.
package org.sonatype.nexus.repository.view;

import org.sonatype.nexus.repository.FacetSupport;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ConfigurableViewFacet
    extends FacetSupport
    implements ViewFacet
{
  private Router router;

  public void configure(final Router router) {
    this.router = router;
  }

  @Override
  public Response dispatch(final Request request) throws Exception {
    return router.dispatch(getRepository(), request);
  }
}
