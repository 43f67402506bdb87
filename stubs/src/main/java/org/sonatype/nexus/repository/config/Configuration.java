// Stand-in for the host's repository configuration: name, recipe and attribute sections.
package org.sonatype.nexus.repository.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration
{
  private final String repositoryName;

  private final String recipeName;

  private final Map<String, Map<String, Object>> sections = new LinkedHashMap<>();

  public Configuration(final String repositoryName, final String recipeName) {
    this.repositoryName = repositoryName;
    this.recipeName = recipeName;
  }

  public String getRepositoryName() {
    return repositoryName;
  }

  public String getRecipeName() {
    return recipeName;
  }

  public Map<String, Object> attributes(final String section) {
    return sections.computeIfAbsent(section, key -> new LinkedHashMap<>());
  }
}
