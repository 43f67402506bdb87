// Stand-in for the host's content facet base: assets, components and blobs of the repository in its format's store.
package org.sonatype.nexus.repository.content.facet;

import org.sonatype.nexus.repository.FacetSupport;
import org.sonatype.nexus.repository.config.Configuration;
import org.sonatype.nexus.repository.content.fluent.FluentAssets;
import org.sonatype.nexus.repository.content.fluent.FluentBlobs;
import org.sonatype.nexus.repository.content.fluent.FluentComponents;
import org.sonatype.nexus.repository.content.store.FormatStoreManager;
import org.sonatype.nexus.repository.mime.ContentValidator;
import org.sonatype.nexus.repository.view.payloads.TempBlob;

public abstract class ContentFacetSupport
    extends FacetSupport
    implements ContentFacet
{
  private final FormatStoreManager formatStoreManager;

  private boolean strictContentTypeValidation;

  protected ContentFacetSupport(final FormatStoreManager formatStoreManager) {
    this.formatStoreManager = formatStoreManager;
  }

  @Override
  protected void doUpdate(final Configuration configuration) {
    Object strict = configuration.attributes("storage").get("strictContentTypeValidation");
    strictContentTypeValidation = !Boolean.FALSE.equals(strict);
  }

  @Override
  public FluentAssets assets() {
    return new FluentAssets(formatStoreManager.assets(getRepository().getName()),
        formatBean(ContentValidator.class), strictContentTypeValidation);
  }

  protected FluentComponents components() {
    return new FluentComponents();
  }

  protected FluentBlobs blobs() {
    return TempBlob::new;
  }
}
