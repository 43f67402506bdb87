// Stand-in for the host's view request: the action, the path within the repository and the parameters.
package org.sonatype.nexus.repository.view;

public class Request
{
  private final String action;

  private final String path;

  private final Parameters parameters;

  public Request(final String action, final String path, final Parameters parameters) {
    this.action = action;
    this.path = path;
    this.parameters = parameters;
  }

  public String getAction() {
    return action;
  }

  public String getPath() {
    return path;
  }

  public Parameters getParameters() {
    return parameters;
  }
}
