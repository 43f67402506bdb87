// Stand-in for the host's maintenance facet: deletes an asset; its component goes with the last asset that names it.
package org.sonatype.nexus.repository.content.maintenance;

import org.sonatype.nexus.repository.FacetSupport;
import org.sonatype.nexus.repository.content.Asset;
import org.sonatype.nexus.repository.content.facet.ContentFacet;
import org.sonatype.nexus.repository.content.fluent.FluentAsset;

public class LastAssetMaintenanceFacet
    extends FacetSupport
{
  public boolean deleteAsset(final Asset asset) {
    return getRepository().facet(ContentFacet.class).assets().path(asset.path()).find()
        .map(FluentAsset::delete).orElse(false);
  }
}
