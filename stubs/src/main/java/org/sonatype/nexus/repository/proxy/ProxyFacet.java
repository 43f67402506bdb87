// Stand-in for the host's proxy facet: the remote it proxies and the content for a request.
package org.sonatype.nexus.repository.proxy;

import java.io.IOException;
import java.net.URI;

import org.sonatype.nexus.repository.Facet;
import org.sonatype.nexus.repository.view.Content;
import org.sonatype.nexus.repository.view.Context;

public interface ProxyFacet
    extends Facet
{
  URI getRemoteUrl();

  Content get(Context context) throws IOException;
}
