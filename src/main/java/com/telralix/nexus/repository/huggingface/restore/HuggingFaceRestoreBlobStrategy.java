/*
 * Rebuilds Hugging Face assets from blobs found in a blob store. Each blob's restore data is built
 * with the repository manager, the blob name becomes the asset path, and the blob is written again
 * through the repository's content facet. No component is required for an asset, and the hook that
 * runs after a restore does nothing.
 */
package com.telralix.nexus.repository.huggingface.restore;

import com.telralix.nexus.repository.huggingface.HuggingFaceFormat;
import com.telralix.nexus.repository.huggingface.datastore.HuggingFaceContentFacet;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.IOException;
import java.util.Properties;

import org.sonatype.nexus.blobstore.api.Blob;
import org.sonatype.nexus.blobstore.api.BlobStore;
import org.sonatype.nexus.blobstore.restore.datastore.BaseRestoreBlobStrategy;
import org.sonatype.nexus.blobstore.restore.datastore.DataStoreRestoreBlobData;
import org.sonatype.nexus.common.log.DryRunPrefix;
import org.sonatype.nexus.repository.Repository;
import org.sonatype.nexus.repository.manager.RepositoryManager;
import org.sonatype.nexus.repository.view.Payload;
import org.sonatype.nexus.repository.view.payloads.DetachedBlobPayload;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Qualifier(HuggingFaceFormat.NAME)
@Component
@Singleton
public class HuggingFaceRestoreBlobStrategy
    extends BaseRestoreBlobStrategy<DataStoreRestoreBlobData>
{
  /**
   * Passed into each DataStoreRestoreBlobData that createRestoreData builds.
   */
  private final RepositoryManager repositoryManager;

  @Inject
  public HuggingFaceRestoreBlobStrategy(final DryRunPrefix dryRunPrefix, final RepositoryManager repositoryManager) {
    super(dryRunPrefix);
    this.repositoryManager = repositoryManager;
  }

  @Override
  public void after(final boolean updateAssets, final Repository repository) {
    // not currently implemented
  }

  @Override
  protected boolean canAttemptRestore(final DataStoreRestoreBlobData data) {
    return false;
  }

  /**
   * Wraps the found blob in a DetachedBlobPayload and puts it at the blob's name through the
   * HuggingFaceContentFacet of the data's repository. Any IOException from the put is passed on to
   * the caller.
   */
  @Override
  protected void createAssetFromBlob(final Blob assetBlob, final DataStoreRestoreBlobData data) throws IOException {
    String assetPath = getAssetPath(data);
    Payload payload = new DetachedBlobPayload(assetBlob);
    HuggingFaceContentFacet facet = data.getRepository().facet(HuggingFaceContentFacet.class);
    facet.put(assetPath, payload);
  }

  /**
   * The stored blob name is used as the asset path without change. For example, a blob named
   * /org/model/resolve/main/config.json is put back at that same path.
   */
  @Override
  protected String getAssetPath(final DataStoreRestoreBlobData data) {
    return data.getBlobName();
  }

  @Override
  protected DataStoreRestoreBlobData createRestoreData(
      final Properties properties,
      final Blob blob,
      final BlobStore blobStore) {
    return new DataStoreRestoreBlobData(blob, properties, blobStore, repositoryManager);
  }

  @Override
  protected boolean isComponentRequired(final DataStoreRestoreBlobData data) {
    return false;
  }
}
