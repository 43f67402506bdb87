// Stand-in for the host's restore strategy base: restores a blob as an asset when the format says it can.
package org.sonatype.nexus.blobstore.restore.datastore;

import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonatype.nexus.blobstore.api.Blob;
import org.sonatype.nexus.blobstore.api.BlobStore;
import org.sonatype.nexus.common.log.DryRunPrefix;
import org.sonatype.nexus.repository.Repository;

public abstract class BaseRestoreBlobStrategy<T>
{
  protected final Logger log = LoggerFactory.getLogger(getClass());

  private final DryRunPrefix dryRunPrefix;

  protected BaseRestoreBlobStrategy(final DryRunPrefix dryRunPrefix) {
    this.dryRunPrefix = dryRunPrefix;
  }

  public void restore(final Properties properties, final Blob blob, final BlobStore blobStore, final boolean dryRun)
      throws IOException
  {
    T data = createRestoreData(properties, blob, blobStore);
    if (!canAttemptRestore(data)) {
      log.info("Not restoring {}: the format cannot restore it", getAssetPath(data));
      return;
    }
    if (dryRun) {
      log.info("{}Restoring {}", dryRunPrefix.get(), getAssetPath(data));
      return;
    }
    createAssetFromBlob(blob, data);
  }

  public abstract void after(boolean updateAssets, Repository repository);

  protected abstract boolean canAttemptRestore(T data);

  protected abstract void createAssetFromBlob(Blob assetBlob, T data) throws IOException;

  protected abstract String getAssetPath(T data);

  protected abstract T createRestoreData(Properties properties, Blob blob, BlobStore blobStore);

  protected abstract boolean isComponentRequired(T data);
}
