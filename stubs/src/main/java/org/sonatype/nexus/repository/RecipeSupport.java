// Stand-in for the host's recipe base: the format a recipe builds, and the browse-unsupported route.
package org.sonatype.nexus.repository;

import java.nio.charset.StandardCharsets;

import org.sonatype.nexus.repository.http.HttpMethods;
import org.sonatype.nexus.repository.http.HttpResponses;
import org.sonatype.nexus.repository.view.Route;
import org.sonatype.nexus.repository.view.Router;
import org.sonatype.nexus.repository.view.matchers.ActionMatcher;
import org.sonatype.nexus.repository.view.matchers.token.TokenMatcher;
import org.sonatype.nexus.repository.view.payloads.BytesPayload;

import static org.sonatype.nexus.repository.view.matchers.logic.LogicMatchers.and;

public abstract class RecipeSupport
{
  private final Format format;

  /**
   * This stub ignores type, unlike Nexus's RecipeSupport, which keeps it for getType.
   */
  protected RecipeSupport(final Type type, final Format format) {
    this.format = format;
  }

  public Format getFormat() {
    return format;
  }

  public abstract void apply(Repository repository) throws Exception;

  protected void addBrowseUnsupportedRoute(final Router.Builder builder) {
    byte[] page = "Browsing this repository is not supported.".getBytes(StandardCharsets.UTF_8);
    builder.route(new Route.Builder()
        .matcher(and(new TokenMatcher("/"), new ActionMatcher(HttpMethods.GET)))
        .handler(context -> HttpResponses.ok(new BytesPayload(page, "text/plain")))
        .create());
  }
}
