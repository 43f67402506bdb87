/*
 * Exposes this format's content operations: fetching, storing and deleting assets by path, storing
 * a model file under a component, and storing a revision.
 */
package com.telralix.nexus.repository.huggingface.datastore;

import java.io.IOException;
import java.util.Optional;

import org.sonatype.nexus.repository.Facet;
import org.sonatype.nexus.repository.content.facet.ContentFacet;
import org.sonatype.nexus.repository.view.Content;
import org.sonatype.nexus.repository.view.Payload;

@Facet.Exposed
public interface HuggingFaceContentFacet extends ContentFacet {

  public Optional<Content> get(String path) throws IOException;

  public Content put(String path, Payload content) throws IOException;

  /**
   * In HuggingFaceContentFacetImpl, a null namespaceFromRequest is stored as an empty namespace.
   */
  public Content putFile(
      String namespaceFromRequest,
      String repoId,
      String slug,
      String path,
      String assetPath,
      Payload content);

  /**
   * Takes Content rather than Payload, so header attributes already on the content can be copied
   * onto the stored asset.
   */
  public Content putRevision(
      String namespaceFromRequest,
      String repoId,
      String revision,
      String assetPath,
      Content content);

  public boolean delete(String path) throws IOException;
}
