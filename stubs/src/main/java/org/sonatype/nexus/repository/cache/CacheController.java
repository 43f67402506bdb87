// Stand-in for the host's cache controller: content is stale when last verified longer ago than its max age in minutes.
package org.sonatype.nexus.repository.cache;

import java.time.OffsetDateTime;

import org.sonatype.nexus.repository.content.Asset;
import org.sonatype.nexus.repository.view.Content;

public class CacheController
{
  private final int maxAge;

  public CacheController(final int maxAge) {
    this.maxAge = maxAge;
  }

  public boolean isStale(final Content content) {
    OffsetDateTime lastVerified = content.getAttributes().require(Asset.class).lastVerified();
    return !lastVerified.plusMinutes(maxAge).isAfter(OffsetDateTime.now());
  }
}
