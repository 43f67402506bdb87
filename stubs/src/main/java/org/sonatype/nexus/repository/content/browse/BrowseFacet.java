// Stand-in for the host's browse facet: the request paths of the browse nodes of every asset and its component.
package org.sonatype.nexus.repository.content.browse;

import java.util.SortedSet;
import java.util.TreeSet;

import org.sonatype.nexus.repository.FacetSupport;
import org.sonatype.nexus.repository.browse.node.BrowsePath;
import org.sonatype.nexus.repository.content.Asset;
import org.sonatype.nexus.repository.content.facet.ContentFacet;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class BrowseFacet
    extends FacetSupport
{
  /**
   * Paths are recomputed from the stored assets on each call; Nexus keeps its browse nodes in its
   * database.
   */
  public SortedSet<String> browse() {
    ComponentPathBrowseNodeGenerator generator = formatBean(ComponentPathBrowseNodeGenerator.class);
    SortedSet<String> paths = new TreeSet<>();
    for (Asset asset : getRepository().facet(ContentFacet.class).assets().browse()) {
      generator.computeComponentPaths(asset).stream().map(BrowsePath::requestPath).forEach(paths::add);
      generator.computeAssetPaths(asset).stream().map(BrowsePath::requestPath).forEach(paths::add);
    }
    return paths;
  }
}
