/*
 * Proxies Hugging Face hub requests through a Nexus proxy repository. The superclass runs the
 * fetch-and-cache cycle and calls back here to look up cached content by request path, send the
 * remote request, wrap the response and store it. Each outgoing request carries a bearer token
 * read lazily from the HTTP client facet and cleared on configuration update. When the incoming
 * request has query parameters, the remote request is rebuilt against the remote URL with those
 * parameters. Responses are stored through HuggingFaceContentFacet according to the route's
 * AssetKind, with selected response headers copied into content attributes.
 */
package com.telralix.nexus.repository.huggingface.datastore.internal.proxy;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.telralix.nexus.repository.huggingface.AssetKind;
import com.telralix.nexus.repository.huggingface.datastore.HuggingFaceContentFacet;
import com.telralix.nexus.repository.huggingface.util.HuggingFacePaths;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.annotation.Nonnull;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.sonatype.nexus.common.collect.AttributesMap;
import org.sonatype.nexus.repository.Facet;
import org.sonatype.nexus.repository.Repository;
import org.sonatype.nexus.repository.cache.CacheController;
import org.sonatype.nexus.repository.config.Configuration;
import org.sonatype.nexus.repository.content.facet.ContentProxyFacetSupport;
import org.sonatype.nexus.repository.httpclient.HttpClientFacet;
import org.sonatype.nexus.repository.proxy.BypassHttpErrorException;
import org.sonatype.nexus.repository.proxy.ProxyFacet;
import org.sonatype.nexus.repository.view.Content;
import org.sonatype.nexus.repository.view.Context;
import org.sonatype.nexus.repository.view.Parameters;
import org.sonatype.nexus.repository.view.matchers.token.TokenMatcher;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static org.apache.http.HttpHeaders.AUTHORIZATION;

