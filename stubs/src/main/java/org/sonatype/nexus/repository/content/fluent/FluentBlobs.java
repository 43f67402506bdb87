// Stand-in for the host's blob ingestion: a payload into a temporary blob with the given hashes.
package org.sonatype.nexus.repository.content.fluent;

import org.sonatype.nexus.common.hash.HashAlgorithm;
import org.sonatype.nexus.repository.view.Payload;
import org.sonatype.nexus.repository.view.payloads.TempBlob;

@FunctionalInterface
public interface FluentBlobs
{
  TempBlob ingest(Payload payload, Iterable<HashAlgorithm> hashing);
}
