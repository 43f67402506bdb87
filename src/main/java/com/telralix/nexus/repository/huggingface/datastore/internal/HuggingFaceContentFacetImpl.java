/*
 * Stores and serves this format's assets in the repository's content store. Each write ingests the
 * payload into a temporary blob hashed with SHA-1 and SHA-256, then saves an asset at the given
 * path. The saved asset carries selected headers copied from the payload under the format's
 * attribute key. It is marked as cached from that payload, and its downloadable content is
 * returned. putFile also attaches the asset to a component keyed by repo id, namespace and slug
 * and tags it FILE, while putRevision tags it REVISION with no component. Reads and deletes find
 * assets by path alone.
 */
package com.telralix.nexus.repository.huggingface.datastore.internal;

import com.telralix.nexus.repository.huggingface.AssetKind;
import com.telralix.nexus.repository.huggingface.HuggingFaceFormat;
import com.telralix.nexus.repository.huggingface.datastore.HuggingFaceContentFacet;
import com.telralix.nexus.repository.huggingface.util.HuggingFacePaths;

import jakarta.inject.Inject;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.sonatype.nexus.common.collect.AttributesMap;
import org.sonatype.nexus.common.hash.HashAlgorithm;
import org.sonatype.nexus.repository.content.facet.ContentFacetSupport;
import org.sonatype.nexus.repository.content.fluent.FluentAsset;
import org.sonatype.nexus.repository.content.store.FormatStoreManager;
import org.sonatype.nexus.repository.view.Content;
import org.sonatype.nexus.repository.view.Payload;
import org.sonatype.nexus.repository.view.payloads.TempBlob;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Qualifier(HuggingFaceFormat.NAME)
@Scope("prototype")
public class HuggingFaceContentFacetImpl extends ContentFacetSupport
    implements HuggingFaceContentFacet {

  /**
   * Both digests are computed while each payload is ingested.
   */
  private static final Iterable<HashAlgorithm> HASHING =
      List.of(HashAlgorithm.SHA1, HashAlgorithm.SHA256);

  @Inject
  public HuggingFaceContentFacetImpl(
      @Qualifier(HuggingFaceFormat.NAME) final FormatStoreManager contentStoreManager) {
    super(contentStoreManager);
  }

  @Override
  public Optional<Content> get(final String path) {
    // An absent asset gives an empty Optional, not an exception.
    return assets().path(path).find().map(FluentAsset::download);
  }

  @Override
  public Content put(final String path, final Payload content) throws IOException {
    // The try-with-resources block closes the temporary blob once the save finishes or fails.
    try (TempBlob tempBlob = blobs().ingest(content, HASHING)) {
      FluentAsset asset =
          assets()
              .path(path)
              .blob(tempBlob)
              .attributes(HuggingFaceFormat.NAME, extractHeaders(content))
              .save()
              .markAsCached(content);
      return asset.download();
    }
  }

  @Override
  public Content putFile(
      final String namespaceFromRequest,
      final String repoId,
      final String slug,
      final String path,
      final String assetPath,
      final Payload content) {

    try (TempBlob tempBlob = blobs().ingest(content, HASHING)) {
      // A null namespace becomes the empty string, so the component lookup always has a non-null
      // namespace.
      String namespace = "";
      if (namespaceFromRequest != null) {
        namespace = namespaceFromRequest;
      }
      // The name is fully qualified because Spring's @Component annotation is imported under the
      // same simple name. getOrCreate reuses the component for a matching repo id, namespace and
      // slug, so all files under one slug share it.
      org.sonatype.nexus.repository.content.Component siblingComponent =
          components().name(repoId).namespace(namespace).version(slug).getOrCreate();

      FluentAsset asset =
          assets()
              .path(assetPath)
              .blob(tempBlob)
              .attributes(HuggingFaceFormat.NAME, extractHeaders(content))
              .component(siblingComponent)
              .kind(AssetKind.FILE.name())
              .save()
              .markAsCached(content);

      return asset.download();
    }
  }

  @Override
  public Content putRevision(
      final String namespaceFromRequest,
      final String repoId,
      final String revision,
      final String assetPath,
      final Content content) {

    try (TempBlob tempBlob = blobs().ingest(content, HASHING)) {
      // Unlike putFile, no component is attached, so the revision asset is reachable only by its
      // path.
      FluentAsset asset =
          assets()
              .path(assetPath)
              .blob(tempBlob)
              .attributes(HuggingFaceFormat.NAME, extractHeaders(content))
              .kind(AssetKind.REVISION.name())
              .save()
              .markAsCached(content);

      return asset.download();
    }
  }

  @Override
  public boolean delete(final String path) throws IOException {
    // Returns false when no asset exists at the path; otherwise it returns the result of the
    // asset's own delete.
    return assets().path(path).find().map(FluentAsset::delete).orElse(false);
  }

  private Map<String, String> extractHeaders(final Payload content) {
    // Only Content carries attributes, so a plain Payload is saved with no header attributes.
    if (!(content instanceof Content)) {
      return Collections.emptyMap();
    }

    AttributesMap attributesMap = ((Content) content).getAttributes();

    Map<String, String> attributes = new HashMap<String, String>();
    // Copies only the names listed in HuggingFacePaths.HEADERS and skips absent ones. For example,
    // if only one listed header is set, the map has one entry.
    for (String header : HuggingFacePaths.HEADERS) {
      String value = attributesMap.get(header, String.class);
      if (value != null) {
        attributes.put(header, value);
      }
    }
    return attributes;
  }
}
