package org.cyrelin.workflow.tasks;

/**
 * A task run as a Java class inside the workflow's JVM. The TaskValidator checks that the class
 * named by a task descriptor implements it; its run methods come with the execution core
 * (TaskMonitor), which is not built yet.
 */
public interface JavaTask
{
}
