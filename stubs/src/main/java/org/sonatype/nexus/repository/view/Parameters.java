// Stand-in for the host's request parameters: the query's name and value pairs in order.
package org.sonatype.nexus.repository.view;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class Parameters
    implements Iterable<Entry<String, String>>
{
  private final List<Entry<String, String>> entries = new ArrayList<>();

  public void add(final String name, final String value) {
    entries.add(Map.entry(name, value));
  }

  public boolean isEmpty() {
    return entries.isEmpty();
  }

  @Override
  public Iterator<Entry<String, String>> iterator() {
    return entries.iterator();
  }
}
