// Stand-in for the host's stored asset that can be downloaded, marked as cached and deleted.
package org.sonatype.nexus.repository.content.fluent;

import java.time.OffsetDateTime;
import java.util.Map;

import org.sonatype.nexus.repository.content.Asset;
import org.sonatype.nexus.repository.content.Component;
import org.sonatype.nexus.repository.view.Content;
import org.sonatype.nexus.repository.view.Payload;
import org.sonatype.nexus.repository.view.payloads.BytesPayload;
import org.sonatype.nexus.repository.view.payloads.TempBlob;

public class FluentAsset
    extends Asset
{
  private final Map<String, FluentAsset> store;

  FluentAsset(
      final Map<String, FluentAsset> store,
      final String path,
      final String kind,
      final Component component,
      final Map<String, Map<String, ?>> attributes,
      final TempBlob blob,
      final String contentType)
  {
    super(path, kind, component, attributes, blob, contentType);
    this.store = store;
  }

  public Content download() {
    Content content = new Content(new BytesPayload(blob().getBytes(), contentType()));
    content.getAttributes().set(Asset.class, this);
    return content;
  }

  /**
   * The payload is ignored; Nexus reads its cache info to set the verified time and cache token.
   */
  public FluentAsset markAsCached(final Payload payload) {
    lastVerified = OffsetDateTime.now();
    return this;
  }

  public boolean delete() {
    return store.remove(path(), this);
  }
}
