// Stand-in for the host's content store of one format: assets by path, per repository, in memory.
package org.sonatype.nexus.repository.content.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.sonatype.nexus.repository.content.fluent.FluentAsset;

public class FormatStoreManager
{
  private final Map<String, Map<String, FluentAsset>> repositories = new ConcurrentHashMap<>();

  public Map<String, FluentAsset> assets(final String repositoryName) {
    return repositories.computeIfAbsent(repositoryName, name -> new ConcurrentHashMap<>());
  }
}
