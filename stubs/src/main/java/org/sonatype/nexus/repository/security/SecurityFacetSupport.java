// Stand-in for the host's security facet: checks a request's action for the repository and its format.
package org.sonatype.nexus.repository.security;

import org.sonatype.nexus.repository.FacetSupport;
import org.sonatype.nexus.repository.view.Request;

public abstract class SecurityFacetSupport
    extends FacetSupport
{
  private final RepositoryFormatSecurityContributor securityContributor;

  private final ContentPermissionChecker contentPermissionChecker;

  protected SecurityFacetSupport(
      final RepositoryFormatSecurityContributor securityContributor,
      final VariableResolverAdapter variableResolverAdapter,
      final ContentPermissionChecker contentPermissionChecker)
  {
    this.securityContributor = securityContributor;
    this.contentPermissionChecker = contentPermissionChecker;
  }

  /**
   * The variable resolver is ignored; Nexus uses it to build the variables the permission check
   * matches.
   */
  public boolean isPermitted(final Request request) {
    return contentPermissionChecker.isPermitted(
        getRepository().getName(), securityContributor.getFormat().getValue(), request.getAction());
  }
}
