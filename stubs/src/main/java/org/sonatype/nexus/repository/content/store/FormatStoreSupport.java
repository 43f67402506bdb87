// Stand-in for the host's format store registration: adds a FormatStoreManager bean qualified like its subclass.
package org.sonatype.nexus.repository.content.store;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.support.AutowireCandidateQualifier;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.beans.factory.support.RootBeanDefinition;

public abstract class FormatStoreSupport<R, C, A, B, N>
    implements BeanDefinitionRegistryPostProcessor
{
  @Override
  public void postProcessBeanDefinitionRegistry(final BeanDefinitionRegistry registry) {
    String format = getClass().getAnnotation(Qualifier.class).value();
    RootBeanDefinition definition = new RootBeanDefinition(FormatStoreManager.class);
    definition.addQualifier(new AutowireCandidateQualifier(Qualifier.class, format));
    registry.registerBeanDefinition(format + "FormatStoreManager", definition);
  }
}
