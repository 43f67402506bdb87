// Stand-in for the host's upgrade task scheduler: logs and keeps each task it is given; nothing runs them here.
package org.sonatype.nexus.scheduling;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class UpgradeTaskScheduler
{
  private static final Logger log = LoggerFactory.getLogger(UpgradeTaskScheduler.class);

  private final List<TaskConfiguration> tasks = new CopyOnWriteArrayList<>();

  public TaskConfiguration createTaskConfigurationInstance(final String typeId) {
    return new TaskConfiguration(typeId);
  }

  public void schedule(final TaskConfiguration configuration) {
    log.info("Scheduled task {}", configuration.getTypeId());
    tasks.add(configuration);
  }

  public List<TaskConfiguration> getTasks() {
    return tasks;
  }
}
