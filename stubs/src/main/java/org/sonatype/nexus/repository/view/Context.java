// Stand-in for the host's view context: the request in its repository, its attributes and the handlers still to run.
package org.sonatype.nexus.repository.view;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.sonatype.nexus.common.collect.AttributesMap;
import org.sonatype.nexus.repository.Repository;
import org.sonatype.nexus.repository.http.HttpResponses;

public class Context
{
  private final Repository repository;

  private final Request request;

  private final AttributesMap attributes = new AttributesMap();

  private Iterator<Handler> handlers = Collections.emptyIterator();

  public Context(final Repository repository, final Request request) {
    this.repository = repository;
    this.request = request;
  }

  public Repository getRepository() {
    return repository;
  }

  public Request getRequest() {
    return request;
  }

  public AttributesMap getAttributes() {
    return attributes;
  }

  void handlers(final List<Handler> handlers) {
    this.handlers = handlers.iterator();
  }

  public Response proceed() throws Exception {
    return handlers.hasNext() ? handlers.next().handle(this) : HttpResponses.notFound();
  }
}
