/*
 * Registers this format's store provider as a Spring bean, but only when the property
 * nexus.spring.only is set to true.
 */
package com.telralix.nexus.bootstrap.huggingface;

import com.telralix.nexus.repository.huggingface.datastore.internal.store.HuggingFaceStoresProvider;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@ConditionalOnProperty(name = "nexus.spring.only", havingValue = "true")
@Configuration
public class HuggingFaceConfiguration {

  /**
   * The method is static, so Spring can create the bean without first creating this configuration
   * class.
   */
  @Bean
  public static HuggingFaceStoresProvider huggingFaceStores() {
    return new HuggingFaceStoresProvider();
  }
}
