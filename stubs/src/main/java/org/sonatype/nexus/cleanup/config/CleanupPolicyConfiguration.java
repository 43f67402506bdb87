// Stand-in for the host's cleanup policy configuration of a format: which criteria it offers.
package org.sonatype.nexus.cleanup.config;

import java.util.Map;

public interface CleanupPolicyConfiguration
{
  Map<String, Boolean> getConfiguration();
}
