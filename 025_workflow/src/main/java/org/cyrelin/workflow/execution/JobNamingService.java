package org.cyrelin.workflow.execution;

import org.cyrelin.workflow.PipelineConfig;
import org.cyrelin.workflow.xml2.pipeline.Task;

/**
 * Supplies default job names. Implementations decide the format from the pipeline configuration
 * and the task.
 */
public interface JobNamingService 
{
    /**
     * Get the default base name for a job, determined by the pipeline and the kind of
     * job (task) that is being executed.
     * 
     * @param config the pipeline configuration.
     * @param task the task whose underlying job is being named here.
     * @return the default name of a job with the given pipeline and task.
     */
    String getDefaultName(PipelineConfig config, Task task);
}
