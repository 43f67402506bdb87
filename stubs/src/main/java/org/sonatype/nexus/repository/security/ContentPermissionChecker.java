// Stand-in for the host's sign-in and permission service: there are no users here, so reading is permitted and the rest refused.
package org.sonatype.nexus.repository.security;

import org.sonatype.nexus.repository.http.HttpMethods;
import org.springframework.stereotype.Component;

@Component
public class ContentPermissionChecker
{
  public boolean isPermitted(final String repositoryName, final String format, final String action) {
    return HttpMethods.GET.equals(action) || HttpMethods.HEAD.equals(action);
  }
}
