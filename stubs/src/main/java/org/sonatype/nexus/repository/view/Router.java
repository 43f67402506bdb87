// Stand-in for the host's router: the first route whose matcher accepts the request answers it, else the default handlers.
package org.sonatype.nexus.repository.view;

import java.util.ArrayList;
import java.util.List;

import org.sonatype.nexus.repository.Repository;

public class Router
{
  private final List<Route> routes;

  private final List<Handler> defaultHandlers;

  private Router(final List<Route> routes, final List<Handler> defaultHandlers) {
    this.routes = routes;
    this.defaultHandlers = defaultHandlers;
  }

  public Response dispatch(final Repository repository, final Request request) throws Exception {
    Context context = new Context(repository, request);
    context.handlers(routes.stream().filter(route -> route.matcher.matches(context)).findFirst()
        .map(route -> route.handlers).orElse(defaultHandlers));
    return context.proceed();
  }

  public static class Builder
  {
    private final List<Route> routes = new ArrayList<>();

    private List<Handler> defaultHandlers = List.of();

    public Builder route(final Route route) {
      routes.add(route);
      return this;
    }

    public Builder defaultHandlers(final Handler... handlers) {
      defaultHandlers = List.of(handlers);
      return this;
    }

    public Router create() {
      return new Router(List.copyOf(routes), defaultHandlers);
    }
  }
}
