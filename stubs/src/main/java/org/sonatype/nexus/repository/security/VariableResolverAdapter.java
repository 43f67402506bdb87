// Stand-in for the host's "simple" permission variable resolver; nothing reads it here.
package org.sonatype.nexus.repository.security;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@Qualifier("simple")
public class VariableResolverAdapter
{
}
