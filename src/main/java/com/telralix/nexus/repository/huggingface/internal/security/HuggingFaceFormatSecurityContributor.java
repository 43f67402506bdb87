/*
 * Contributes format-level repository security for the Hugging Face format by passing that format
 * to RepositoryFormatSecurityContributor.
 */
package com.telralix.nexus.repository.huggingface.internal.security;

import com.telralix.nexus.repository.huggingface.HuggingFaceFormat;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import org.sonatype.nexus.repository.Format;
import org.sonatype.nexus.repository.security.RepositoryFormatSecurityContributor;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@Singleton
public class HuggingFaceFormatSecurityContributor
    extends RepositoryFormatSecurityContributor
{
  /**
   * The qualifier selects the Format bean registered under the Hugging Face format name from all
   * Format beans.
   */
  @Inject
  public HuggingFaceFormatSecurityContributor(@Qualifier(HuggingFaceFormat.NAME) final Format format) {
    super(format);
  }
}
