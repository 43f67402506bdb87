// Stand-in for the host's repository: a name, a format and the facets attached to it.
package org.sonatype.nexus.repository;

import java.util.ArrayList;
import java.util.List;

import org.sonatype.nexus.repository.config.Configuration;

public class Repository
{
  private final String name;

  private final Format format;

  private final List<Facet> facets = new ArrayList<>();

  public Repository(final String name, final Format format) {
    this.name = name;
    this.format = format;
  }

  public String getName() {
    return name;
  }

  public Format getFormat() {
    return format;
  }

  public void attach(final Facet facet) {
    facets.add(facet);
    facet.attach(this);
  }

  public <T> T facet(final Class<T> type) {
    return facets.stream().filter(type::isInstance).map(type::cast).findFirst()
        .orElseThrow(() -> new IllegalStateException("Missing facet: " + type.getName()));
  }

  public void update(final Configuration configuration) throws Exception {
    for (Facet facet : facets) {
      facet.update(configuration);
    }
  }
}
