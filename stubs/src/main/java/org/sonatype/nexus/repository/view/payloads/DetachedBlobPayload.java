// Stand-in for the host's payload over a blob's stream.
package org.sonatype.nexus.repository.view.payloads;

import java.io.InputStream;

import org.sonatype.nexus.blobstore.api.Blob;
import org.sonatype.nexus.repository.view.Payload;

public class DetachedBlobPayload
    implements Payload
{
  private final Blob blob;

  public DetachedBlobPayload(final Blob blob) {
    this.blob = blob;
  }

  @Override
  public InputStream openInputStream() {
    return blob.getInputStream();
  }

  @Override
  public long getSize() {
    return -1;
  }

  @Override
  public String getContentType() {
    return null;
  }
}
