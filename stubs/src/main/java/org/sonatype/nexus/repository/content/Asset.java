// Stand-in for the host's asset: a stored path with its kind, component, attributes, blob, content type and last verified time.
package org.sonatype.nexus.repository.content;

import java.time.OffsetDateTime;
import java.util.Map;
import java.util.Optional;

import org.sonatype.nexus.common.collect.AttributesMap;
import org.sonatype.nexus.repository.view.payloads.TempBlob;

public class Asset
{
  private final String path;

  private final String kind;

  private final Component component;

  private final Map<String, Map<String, ?>> attributes;

  private final TempBlob blob;

  private final String contentType;

  protected OffsetDateTime lastVerified = OffsetDateTime.now();

  protected Asset(
      final String path,
      final String kind,
      final Component component,
      final Map<String, Map<String, ?>> attributes,
      final TempBlob blob,
      final String contentType)
  {
    this.path = path;
    this.kind = kind;
    this.component = component;
    this.attributes = attributes;
    this.blob = blob;
    this.contentType = contentType;
  }

  public String path() {
    return path;
  }

  public String kind() {
    return kind;
  }

  public Optional<Component> component() {
    return Optional.ofNullable(component);
  }

  public AttributesMap attributes(final String key) {
    AttributesMap map = new AttributesMap();
    attributes.getOrDefault(key, Map.of()).forEach(map::set);
    return map;
  }

  public TempBlob blob() {
    return blob;
  }

  public String contentType() {
    return contentType;
  }

  public OffsetDateTime lastVerified() {
    return lastVerified;
  }
}
