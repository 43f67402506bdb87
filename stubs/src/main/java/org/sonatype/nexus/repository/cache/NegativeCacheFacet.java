// Stand-in for the host's negative cache facet; the plugin calls nothing on it.
package org.sonatype.nexus.repository.cache;

import org.sonatype.nexus.repository.FacetSupport;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class NegativeCacheFacet
    extends FacetSupport
{
}
