// Stand-in for the host's restore data: the blob with its name and repository, read from the blob's properties.
package org.sonatype.nexus.blobstore.restore.datastore;

import java.util.Properties;

import org.sonatype.nexus.blobstore.api.Blob;
import org.sonatype.nexus.blobstore.api.BlobStore;
import org.sonatype.nexus.repository.Repository;
import org.sonatype.nexus.repository.manager.RepositoryManager;

public class DataStoreRestoreBlobData
{
  private final Properties properties;

  private final RepositoryManager repositoryManager;

  public DataStoreRestoreBlobData(
      final Blob blob,
      final Properties properties,
      final BlobStore blobStore,
      final RepositoryManager repositoryManager)
  {
    // This stub drops blob and blobStore, which Nexus's class keeps and returns.
    this.properties = properties;
    this.repositoryManager = repositoryManager;
  }

  public String getBlobName() {
    return properties.getProperty("@BlobStore.blob-name");
  }

  public Repository getRepository() {
    return repositoryManager.get(properties.getProperty("@Bucket.repo-name"));
  }
}
