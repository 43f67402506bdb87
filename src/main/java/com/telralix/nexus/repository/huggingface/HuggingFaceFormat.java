/*
 * Declares the repository format named huggingface as a singleton Spring component, qualified by
 * that name.
 */
package com.telralix.nexus.repository.huggingface;

import jakarta.inject.Singleton;

import org.sonatype.nexus.repository.Format;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@Qualifier(HuggingFaceFormat.NAME)
@Singleton
public class HuggingFaceFormat extends Format {
  /**
   * The same name is used as the qualifier for this format's facet, validator and browse
   * generator.
   */
  public static final String NAME = "huggingface";

  public HuggingFaceFormat() {
    super(NAME);
  }
}
