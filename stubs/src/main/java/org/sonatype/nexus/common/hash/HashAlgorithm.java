// Stand-in for the host's hash algorithms.
package org.sonatype.nexus.common.hash;

import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

@SuppressWarnings("deprecation")
public enum HashAlgorithm {
  SHA1(Hashing.sha1()), SHA256(Hashing.sha256());

  private final HashFunction function;

  HashAlgorithm(final HashFunction function) {
    this.function = function;
  }

  public HashFunction function() {
    return function;
  }
}
