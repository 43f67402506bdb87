// Stand-in for the host's view handler: one step of a route.
package org.sonatype.nexus.repository.view;

@FunctionalInterface
public interface Handler
{
  Response handle(Context context) throws Exception;
}
