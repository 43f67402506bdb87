// Stand-in for the host's BrowseNodeDAO; the in-memory store needs no DAO.
package org.sonatype.nexus.repository.content.browse.store;

public interface BrowseNodeDAO
{
}
