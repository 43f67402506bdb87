// Stand-in for the host's view facet: answers the requests made to a repository.
package org.sonatype.nexus.repository.view;

import org.sonatype.nexus.repository.Facet;

public interface ViewFacet
    extends Facet
{
  Response dispatch(Request request) throws Exception;
}
