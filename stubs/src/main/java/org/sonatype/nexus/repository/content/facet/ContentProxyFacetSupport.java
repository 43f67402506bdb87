// Stand-in for the host's proxy facet base: serves fresh cached content, else fetches from the remote and stores it.
package org.sonatype.nexus.repository.content.facet;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;
import org.sonatype.nexus.repository.FacetSupport;
import org.sonatype.nexus.repository.cache.CacheController;
import org.sonatype.nexus.repository.config.Configuration;
import org.sonatype.nexus.repository.httpclient.HttpClientFacet;
import org.sonatype.nexus.repository.proxy.ProxyFacet;
import org.sonatype.nexus.repository.view.Content;
import org.sonatype.nexus.repository.view.Context;
import org.sonatype.nexus.repository.view.payloads.BytesPayload;

public abstract class ContentProxyFacetSupport
    extends FacetSupport
    implements ProxyFacet
{
  protected final CacheControllerHolder cacheControllerHolder = new CacheControllerHolder();

  private URI remoteUrl;

  @Override
  protected void doUpdate(final Configuration configuration) throws Exception {
    Map<String, Object> proxy = configuration.attributes("proxy");
    String url = (String) proxy.get("remoteUrl");
    remoteUrl = URI.create(url.endsWith("/") ? url : url + "/");
    cacheControllerHolder.content = new CacheController(((Number) proxy.get("contentMaxAge")).intValue());
    cacheControllerHolder.metadata = new CacheController(((Number) proxy.get("metadataMaxAge")).intValue());
  }

  @Override
  public URI getRemoteUrl() {
    return remoteUrl;
  }

  @Override
  public Content get(final Context context) throws IOException {
    Content cached = getCachedContent(context);
    if (cached != null && !getCacheController(context).isStale(cached)) {
      return cached;
    }
    HttpClient client = getRepository().facet(HttpClientFacet.class).getHttpClient();
    // Sends a plain GET; Nexus adds If-Modified-Since and ETag conditions when a stale copy
    // exists.
    HttpResponse response = execute(context, client, new HttpGet(remoteUrl.resolve(getUrl(context))));
    try {
      mayThrowProxyServiceException(response);
      if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        return store(context, createContent(context, response));
      }
      return cached;
    }
    finally {
      EntityUtils.consumeQuietly(response.getEntity());
    }
  }

  protected abstract Content getCachedContent(Context context) throws IOException;

  protected abstract Content store(Context context, Content content) throws IOException;

  protected abstract String getUrl(Context context);

  protected abstract CacheController getCacheController(Context context);

  protected HttpResponse execute(final Context context, final HttpClient httpClient, final HttpRequestBase httpRequest)
      throws IOException
  {
    return httpClient.execute(httpRequest);
  }

  /**
   * Empty here, so remote error statuses never throw; in Nexus this hook throws
   * ProxyServiceException for statuses such as 401 or 5xx.
   */
  protected void mayThrowProxyServiceException(final HttpResponse httpResponse) {
  }

  protected Content createContent(final Context context, final HttpResponse response) {
    HttpEntity entity = response.getEntity();
    try {
      return new Content(new BytesPayload(EntityUtils.toByteArray(entity), ContentType.getOrDefault(entity).getMimeType()));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  protected static class CacheControllerHolder
  {
    private CacheController content;

    private CacheController metadata;

    public CacheController getContentCacheController() {
      return content;
    }

    public CacheController getMetadataCacheController() {
      return metadata;
    }
  }
}
