// Stand-in for the host's exception handler: a bypassed remote error becomes the response, with its status and headers.
package org.sonatype.nexus.repository.view.handlers;

import org.sonatype.nexus.repository.proxy.BypassHttpErrorException;
import org.sonatype.nexus.repository.view.Context;
import org.sonatype.nexus.repository.view.Handler;
import org.sonatype.nexus.repository.view.Response;
import org.springframework.stereotype.Component;

@Component
public class ExceptionHandler
    implements Handler
{
  @Override
  public Response handle(final Context context) throws Exception {
    try {
      return context.proceed();
    }
    catch (BypassHttpErrorException e) {
      Response response = new Response(e.getStatus(), null);
      e.getHeaders().asMap().forEach(response.getHeaders()::set);
      return response;
    }
  }
}
