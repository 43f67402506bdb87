// Stand-in for the host's feature flag: a package whose flag property is "false" is not started.
package org.sonatype.nexus.common.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PACKAGE)
public @interface FeatureFlag
{
  String name();

  boolean enabledByDefault() default false;
}
