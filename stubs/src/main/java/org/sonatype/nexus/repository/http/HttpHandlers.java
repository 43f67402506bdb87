// Stand-in for the host's common handlers.
package org.sonatype.nexus.repository.http;

import org.sonatype.nexus.repository.view.Handler;

public interface HttpHandlers
{
  static Handler badRequest() {
    return context -> HttpResponses.badRequest();
  }
}
