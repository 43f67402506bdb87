// Stand-in for the host's route: a matcher and the handlers that answer what it matches.
package org.sonatype.nexus.repository.view;

import java.util.ArrayList;
import java.util.List;

public class Route
{
  final Matcher matcher;

  final List<Handler> handlers;

  private Route(final Matcher matcher, final List<Handler> handlers) {
    this.matcher = matcher;
    this.handlers = handlers;
  }

  public static class Builder
  {
    private Matcher matcher;

    private final List<Handler> handlers = new ArrayList<>();

    public Builder matcher(final Matcher matcher) {
      this.matcher = matcher;
      return this;
    }

    public Builder handler(final Handler handler) {
      handlers.add(handler);
      return this;
    }

    public Route create() {
      return new Route(matcher, List.copyOf(handlers));
    }
  }
}
