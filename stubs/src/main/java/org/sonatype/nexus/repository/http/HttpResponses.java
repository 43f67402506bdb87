// Stand-in for the host's common responses.
package org.sonatype.nexus.repository.http;

import org.sonatype.nexus.repository.view.Payload;
import org.sonatype.nexus.repository.view.Response;

public interface HttpResponses
{
  static Response ok(final Payload payload) {
    return new Response(200, payload);
  }

  static Response notFound() {
    return new Response(404, null);
  }

  static Response badRequest() {
    return new Response(400, null);
  }
}
