package org.cyrelin.workflow.xml2.pipeline;

import java.util.List;

/**
 * Something that holds tasks to run: a pipeline, or a task with subtasks.
 */
public interface TaskContainer
{
    List<Task> getTasks();
}
