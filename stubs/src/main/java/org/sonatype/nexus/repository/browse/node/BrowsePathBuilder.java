// Stand-in for the host's browse path builder: one node a segment, with cumulative request paths.
package org.sonatype.nexus.repository.browse.node;

import java.util.ArrayList;
import java.util.List;

public interface BrowsePathBuilder
{
  static List<BrowsePath> fromPaths(final List<String> paths, final boolean trailingSlash) {
    List<BrowsePath> browsePaths = new ArrayList<>();
    StringBuilder requestPath = new StringBuilder();
    for (int i = 0; i < paths.size(); i++) {
      requestPath.append(paths.get(i));
      if (i < paths.size() - 1 || trailingSlash) {
        requestPath.append('/');
      }
      browsePaths.add(new BrowsePath(paths.get(i), requestPath.toString()));
    }
    return browsePaths;
  }
}
