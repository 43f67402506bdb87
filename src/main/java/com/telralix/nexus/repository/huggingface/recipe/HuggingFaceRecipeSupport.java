/*
 * Base class for Hugging Face recipes that holds the facets and view handlers a concrete recipe
 * needs to assemble a repository. Type and format are fixed in the constructor, while every
 * dependency arrives later through the inject method, which rejects nulls. Facets are held as
 * Providers so a subclass can obtain a new facet each time it configures a repository; handlers
 * are held as single objects shared by all repositories the recipe builds.
 */
package com.telralix.nexus.repository.huggingface.recipe;

import com.google.common.base.Preconditions;
import com.telralix.nexus.repository.huggingface.datastore.HuggingFaceContentFacet;
import com.telralix.nexus.repository.huggingface.internal.security.HuggingFaceSecurityFacet;

import jakarta.inject.Inject;
import jakarta.inject.Provider;

import org.sonatype.nexus.repository.Format;
import org.sonatype.nexus.repository.RecipeSupport;
import org.sonatype.nexus.repository.Type;
import org.sonatype.nexus.repository.content.browse.BrowseFacet;
import org.sonatype.nexus.repository.content.search.SearchFacet;
import org.sonatype.nexus.repository.http.PartialFetchHandler;
import org.sonatype.nexus.repository.security.SecurityHandler;
import org.sonatype.nexus.repository.view.ConfigurableViewFacet;
import org.sonatype.nexus.repository.view.handlers.ConditionalRequestHandler;
import org.sonatype.nexus.repository.view.handlers.ContentHeadersHandler;
import org.sonatype.nexus.repository.view.handlers.ExceptionHandler;
import org.sonatype.nexus.repository.view.handlers.HandlerContributor;
import org.sonatype.nexus.repository.view.handlers.IndexHtmlForwardHandler;
import org.sonatype.nexus.repository.view.handlers.LastDownloadedHandler;
import org.sonatype.nexus.repository.view.handlers.TimingHandler;

/**
 * Huggingface recipe provider supporting common functionality.
 *
 */
public abstract class HuggingFaceRecipeSupport
    extends RecipeSupport
{

  /**
   * Providers rather than instances: calling get() per repository gives each repository its own
   * facet, because prototype-scoped facets such as HuggingFaceSecurityFacet are created anew on
   * every lookup.
   */
  protected Provider<BrowseFacet> browseFacet;

  protected Provider<HuggingFaceContentFacet> contentFacet;

  protected Provider<SearchFacet> searchFacet;

  protected Provider<HuggingFaceSecurityFacet> securityFacet;

  protected Provider<ConfigurableViewFacet> viewFacet;

  /**
   * This and the handler fields below stay null until inject runs, and one instance of each is
   * shared by every repository this recipe builds.
   */
  protected ExceptionHandler exceptionHandler;

  protected TimingHandler timingHandler;

  protected IndexHtmlForwardHandler indexHtmlForwardHandler;

  protected SecurityHandler securityHandler;

  protected PartialFetchHandler partialFetchHandler;

  protected ConditionalRequestHandler conditionalRequestHandler;

  protected ContentHeadersHandler contentHeadersHandler;

  protected LastDownloadedHandler lastDownloadedHandler;

  protected HandlerContributor handlerContributor;

  /**
   * @param type {@link Type}
   * @param format {@link Format}
   */
  protected HuggingFaceRecipeSupport(final Type type, final Format format) {
    // Only type and format are set here; the facet and handler fields are still null at this
    // point, so subclass constructors must not use them.
    super(type, format);
  }

  /**
   * Method injection: the container calls this after construction. Each checkNotNull throws
   * NullPointerException on a null argument, so a recipe never runs with a missing facet or
   * handler; the assignments do not follow the parameter order, which is harmless because none
   * depends on another.
   */
  @Inject
  public void inject(
      final Provider<BrowseFacet> browseFacet,
      final Provider<HuggingFaceContentFacet> contentFacet,
      final Provider<SearchFacet> searchFacet,
      final Provider<HuggingFaceSecurityFacet> securityFacet,
      final Provider<ConfigurableViewFacet> viewFacet,
      final ConditionalRequestHandler conditionalRequestHandler,
      final ContentHeadersHandler contentHeadersHandler,
      final ExceptionHandler exceptionHandler,
      final IndexHtmlForwardHandler indexHtmlForwardHandler,
      final LastDownloadedHandler lastDownloadedHandler,
      final PartialFetchHandler partialFetchHandler,
      final SecurityHandler securityHandler,
      final TimingHandler timingHandler,
      final HandlerContributor handlerContributor)
  {
    this.securityFacet = Preconditions.checkNotNull(securityFacet);
    this.viewFacet = Preconditions.checkNotNull(viewFacet);
    this.contentFacet = Preconditions.checkNotNull(contentFacet);
    this.searchFacet = Preconditions.checkNotNull(searchFacet);
    this.browseFacet = Preconditions.checkNotNull(browseFacet);
    this.conditionalRequestHandler = Preconditions.checkNotNull(conditionalRequestHandler);
    this.contentHeadersHandler = Preconditions.checkNotNull(contentHeadersHandler);
    this.exceptionHandler = Preconditions.checkNotNull(exceptionHandler);
    this.indexHtmlForwardHandler = Preconditions.checkNotNull(indexHtmlForwardHandler);
    this.lastDownloadedHandler = Preconditions.checkNotNull(lastDownloadedHandler);
    this.partialFetchHandler = Preconditions.checkNotNull(partialFetchHandler);
    this.securityHandler = Preconditions.checkNotNull(securityHandler);
    this.timingHandler = Preconditions.checkNotNull(timingHandler);
    this.handlerContributor = Preconditions.checkNotNull(handlerContributor);
  }

}
