// Stand-in for the host's index forward: dispatches the same request for index.html under the path.
package org.sonatype.nexus.repository.view.handlers;

import org.sonatype.nexus.repository.view.Context;
import org.sonatype.nexus.repository.view.Handler;
import org.sonatype.nexus.repository.view.Request;
import org.sonatype.nexus.repository.view.Response;
import org.sonatype.nexus.repository.view.ViewFacet;
import org.springframework.stereotype.Component;

@Component
public class IndexHtmlForwardHandler
    implements Handler
{
  @Override
  public Response handle(final Context context) throws Exception {
    Request request = context.getRequest();
    return context.getRepository().facet(ViewFacet.class)
        .dispatch(new Request(request.getAction(), request.getPath() + "index.html", request.getParameters()));
  }
}
