// Stand-in for the host's security handler: asks the repository's security facet, 403 when refused.
package org.sonatype.nexus.repository.security;

import org.sonatype.nexus.repository.view.Context;
import org.sonatype.nexus.repository.view.Handler;
import org.sonatype.nexus.repository.view.Response;
import org.springframework.stereotype.Component;

@Component
public class SecurityHandler
    implements Handler
{
  @Override
  public Response handle(final Context context) throws Exception {
    boolean permitted = context.getRepository().facet(SecurityFacetSupport.class).isPermitted(context.getRequest());
    return permitted ? context.proceed() : new Response(403, null);
  }
}
