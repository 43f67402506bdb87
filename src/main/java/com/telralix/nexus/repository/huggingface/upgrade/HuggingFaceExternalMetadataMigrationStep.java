/*
 * A database migration step that does no SQL work of its own and ignores the connection it is
 * given. When run, it schedules a background task of type external.blobstore.metadata, limited to
 * the Hugging Face format, with repositoryName set to the wildcard *.
 */
package com.telralix.nexus.repository.huggingface.upgrade;

import com.google.common.base.Preconditions;
import com.telralix.nexus.repository.huggingface.HuggingFaceFormat;

import jakarta.inject.Inject;

import java.sql.Connection;

import org.sonatype.nexus.scheduling.TaskConfiguration;
import org.sonatype.nexus.scheduling.UpgradeTaskScheduler;
import org.sonatype.nexus.upgrade.datastore.RepeatableDatabaseMigrationStep;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Scope("prototype")
@Component
public class HuggingFaceExternalMetadataMigrationStep
    implements RepeatableDatabaseMigrationStep
{
  private UpgradeTaskScheduler scheduler;
  
  @Inject
  public HuggingFaceExternalMetadataMigrationStep(final UpgradeTaskScheduler scheduler) {
    this.scheduler = Preconditions.checkNotNull(scheduler);
  }
  
  @Override
  public void migrate(final Connection connection) throws Exception {
    TaskConfiguration configuration =
        scheduler.createTaskConfigurationInstance("external.blobstore.metadata");
    configuration.setString("external.metadata.repository.format", HuggingFaceFormat.NAME);
    configuration.setString("repositoryName", "*");
    scheduler.schedule(configuration);
  }

  /**
   * Returns the constant 1, so every call reports the same checksum.
   */
  @Override
  public Integer getChecksum() {
    return 1;
  }
}
