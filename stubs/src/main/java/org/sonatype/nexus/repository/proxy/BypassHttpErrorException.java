// Stand-in for the host's exception that hands a remote error response to the client as it is.
package org.sonatype.nexus.repository.proxy;

import com.google.common.collect.ListMultimap;

public class BypassHttpErrorException
    extends RuntimeException
{
  private final int status;

  private final ListMultimap<String, String> headers;

  public BypassHttpErrorException(final int status, final String reason, final ListMultimap<String, String> headers) {
    super(reason);
    this.status = status;
    this.headers = headers;
  }

  public int getStatus() {
    return status;
  }

  public ListMultimap<String, String> getHeaders() {
    return headers;
  }
}
