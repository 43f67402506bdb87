package com.telralix.nexus.repository.huggingface.httpclient;

import com.telralix.nexus.repository.huggingface.HuggingFaceFormat;

import jakarta.inject.Singleton;

import java.util.Optional;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultRedirectStrategy;
import org.apache.http.protocol.HttpContext;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Huggingface specific redirect strategy which needs to retain specific headers
 *
 */
@Component
@Qualifier(HuggingFaceFormat.NAME)
@Singleton
public class HuggingFaceRedirectStrategy extends DefaultRedirectStrategy {
  /**
   * Copies the X-Repo-Commit, X-Linked-Etag and X-Linked-Size headers from a redirect response
   * into the HTTP context, so they outlive that hop. If several hops send the same header, the
   * last one wins.
   */
  @Override
  public HttpUriRequest getRedirect(final HttpRequest httpRequest, final HttpResponse httpResponse, final HttpContext httpContext)
      throws ProtocolException
  {
    boolean isRedirected = isRedirected(httpRequest, httpResponse, httpContext);
    if (isRedirected) {
      Header commitHash = httpResponse.getFirstHeader("X-Repo-Commit");
      Header etag = httpResponse.getFirstHeader("X-Linked-Etag");
      Header size = httpResponse.getFirstHeader("X-Linked-Size");
      
      if (commitHash != null) {
        httpContext.setAttribute("X-Repo-Commit", commitHash.getValue());
      }
      
      if (etag != null) {
        httpContext.setAttribute("X-Linked-Etag", etag.getValue());
      }

      if (size != null) {
        httpContext.setAttribute("X-Linked-Size", size.getValue());
      }
      
    }

    // Target resolution is left to the default strategy. This override only records headers.
    return super.getRedirect(httpRequest, httpResponse, httpContext);
  }

  /**
   * Called again for the final response. That response is not redirected, so the headers stored on
   * earlier hops are added back onto it.
   */
  @Override
  public boolean isRedirected(final HttpRequest request, final HttpResponse response, final HttpContext context)
      throws ProtocolException {
    boolean redirected = super.isRedirected(request, response, context);
    if (!redirected) {
      Optional.ofNullable(context.getAttribute("X-Repo-Commit"))
          .map(Object::toString)
          .ifPresent(hash -> response.addHeader("X-Repo-Commit", hash));
      Optional.ofNullable(context.getAttribute("X-Linked-Etag"))
          .map(Object::toString)
          .ifPresent(etag -> response.addHeader("X-Linked-Etag", etag));
      Optional.ofNullable(context.getAttribute("X-Linked-Size"))
          .map(Object::toString)
          .ifPresent(size -> response.addHeader("X-Linked-Size", size));
    }
    return redirected;
  }
}
