/**
 * Puts this package behind the feature flag nexus.format.huggingface.enabled, which is on by
 * default.
 */
@FeatureFlag(name = "nexus.format.huggingface.enabled", enabledByDefault = true)
package com.telralix.nexus.repository.huggingface;

import org.sonatype.nexus.common.app.FeatureFlag;
