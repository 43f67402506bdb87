// Stand-in for the host's component: namespace, name and version, equal by value.
package org.sonatype.nexus.repository.content;

public record Component(String namespace, String name, String version)
{
}
