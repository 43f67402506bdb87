// Stand-in for the host's fluent asset store of one repository: finds, builds and saves assets by path.
package org.sonatype.nexus.repository.content.fluent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.sonatype.nexus.repository.content.Component;
import org.sonatype.nexus.repository.mime.ContentValidator;
import org.sonatype.nexus.repository.view.payloads.TempBlob;

public class FluentAssets
{
  private final Map<String, FluentAsset> store;

  private final ContentValidator contentValidator;

  private final boolean strictContentTypeValidation;

  private final Map<String, Map<String, ?>> attributes = new HashMap<>();

  private String path;

  private TempBlob blob;

  private Component component;

  private String kind;

  public FluentAssets(
      final Map<String, FluentAsset> store,
      final ContentValidator contentValidator,
      final boolean strictContentTypeValidation)
  {
    this.store = store;
    this.contentValidator = contentValidator;
    this.strictContentTypeValidation = strictContentTypeValidation;
  }

  public Collection<FluentAsset> browse() {
    return store.values();
  }

  public FluentAssets path(final String path) {
    this.path = path;
    return this;
  }

  public Optional<FluentAsset> find() {
    return Optional.ofNullable(store.get(path));
  }

  public FluentAssets blob(final TempBlob blob) {
    this.blob = blob;
    return this;
  }

  public FluentAssets attributes(final String key, final Map<String, ?> values) {
    attributes.put(key, values);
    return this;
  }

  public FluentAssets component(final Component component) {
    this.component = component;
    return this;
  }

  public FluentAssets kind(final String kind) {
    this.kind = kind;
    return this;
  }

  public FluentAsset save() {
    try {
      String contentType = contentValidator.determineContentType(
          strictContentTypeValidation, blob::openInputStream, null, path, blob.getContentType());
      FluentAsset asset = new FluentAsset(store, path, kind, component, attributes, blob, contentType);
      store.put(path, asset);
      return asset;
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
