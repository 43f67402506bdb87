// Stand-in for the host's task configuration: a task type and its string values.
package org.sonatype.nexus.scheduling;

import java.util.LinkedHashMap;
import java.util.Map;

public class TaskConfiguration
{
  private final String typeId;

  private final Map<String, String> values = new LinkedHashMap<>();

  public TaskConfiguration(final String typeId) {
    this.typeId = typeId;
  }

  public String getTypeId() {
    return typeId;
  }

  public void setString(final String key, final String value) {
    values.put(key, value);
  }

  public String getString(final String key) {
    return values.get(key);
  }
}
