/*
 * Defines the huggingface-proxy repository recipe: apply attaches the facets each repository of
 * this type needs, including a view facet whose router is built in configure. Most routes share
 * one handler chain from route, where setKind stores the route's AssetKind in the request context
 * just before HuggingFaceProxyHandler, so the proxy facet's store and cache-controller choice can
 * read it. Requests matching no route get a 400 response. The recipe is a singleton, so
 * per-repository facets come from providers.
 */
package com.telralix.nexus.repository.huggingface.datastore.internal.proxy;

import com.telralix.nexus.repository.huggingface.AssetKind;
import com.telralix.nexus.repository.huggingface.HuggingFaceFormat;
import com.telralix.nexus.repository.huggingface.proxy.HuggingFaceMaintenanceFacet;
import com.telralix.nexus.repository.huggingface.proxy.HuggingFaceProxyHandler;
import com.telralix.nexus.repository.huggingface.recipe.HuggingFaceRecipeSupport;
import com.telralix.nexus.repository.huggingface.util.HuggingFacePaths;

import jakarta.inject.Inject;
import jakarta.inject.Provider;
import jakarta.inject.Singleton;

import javax.annotation.Nonnull;

import org.sonatype.nexus.common.upgrade.AvailabilityVersion;
import org.sonatype.nexus.repository.Format;
import org.sonatype.nexus.repository.Repository;
import org.sonatype.nexus.repository.Type;
import org.sonatype.nexus.repository.cache.NegativeCacheFacet;
import org.sonatype.nexus.repository.cache.NegativeCacheHandler;
import org.sonatype.nexus.repository.http.HttpHandlers;
import org.sonatype.nexus.repository.httpclient.HttpClientFacet;
import org.sonatype.nexus.repository.purge.PurgeUnusedFacet;
import org.sonatype.nexus.repository.view.ConfigurableViewFacet;
import org.sonatype.nexus.repository.view.Context;
import org.sonatype.nexus.repository.view.Handler;
import org.sonatype.nexus.repository.view.Route;
import org.sonatype.nexus.repository.view.Router;
import org.sonatype.nexus.repository.view.ViewFacet;
import org.sonatype.nexus.repository.view.matchers.ActionMatcher;
import org.sonatype.nexus.repository.view.matchers.SuffixMatcher;
import org.sonatype.nexus.repository.view.matchers.token.TokenMatcher;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

import static com.google.common.base.Preconditions.checkNotNull;
import static org.sonatype.nexus.repository.http.HttpMethods.GET;
import static org.sonatype.nexus.repository.http.HttpMethods.HEAD;
import static org.sonatype.nexus.repository.view.matchers.logic.LogicMatchers.and;

