// Stand-in for the host's proxy handler: the proxy facet's content, or 404 when there is none.
package org.sonatype.nexus.repository.proxy;

import org.sonatype.nexus.repository.http.HttpResponses;
import org.sonatype.nexus.repository.view.Content;
import org.sonatype.nexus.repository.view.Context;
import org.sonatype.nexus.repository.view.Handler;
import org.sonatype.nexus.repository.view.Payload;
import org.sonatype.nexus.repository.view.Response;

public class ProxyHandler
    implements Handler
{
  @Override
  public Response handle(final Context context) throws Exception {
    // Exceptions from the facet propagate here, while Nexus turns them into error responses.
    Content content = context.getRepository().facet(ProxyFacet.class).get(context);
    return content == null ? HttpResponses.notFound() : buildPayloadResponse(context, content);
  }

  protected Response buildPayloadResponse(final Context context, final Payload payload) {
    return HttpResponses.ok(payload);
  }
}
