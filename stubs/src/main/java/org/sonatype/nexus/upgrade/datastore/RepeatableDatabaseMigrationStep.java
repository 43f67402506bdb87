// Stand-in for the host's repeatable migration step, run on the database at each start.
package org.sonatype.nexus.upgrade.datastore;

import java.sql.Connection;

public interface RepeatableDatabaseMigrationStep
{
  void migrate(Connection connection) throws Exception;

  Integer getChecksum();
}
