// Stand-in for the host's marker of the version from which a recipe is available.
package org.sonatype.nexus.common.upgrade;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AvailabilityVersion
{
  String from();
}
