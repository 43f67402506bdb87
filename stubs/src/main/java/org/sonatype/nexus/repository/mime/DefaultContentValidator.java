// Stand-in for the host's default content validator: the first type detected from the content, else the declared one.
package org.sonatype.nexus.repository.mime;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.sonatype.nexus.common.io.InputStreamSupplier;
import org.sonatype.nexus.mime.MimeRulesSource;
import org.sonatype.nexus.mime.MimeSupport;

public class DefaultContentValidator
    implements ContentValidator
{
  private final MimeSupport mimeSupport;

  public DefaultContentValidator(final MimeSupport mimeSupport) {
    this.mimeSupport = mimeSupport;
  }

  public MimeSupport getMimeSupport() {
    return mimeSupport;
  }

  @Override
  public String determineContentType(
      final boolean strictContentTypeValidation,
      final InputStreamSupplier contentSupplier,
      final MimeRulesSource mimeRulesSource,
      final String contentName,
      final String declaredContentType) throws IOException
  {
    // The strict flag and the mime rules are ignored; Nexus, when strict, rejects content not
    // matching its declared type.
    try (InputStream input = contentSupplier.get()) {
      List<String> detected = mimeSupport.detectMimeTypes(input, contentName);
      return detected.isEmpty() ? declaredContentType : detected.get(0);
    }
  }
}
