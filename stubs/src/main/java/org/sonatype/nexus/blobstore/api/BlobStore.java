// Stand-in for the host's blob store; restore only passes it on.
package org.sonatype.nexus.blobstore.api;

public interface BlobStore
{
}
