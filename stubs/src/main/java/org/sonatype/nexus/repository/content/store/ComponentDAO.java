// Stand-in for the host's ComponentDAO; the in-memory store needs no DAO.
package org.sonatype.nexus.repository.content.store;

public interface ComponentDAO
{
}
