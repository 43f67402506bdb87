// Stand-in for the host's browse path: a node's display name and request path.
package org.sonatype.nexus.repository.browse.node;

public record BrowsePath(String displayName, String requestPath)
{
}
