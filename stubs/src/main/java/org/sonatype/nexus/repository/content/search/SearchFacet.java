// Stand-in for the host's search facet; the plugin calls nothing on it.
package org.sonatype.nexus.repository.content.search;

import org.sonatype.nexus.repository.FacetSupport;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class SearchFacet
    extends FacetSupport
{
}
