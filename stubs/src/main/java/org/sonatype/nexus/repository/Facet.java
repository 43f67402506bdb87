// Stand-in for the host's facet: a part of a repository, attached once and updated with its configuration.
package org.sonatype.nexus.repository;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.sonatype.nexus.repository.config.Configuration;

public interface Facet
{
  void attach(Repository repository);

  void update(Configuration configuration) throws Exception;

  @Retention(RetentionPolicy.RUNTIME)
  @interface Exposed
  {
  }
}
