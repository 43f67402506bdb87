// Stand-in for the host's HTTP client facet: an Apache HttpClient with the format's redirect strategy, and the bearer token.
package org.sonatype.nexus.repository.httpclient;

import org.apache.http.client.HttpClient;
import org.apache.http.client.RedirectStrategy;
import org.apache.http.impl.client.HttpClients;
import org.sonatype.nexus.repository.FacetSupport;
import org.sonatype.nexus.repository.config.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class HttpClientFacet
    extends FacetSupport
{
  private HttpClient httpClient;

  private String bearerToken;

  @Override
  protected void doUpdate(final Configuration configuration) {
    bearerToken = (String) configuration.attributes("httpclient").get("bearerToken");
    // Built once, with only the redirect strategy; Nexus rebuilds it from each configuration's
    // connection settings.
    if (httpClient == null) {
      httpClient = HttpClients.custom().setRedirectStrategy(formatBean(RedirectStrategy.class)).build();
    }
  }

  public HttpClient getHttpClient() {
    return httpClient;
  }

  public String getBearerToken() {
    return bearerToken;
  }
}
