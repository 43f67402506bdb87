// Stand-in for the host's AssetDAO; the in-memory store needs no DAO.
package org.sonatype.nexus.repository.content.store;

public interface AssetDAO
{
}
