// Stand-in for the host's stored blob: its bytes.
package org.sonatype.nexus.blobstore.api;

import java.io.InputStream;

public interface Blob
{
  InputStream getInputStream();
}
