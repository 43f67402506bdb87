// Stand-in for the host's facet base: keeps the repository and finds the beans of its format.
package org.sonatype.nexus.repository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonatype.nexus.repository.config.Configuration;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.annotation.BeanFactoryAnnotationUtils;

public abstract class FacetSupport
    implements Facet, BeanFactoryAware
{
  protected final Logger log = LoggerFactory.getLogger(getClass());

  private BeanFactory beanFactory;

  private Repository repository;

  @Override
  public void setBeanFactory(final BeanFactory beanFactory) {
    this.beanFactory = beanFactory;
  }

  @Override
  public void attach(final Repository repository) {
    this.repository = repository;
  }

  @Override
  public void update(final Configuration configuration) throws Exception {
    doUpdate(configuration);
  }

  protected void doUpdate(final Configuration configuration) throws Exception {
  }

  protected Repository getRepository() {
    return repository;
  }

  protected <T> T formatBean(final Class<T> type) {
    return BeanFactoryAnnotationUtils.qualifiedBeanOfType(beanFactory, type, repository.getFormat().getValue());
  }
}
