// Stand-in for the host's browse node generator of a format: the browse paths of an asset and of its component.
package org.sonatype.nexus.repository.content.browse;

import java.util.List;

import org.sonatype.nexus.repository.browse.node.BrowsePath;
import org.sonatype.nexus.repository.content.Asset;

public abstract class ComponentPathBrowseNodeGenerator
{
  public abstract List<BrowsePath> computeAssetPaths(Asset asset);

  public abstract List<BrowsePath> computeComponentPaths(Asset asset);
}
