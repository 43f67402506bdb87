/*
 * Picks the content type recorded for this format's content. A declared type of text/html,
 * application/json or application/octet-stream is accepted without reading the content. Otherwise
 * the content's types are detected from the stream and name. With strict validation, a lone
 * generic binary detection yields application/octet-stream. Every other case falls back to the
 * default validator.
 */
package com.telralix.nexus.repository.huggingface.datastore.internal;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.telralix.nexus.repository.huggingface.HuggingFaceFormat;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.sonatype.nexus.common.io.InputStreamSupplier;
import org.sonatype.nexus.mime.MimeRulesSource;
import org.sonatype.nexus.mime.MimeSupport;
import org.sonatype.nexus.repository.mime.ContentValidator;
import org.sonatype.nexus.repository.mime.DefaultContentValidator;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@Qualifier(HuggingFaceFormat.NAME)
@Singleton
public class HuggingFaceContentValidator extends DefaultContentValidator
    implements ContentValidator {

  /**
   * Matching is exact string equality. For example, "application/json; charset=utf-8" does not
   * match and goes on to detection.
   */
  private static final Set<String> HF_TRUSTED_TYPES =
      ImmutableSet.of(
          "text/html",
          "application/json",
          "application/octet-stream");

  @Inject
  public HuggingFaceContentValidator(final MimeSupport mimeSupport) {
    super(mimeSupport);
  }

  /**
   * Modeled on DefaultContentValidator to provide some format-specific logic for validating content
   * types.
   */
  @Nonnull
  @Override
  public String determineContentType(
      final boolean strictContentTypeValidation,
      final InputStreamSupplier contentSupplier,
      @Nullable final MimeRulesSource mimeRulesSource,
      @Nullable final String contentName,
      @Nullable final String declaredContentType)
      throws IOException {
    // Fails fast with a NullPointerException when no supplier is given.
    Preconditions.checkNotNull(contentSupplier);

    // If the declared content type is in the trusted list, use it directly
    if (declaredContentType != null && HF_TRUSTED_TYPES.contains(declaredContentType)) {
      return declaredContentType;
    }
    LinkedHashSet<String> contentDetectedMimeTypes = new LinkedHashSet<>();
    // This stream is closed after detection; the fallback below receives the supplier itself, not
    // this stream.
    try (InputStream is = contentSupplier.get()) {
      contentDetectedMimeTypes.addAll(getMimeSupport().detectMimeTypes(is, contentName));
    }

    // For example, in strict mode with declared type text/plain, if detection returns only
    // application/octet-stream, the default rules are skipped.
    if (strictContentTypeValidation
        && isBinaryTypeOnly(contentDetectedMimeTypes)) {
      // only a generic binary type was detected
      return "application/octet-stream";
    }

    return super.determineContentType(
        strictContentTypeValidation,
        contentSupplier,
        mimeRulesSource,
        contentName,
        declaredContentType);
  }

  private boolean isBinaryTypeOnly(final LinkedHashSet<String> contentDetectedMimeTypes) {
    // True only for a one-element set. {application/octet-stream, application/zip} gives false and
    // falls back to the default validator.
    if (contentDetectedMimeTypes.size() == 1
        && contentDetectedMimeTypes.contains("application/octet-stream")) {
      return true;
    }
    return false;
  }
}
