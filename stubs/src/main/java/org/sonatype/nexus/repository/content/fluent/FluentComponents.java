// Stand-in for the host's fluent component builder; a component lives as long as an asset names it.
package org.sonatype.nexus.repository.content.fluent;

import org.sonatype.nexus.repository.content.Component;

public class FluentComponents
{
  private String namespace;

  private String name;

  private String version;

  public FluentComponents namespace(final String namespace) {
    this.namespace = namespace;
    return this;
  }

  public FluentComponents name(final String name) {
    this.name = name;
    return this;
  }

  public FluentComponents version(final String version) {
    this.version = version;
    return this;
  }

  public Component getOrCreate() {
    return new Component(namespace, name, version);
  }
}
