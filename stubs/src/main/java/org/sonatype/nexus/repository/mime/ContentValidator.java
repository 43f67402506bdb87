// Stand-in for the host's content validator: decides the content type an asset is stored with.
package org.sonatype.nexus.repository.mime;

import java.io.IOException;

import org.sonatype.nexus.common.io.InputStreamSupplier;
import org.sonatype.nexus.mime.MimeRulesSource;

public interface ContentValidator
{
  String determineContentType(
      boolean strictContentTypeValidation,
      InputStreamSupplier contentSupplier,
      MimeRulesSource mimeRulesSource,
      String contentName,
      String declaredContentType) throws IOException;
}
