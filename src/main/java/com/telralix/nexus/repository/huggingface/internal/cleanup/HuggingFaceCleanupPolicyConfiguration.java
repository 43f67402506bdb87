/*
 * Declares which cleanup policy criteria Hugging Face repositories offer: last blob update, last
 * download and regex are enabled, and the prerelease criterion is disabled. The map is immutable,
 * so callers cannot change these flags.
 */
package com.telralix.nexus.repository.huggingface.internal.cleanup;

import com.google.common.collect.ImmutableMap;
import com.telralix.nexus.repository.huggingface.HuggingFaceFormat;

import jakarta.inject.Singleton;

import java.util.Map;

import org.sonatype.nexus.cleanup.config.CleanupPolicyConfiguration;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@Qualifier(HuggingFaceFormat.NAME)
@Singleton
public class HuggingFaceCleanupPolicyConfiguration
    implements CleanupPolicyConfiguration
{
  @Override
  public Map<String, Boolean> getConfiguration() {
    return ImmutableMap
        .of("lastBlobUpdated", true, "lastDownloaded", true, "isPrerelease", false, "regex", true);
  }
}
