// Stand-in for the host's payload held in memory.
package org.sonatype.nexus.repository.view.payloads;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.sonatype.nexus.repository.view.Payload;

public class BytesPayload
    implements Payload
{
  private final byte[] bytes;

  private final String contentType;

  public BytesPayload(final byte[] bytes, final String contentType) {
    this.bytes = bytes;
    this.contentType = contentType;
  }

  public byte[] getBytes() {
    return bytes;
  }

  @Override
  public InputStream openInputStream() {
    return new ByteArrayInputStream(bytes);
  }

  @Override
  public long getSize() {
    return bytes.length;
  }

  @Override
  public String getContentType() {
    return contentType;
  }
}