@Facet.Exposed
@Component
@Scope("prototype")
public class HuggingFaceProxyFacet
        extends ContentProxyFacetSupport
{
    /**
     * Token cached per facet instance; null means it has not been read yet or none is configured,
     * in which case the lookup repeats on every request.
     */
    private String unencryptedBearerToken;

    /**
     * Header that, together with a 401 status and the value below, marks a gated-repository
     * refusal in mayThrowProxyServiceException.
     */
    private static final String X_ERROR_CODE_HEADER = "X-Error-Code";

    private static final String GATED_REPO_ERROR_CODE = "GatedRepo";

    @Override
    protected Content getCachedContent(final Context context) throws IOException {
        // The lookup key is the full request path, leading slash included, the same key store
        // writes under; a miss yields null rather than an empty Optional.
        return content().get(path(context)).orElse(null);
    }

    @Override
    protected HttpResponse execute(Context context, HttpClient httpClient, HttpRequestBase httpRequest) throws IOException {
        // If the repository, the facet or its token is absent, the field stays null and nothing is
        // cached, so a token configured later is still picked up.
        if (unencryptedBearerToken == null) {
            unencryptedBearerToken = Optional.ofNullable(getRepository())
                    .map(repo -> repo.facet(HttpClientFacet.class))
                    .map(HttpClientFacet::getBearerToken)
                    .orElse(null);
        }
        if (Objects.nonNull(unencryptedBearerToken))
        {
            // setHeader replaces any Authorization header already on the request rather than
            // adding a second one.
            httpRequest.setHeader(AUTHORIZATION, "Bearer " + unencryptedBearerToken);
        }
        Parameters parameters = context.getRequest().getParameters();
        // With no query parameters the superclass request is used as is. Otherwise the request is
        // rebuilt so the query string reaches the remote, and it takes over the original's headers.
        // If the rebuild returns null (bad URI or an unhandled method), the original request is sent
        // instead.
        if (parameters.isEmpty()) {
            return super.execute(context, httpClient, httpRequest);
        } else {
            HttpRequestBase requestWithParameters = createRequestWithParameters(context, parameters);
            if (requestWithParameters != null) {
                // Because the token was set on the original request above, copying all its headers
                // here is what carries Authorization over to the rebuilt request.
                requestWithParameters.setHeaders(httpRequest.getAllHeaders());
            }
            return super.execute(
                    context,
                    httpClient,
                    requestWithParameters != null ? requestWithParameters : httpRequest);
        }
    }

    @Override
    protected void doUpdate(final Configuration configuration) throws Exception {
        super.doUpdate(configuration);
        // Clearing the cached token makes the next execute reread it, so a changed HTTP client
        // configuration takes effect without a restart.
        this.unencryptedBearerToken = null;
    }

    @Override
    protected Content store(final Context context, final Content content) throws IOException {
        // Tokens captured by the matching route's TokenMatcher; AssetKind was put in the context
        // by the recipe's setKind handler just before the proxy handler ran.
        Map<String, String> state = context.getAttributes().require(TokenMatcher.State.class).getTokens();
        switch (context.getAttributes().require(AssetKind.class)) {
            case FILE:
                // Files are stored with namespace, repo, slug and path tokens; Map.get returns
                // null for any token the matched route's pattern does not define.
                return content().putFile(state.get(HuggingFacePaths.NAMESPACE), state.get(HuggingFacePaths.REPO), state.get(HuggingFacePaths.SLUG), state.get(HuggingFacePaths.PATH), path(context), content);
            case REVISION:
                return content().putRevision(state.get(HuggingFacePaths.NAMESPACE), state.get(HuggingFacePaths.REPO), state.get(HuggingFacePaths.REVISION), path(context), content);
            default:
                // Every other kind, such as the models, datasets, spaces and collections listings,
                // is stored by path alone.
                return content().put(path(context), content);
        }
    }

    @Override
    protected String getUrl(final Context context) {
        // The leading slash is dropped so the path resolves beneath the remote URL's path instead
        // of replacing it.
        return removePrefixingSlash(context.getRequest().getPath());
    }

    @Override
    protected CacheController getCacheController(@Nonnull final Context context) {
        // Metadata kinds use the metadata cache controller and everything else the content
        // controller, so the two can expire on different schedules.
        if (HuggingFacePaths.isMetadata(context.getAttributes().require(AssetKind.class))) {
            return cacheControllerHolder.getMetadataCacheController();
        } else {
            return cacheControllerHolder.getContentCacheController();
        }
    }

    @Nonnull
    private String path(final @Nonnull Context context) {
        return context.getRequest().getPath();
    }

    @Override
    protected Content createContent(Context context, HttpResponse response) {
        // Hub headers are copied into the stored content's attributes; a header missing from the
        // response leaves its attribute unset rather than empty.
        Content content = super.createContent(context, response);
        setContentAttribute(response, HuggingFacePaths.X_REPO_COMMIT, content.getAttributes());
        setContentAttribute(response, HuggingFacePaths.X_LINKED_ETAG, content.getAttributes());
        setContentAttribute(response, HuggingFacePaths.X_LINKED_SIZE, content.getAttributes());
        setContentAttribute(response, HuggingFacePaths.CONTENT_DISPOSITION, content.getAttributes());
        return content;
    }

    @Override
    protected void mayThrowProxyServiceException(HttpResponse httpResponse) {
        StatusLine status = httpResponse.getStatusLine();
        Header header = httpResponse.getFirstHeader(X_ERROR_CODE_HEADER);

        // Only a 401 whose X-Error-Code is exactly GatedRepo takes this path; any other 401, or a
        // 401 without the header, goes to the superclass check.
        boolean unauthorizedDueToGatedModel =
                status.getStatusCode() == HttpStatus.SC_UNAUTHORIZED && header != null && GATED_REPO_ERROR_CODE.equals(header.getValue());

        if (unauthorizedDueToGatedModel) {
            // A multimap keeps every value of a repeated header name, so the thrown exception
            // carries all of the remote response's headers.
            ListMultimap<String, String> headers = ArrayListMultimap.create();
            for (Header headerItem : httpResponse.getAllHeaders()) {
                headers.put(headerItem.getName(), headerItem.getValue());
            }
            throw new BypassHttpErrorException(
                    status.getStatusCode(),
                    status.getReasonPhrase(),
                    headers);
        } else {
            super.mayThrowProxyServiceException(httpResponse);
        }
    }

    private static void setContentAttribute(final HttpResponse response, final String headerName,
                                            final AttributesMap attributes) {
        // Only the first header of that name is used.
        Optional.ofNullable(response.getFirstHeader(headerName))
                .map(NameValuePair::getValue)
                .ifPresent(value -> attributes.set(headerName, value));
    }

    private HuggingFaceContentFacet content() {
        // Looked up on every call rather than held in a field.
        return getRepository().facet(HuggingFaceContentFacet.class);
    }

    private String removePrefixingSlash(String url) {
        // replaceFirst takes a regex, but "/" matches only itself, so just the first slash goes:
        // "/api/models" becomes "api/models" and "//x" becomes "/x"; null is returned unchanged.
        if (url != null && url.startsWith("/")) {
            return url.replaceFirst("/", "");
        }
        return url;
    }

    @Override
    protected Repository getRepository() {
        return super.getRepository();
    }

    protected HttpRequestBase createRequestWithParameters(Context context, Parameters parameters) {
        // Parameters keep their iteration order, and a repeated key stays as separate pairs.
        List<NameValuePair> listParameters =
                StreamSupport.stream(parameters.spliterator(), false)
                        .map(p -> new BasicNameValuePair(p.getKey(), p.getValue()))
                        .collect(Collectors.toList());
        // Removing the leading slash lets resolve append to the remote path: a remote URL ending
        // in "/base/" with path "/api/models" resolves to ".../base/api/models".
        String path = context.getRequest().getPath().substring(1);
        URI remoteUrl = context.getRepository().facet(ProxyFacet.class).getRemoteUrl();
        URI nextUri = remoteUrl.resolve(path);
        URI requestUri;
        try {
            // URIBuilder appends the pairs as an encoded query, e.g. search=bert and limit=5
            // become "?search=bert&limit=5".
            requestUri = new URIBuilder(nextUri).addParameters(listParameters).build();
        } catch (URISyntaxException e) {
            log.error("Failed to build URI", e);
            // Returning null makes execute fall back to the original request without the query.
            return null;
        }

        // The client's action picks the request type, so a HEAD request, which the routes accept,
        // yields null and the original request is used.
        return createHttpRequest(context.getRequest().getAction(), requestUri);

    }

    private HttpRequestBase createHttpRequest(String method, URI requestUri) {
        switch (method) {
            case HttpGet.METHOD_NAME:
                return new HttpGet(requestUri);
            case HttpPut.METHOD_NAME:
                return new HttpPut(requestUri);
            case HttpPost.METHOD_NAME:
                return new HttpPost(requestUri);
            case HttpDelete.METHOD_NAME:
                return new HttpDelete(requestUri);
            default:
                return null;
        }
    }
}
