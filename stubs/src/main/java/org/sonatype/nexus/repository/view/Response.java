// Stand-in for the host's view response: a status, headers and an optional payload.
package org.sonatype.nexus.repository.view;

public class Response
{
  private final int status;

  private final Headers headers = new Headers();

  private final Payload payload;

  public Response(final int status, final Payload payload) {
    this.status = status;
    this.payload = payload;
  }

  public int getStatus() {
    return status;
  }

  public Headers getHeaders() {
    return headers;
  }

  public Payload getPayload() {
    return payload;
  }
}
