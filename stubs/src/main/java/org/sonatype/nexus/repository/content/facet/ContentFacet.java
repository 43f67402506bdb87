// Stand-in for the host's content facet: a repository's stored assets.
package org.sonatype.nexus.repository.content.facet;

import org.sonatype.nexus.repository.Facet;
import org.sonatype.nexus.repository.content.fluent.FluentAssets;

public interface ContentFacet
    extends Facet
{
  FluentAssets assets();
}
