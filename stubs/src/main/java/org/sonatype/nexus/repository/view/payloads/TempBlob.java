// Stand-in for the host's temporary blob: a payload's bytes read into memory with their hashes.
package org.sonatype.nexus.repository.view.payloads;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.EnumMap;
import java.util.Map;

import org.sonatype.nexus.common.hash.HashAlgorithm;
import org.sonatype.nexus.repository.view.Payload;

public class TempBlob
    extends BytesPayload
    implements AutoCloseable
{
  private final Map<HashAlgorithm, String> hashes = new EnumMap<>(HashAlgorithm.class);

  public TempBlob(final Payload payload, final Iterable<HashAlgorithm> algorithms) {
    super(read(payload), payload.getContentType());
    algorithms.forEach(algorithm -> hashes.put(algorithm, algorithm.function().hashBytes(getBytes()).toString()));
  }

  private static byte[] read(final Payload payload) {
    try (InputStream input = payload.openInputStream()) {
      return input.readAllBytes();
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public Map<HashAlgorithm, String> getHashes() {
    return hashes;
  }

  /**
   * Does nothing in this stub, unlike the host's temporary blob, whose close deletes the blob it
   * holds.
   */
  @Override
  public void close() {
  }
}
