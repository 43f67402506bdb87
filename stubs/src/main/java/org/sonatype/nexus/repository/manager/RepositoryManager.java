// Stand-in for the host's repository manager: creates repositories from their recipe and keeps them by name.
package org.sonatype.nexus.repository.manager;

import jakarta.inject.Inject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.sonatype.nexus.repository.RecipeSupport;
import org.sonatype.nexus.repository.Repository;
import org.sonatype.nexus.repository.config.Configuration;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.BeanFactoryAnnotationUtils;
import org.springframework.stereotype.Component;

@Component
public class RepositoryManager
{
  private final BeanFactory beanFactory;

  private final Map<String, Repository> repositories = new ConcurrentHashMap<>();

  @Inject
  public RepositoryManager(final BeanFactory beanFactory) {
    this.beanFactory = beanFactory;
  }

  public Repository create(final Configuration configuration) throws Exception {
    RecipeSupport recipe =
        BeanFactoryAnnotationUtils.qualifiedBeanOfType(beanFactory, RecipeSupport.class, configuration.getRecipeName());
    Repository repository = new Repository(configuration.getRepositoryName(), recipe.getFormat());
    recipe.apply(repository);
    // Only the facets are configured; Nexus also saves the configuration and starts the
    // repository.
    repository.update(configuration);
    repositories.put(repository.getName(), repository);
    return repository;
  }

  public Repository update(final Configuration configuration) throws Exception {
    Repository repository = get(configuration.getRepositoryName());
    repository.update(configuration);
    return repository;
  }

  public Repository get(final String name) {
    return repositories.get(name);
  }
}
