/*
 * Keeps three Hugging Face response headers (repo commit, linked ETag, linked size) across an HTTP
 * redirect chain. On a redirect, getRedirect copies each header that is present into the shared
 * HttpContext under the header's own name. On the final, non-redirect response, isRedirected adds
 * the stored values back as headers.
 */
package com.telralix.nexus.repository.huggingface.httpclient;

import com.telralix.nexus.repository.huggingface.HuggingFaceFormat;
import com.telralix.nexus.repository.huggingface.util.HuggingFacePaths;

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
  @Override
  public HttpUriRequest getRedirect(final HttpRequest httpRequest, final HttpResponse httpResponse, final HttpContext httpContext)
      throws ProtocolException
  {
    if (isRedirected(httpRequest, httpResponse, httpContext)) {
      Header commitHash = httpResponse.getFirstHeader(HuggingFacePaths.X_REPO_COMMIT);
      Header etag = httpResponse.getFirstHeader(HuggingFacePaths.X_LINKED_ETAG);
      Header size = httpResponse.getFirstHeader(HuggingFacePaths.X_LINKED_SIZE);
      
      // Each value is stored only when its header is present, so in a chain of several redirects a
      // later hop overwrites a value only if it sends that header again; a hop without it leaves
      // the earlier value in place.
      if (commitHash != null) {
        httpContext.setAttribute(HuggingFacePaths.X_REPO_COMMIT, commitHash.getValue());
      }
      
      if (etag != null) {
        httpContext.setAttribute(HuggingFacePaths.X_LINKED_ETAG, etag.getValue());
      }

      if (size != null) {
        httpContext.setAttribute(HuggingFacePaths.X_LINKED_SIZE, size.getValue());
      }
      
    }

    return super.getRedirect(httpRequest, httpResponse, httpContext);
  }

  @Override
  public boolean isRedirected(final HttpRequest request, final HttpResponse response, final HttpContext context)
      throws ProtocolException {
    boolean redirected = super.isRedirected(request, response, context);
    // A response that is not a redirect ends the chain, so the stored values are put on it here;
    // addHeader appends, so if the final response already has one of these headers it ends up with
    // two values.
    if (!redirected) {
      Optional.ofNullable(context.getAttribute(HuggingFacePaths.X_REPO_COMMIT))
          .map(Object::toString)
          .ifPresent(hash -> response.addHeader(HuggingFacePaths.X_REPO_COMMIT, hash));
      Optional.ofNullable(context.getAttribute(HuggingFacePaths.X_LINKED_ETAG))
          .map(Object::toString)
          .ifPresent(etag -> response.addHeader(HuggingFacePaths.X_LINKED_ETAG, etag));
      Optional.ofNullable(context.getAttribute(HuggingFacePaths.X_LINKED_SIZE))
          .map(Object::toString)
          .ifPresent(size -> response.addHeader(HuggingFacePaths.X_LINKED_SIZE, size));
    }
    return redirected;
  }
}
