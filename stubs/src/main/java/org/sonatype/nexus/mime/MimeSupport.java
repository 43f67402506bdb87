// Stand-in for the host's mime support: detects a content type from bytes and name with Apache Tika.
package org.sonatype.nexus.mime;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.tika.Tika;
import org.springframework.stereotype.Component;

@Component
public class MimeSupport
{
  private final Tika tika = new Tika();

  public List<String> detectMimeTypes(final InputStream input, final String name) throws IOException {
    return List.of(tika.detect(input, name));
  }
}
