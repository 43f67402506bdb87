// Stand-in for the host's purge unused facet; the plugin calls nothing on it.
package org.sonatype.nexus.repository.purge;

import org.sonatype.nexus.repository.FacetSupport;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class PurgeUnusedFacet
    extends FacetSupport
{
}
