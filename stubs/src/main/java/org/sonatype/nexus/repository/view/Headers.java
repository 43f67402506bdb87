// Stand-in for the host's headers: values by case-insensitive name.
package org.sonatype.nexus.repository.view;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import com.google.common.collect.ImmutableList;

public class Headers
    implements Iterable<Entry<String, List<String>>>
{
  private final Map<String, List<String>> backing = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

  public void set(final String name, final Iterable<String> values) {
    backing.put(name, ImmutableList.copyOf(values));
  }

  @Override
  public Iterator<Entry<String, List<String>>> iterator() {
    return backing.entrySet().iterator();
  }
}
