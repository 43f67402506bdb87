/*
 * Security facet for Hugging Face repositories; all permission logic comes from
 * SecurityFacetSupport, wired with this format's security contributor, the content permission
 * checker and a variable resolver.
 */
package com.telralix.nexus.repository.huggingface.internal.security;

import jakarta.inject.Inject;

import org.sonatype.nexus.repository.security.ContentPermissionChecker;
import org.sonatype.nexus.repository.security.SecurityFacetSupport;
import org.sonatype.nexus.repository.security.VariableResolverAdapter;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class HuggingFaceSecurityFacet
    extends SecurityFacetSupport
{
  /**
   * Prototype scope creates a new facet on each lookup, and the "simple" qualifier picks that
   * variable resolver adapter.
   */
  @Inject
  public HuggingFaceSecurityFacet(
      final HuggingFaceFormatSecurityContributor securityContributor,
      @Qualifier("simple") final VariableResolverAdapter variableResolverAdapter,
      final ContentPermissionChecker contentPermissionChecker)
  {
    super(securityContributor, variableResolverAdapter, contentPermissionChecker);
  }
}