@AvailabilityVersion(from = "2.12")
@Component
@Qualifier(HuggingFaceProxyRecipe.NAME)
@Singleton
public class HuggingFaceProxyRecipe
        extends HuggingFaceRecipeSupport
{
    /**
     * Recipe name, also used as this bean's qualifier.
     */
    public static final String NAME = "huggingface-proxy";

    /**
     * Providers are asked once per repository in apply; HuggingFaceProxyFacet is prototype-scoped,
     * so each repository gets its own instance with its own cached token.
     */
    private final Provider<HttpClientFacet> httpClientFacet;
    private final Provider<NegativeCacheFacet> negativeCacheFacet;
    private final Provider<HuggingFaceProxyFacet> proxyFacet;
    private final Provider<PurgeUnusedFacet> purgeUnusedFacet;

    /**
     * Handler instances are shared by every route of every repository of this recipe.
     */
    private final NegativeCacheHandler negativeCacheHandler;
    private final HuggingFaceProxyHandler proxyHandler;
    private final Provider<HuggingFaceMaintenanceFacet> maintenanceFacet;

    @Inject
    public HuggingFaceProxyRecipe(
            @Qualifier("proxy") final Type type,
            @Qualifier(HuggingFaceFormat.NAME) final Format format,
            final Provider<HttpClientFacet> httpClientFacet,
            final Provider<HuggingFaceMaintenanceFacet> maintenanceFacet,
            final Provider<HuggingFaceProxyFacet> proxyFacet,
            final Provider<NegativeCacheFacet> negativeCacheFacet,
            final Provider<PurgeUnusedFacet> purgeUnusedFacet,
            final NegativeCacheHandler negativeCacheHandler,
            final HuggingFaceProxyHandler proxyHandler)
    {
        super(type, format);
        // checkNotNull makes a missing dependency fail at construction rather than when a
        // repository is first applied.
        this.httpClientFacet = checkNotNull(httpClientFacet);
        this.negativeCacheFacet = checkNotNull(negativeCacheFacet);
        this.proxyFacet = checkNotNull(proxyFacet);
        this.purgeUnusedFacet = checkNotNull(purgeUnusedFacet);
        this.negativeCacheHandler = checkNotNull(negativeCacheHandler);
        this.proxyHandler = checkNotNull(proxyHandler);
        this.maintenanceFacet = checkNotNull(maintenanceFacet);
    }

    @Override
    public void apply(@Nonnull final Repository repository) throws Exception {
        // Facets and handlers not declared in this class are inherited from
        // HuggingFaceRecipeSupport.
        repository.attach(securityFacet.get());
        // The view facet is given its router before it is attached.
        repository.attach(configure(viewFacet.get()));
        repository.attach(contentFacet.get());
        repository.attach(httpClientFacet.get());
        repository.attach(negativeCacheFacet.get());
        repository.attach(proxyFacet.get());
        repository.attach(purgeUnusedFacet.get());
        repository.attach(searchFacet.get());
        repository.attach(browseFacet.get());
        repository.attach(maintenanceFacet.get());
    }

    private ViewFacet configure(final ConfigurableViewFacet facet) {
        Router.Builder builder = new Router.Builder();

        // Routes are tried in the order added, so the browse-unsupported route takes precedence
        // over everything below.
        addBrowseUnsupportedRoute(builder);

        // A GET whose path ends in "/" is forwarded to an index page, and this route has only
        // timing, with no security check.
        builder.route(
                new Route.Builder()
                        .matcher(
                                and(
                                        new ActionMatcher(GET),
                                        new SuffixMatcher("/")))
                        .handler(timingHandler)
                        .handler(indexHtmlForwardHandler)
                        .create());

        // The whoami chain ends at exceptionHandler with no caching or proxy handler, so nothing
        // is fetched or stored for it.
        builder.route(
                new Route.Builder()
                        .matcher(
                                and(
                                        new TokenMatcher(HuggingFacePaths.WHOAMI),
                                        new ActionMatcher(GET, HEAD)))
                        .handler(timingHandler)
                        .handler(securityHandler)
                        .handler(exceptionHandler)
                        .create());

        // collections
        builder.route(route(HuggingFacePaths.PATH_COLLECTION, AssetKind.COLLECTIONS).create());
        // Both collection patterns map to the same kind, so both are cached as collection
        // metadata.
        builder.route(route(HuggingFacePaths.PATH_COLLECTIONS, AssetKind.COLLECTIONS).create());

        // datasets
        builder.route(route(HuggingFacePaths.PATH_DATASET_REVISION, AssetKind.REVISION).create());
        // Each revision pattern has a variant without a namespace, where that token is missing and
        // reaches store as null.
        builder.route(route(HuggingFacePaths.PATH_DATASET_WITHOUT_NAMESPACE_REVISION, AssetKind.REVISION).create());
        builder.route(route(HuggingFacePaths.PATH_DATASETS, AssetKind.DATASETS).create());
        // models
        builder.route(route(HuggingFacePaths.PATH_MODEL_REVISION, AssetKind.REVISION).create());
        builder.route(route(HuggingFacePaths.PATH_MODEL_WITHOUT_NAMESPACE_REVISION, AssetKind.REVISION).create());
        builder.route(route(HuggingFacePaths.PATH_MODELS, AssetKind.MODELS).create());
        // Stored as REVISION, so store calls putRevision with this pattern's tokens.
        builder.route(route(HuggingFacePaths.PATH_MODELS_WITH_NAMESPACE_REPOID, AssetKind.REVISION).create());
        // spaces
        builder.route(route(HuggingFacePaths.PATH_SPACE_REVISION, AssetKind.REVISION).create());
        builder.route(route(HuggingFacePaths.PATH_SPACE_WITHOUT_NAMESPACE_REVISION, AssetKind.REVISION).create());
        builder.route(route(HuggingFacePaths.PATH_SPACES, AssetKind.SPACES).create());

        // Resolve routes are FILE kind, so store uses putFile with the slug and path tokens these
        // patterns capture.
        builder.route(route(HuggingFacePaths.PATH_DATASET_RESOLVE, AssetKind.FILE).create());
        builder.route(route(HuggingFacePaths.PATH_DATASET_RESOLVE_WITHOUT_NAMESPACE, AssetKind.FILE).create());
        builder.route(route(HuggingFacePaths.PATH_SPACE_RESOLVE, AssetKind.FILE).create());
        builder.route(route(HuggingFacePaths.PATH_SPACE_RESOLVE_WITHOUT_NAMESPACE, AssetKind.FILE).create());
        builder.route(route(HuggingFacePaths.PATH_MODEL_RESOLVE, AssetKind.FILE).create());
        builder.route(route(HuggingFacePaths.PATH_MODEL_RESOLVE_WITHOUT_NAMESPACE, AssetKind.FILE).create());

        // Anything unmatched, including methods other than GET and HEAD on these paths, gets 400.
        builder.defaultHandlers(HttpHandlers.badRequest());

        facet.configure(builder.create());

        return facet;
    }

    private Route.Builder route(final String matcher, final AssetKind kind) {
        // Order matters: security runs before anything is served, the negative cache can answer
        // known misses before any remote call, and setKind runs just before proxyHandler so the
        // kind is set when the facet reads it.
        return new Route.Builder()
                .matcher(
                        and(
                                new TokenMatcher(matcher),
                                new ActionMatcher(GET, HEAD)))
                .handler(timingHandler)
                .handler(securityHandler)
                .handler(exceptionHandler)
                .handler(handlerContributor)
                .handler(conditionalRequestHandler)
                .handler(negativeCacheHandler)
                .handler(partialFetchHandler)
                .handler(contentHeadersHandler)
                .handler(lastDownloadedHandler)
                .handler(setKind(kind))
                .handler(proxyHandler);
    }

    private static Handler setKind(final AssetKind kind) {
        // No route here passes null; with null the attribute stays unset and the request just
        // proceeds.
        if (kind == null) {
            return Context::proceed;
        }
        return context -> {
            // Set on the per-request context, so concurrent requests on different routes cannot
            // see each other's kind.
            context.getAttributes().set(AssetKind.class, kind);
            return context.proceed();
        };
    }
}
