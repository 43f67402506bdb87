// Stand-in for the host's ContentRepositoryDAO; the in-memory store needs no DAO.
package org.sonatype.nexus.repository.content.store;

public interface ContentRepositoryDAO
{
}
