// Stand-in for the host's supplier of a fresh input stream on each call.
package org.sonatype.nexus.common.io;

import java.io.IOException;
import java.io.InputStream;

@FunctionalInterface
public interface InputStreamSupplier
{
  InputStream get() throws IOException;
}
