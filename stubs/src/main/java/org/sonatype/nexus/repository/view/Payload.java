// Stand-in for the host's payload: bytes that can be opened, with a size and a content type.
package org.sonatype.nexus.repository.view;

import java.io.IOException;
import java.io.InputStream;

public interface Payload
{
  InputStream openInputStream() throws IOException;

  long getSize();

  String getContentType();
}
