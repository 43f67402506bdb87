// Stand-in for the host's attributes map: ordered entries keyed by name, or by class name for typed values.
package org.sonatype.nexus.common.collect;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class AttributesMap
    implements Iterable<Entry<String, Object>>
{
  private final Map<String, Object> backing = new LinkedHashMap<>();

  public <T> T get(final String key, final Class<T> type) {
    return type.cast(backing.get(key));
  }

  public Object set(final String key, final Object value) {
    return backing.put(key, value);
  }

  public <T> T set(final Class<T> key, final T value) {
    return key.cast(backing.put(key.getName(), value));
  }

  public <T> T require(final Class<T> key) {
    T value = get(key.getName(), key);
    if (value == null) {
      throw new IllegalStateException("Missing attribute: " + key.getName());
    }
    return value;
  }

  @Override
  public Iterator<Entry<String, Object>> iterator() {
    return backing.entrySet().iterator();
  }
}
