// Stand-in for the host's content: a payload with attributes.
package org.sonatype.nexus.repository.view;

import java.io.IOException;
import java.io.InputStream;

import org.sonatype.nexus.common.collect.AttributesMap;

public class Content
    implements Payload
{
  private final Payload payload;

  private final AttributesMap attributes = new AttributesMap();

  public Content(final Payload payload) {
    this.payload = payload;
  }

  @Override
  public InputStream openInputStream() throws IOException {
    return payload.openInputStream();
  }

  @Override
  public long getSize() {
    return payload.getSize();
  }

  @Override
  public String getContentType() {
    return payload.getContentType();
  }

  public AttributesMap getAttributes() {
    return attributes;
  }
}
