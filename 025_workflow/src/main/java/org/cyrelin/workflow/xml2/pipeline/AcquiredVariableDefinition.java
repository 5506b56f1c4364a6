package org.cyrelin.workflow.xml2.pipeline;

/**
 * A definition a task variable has acquired: its own value, or that of the variable it is wired
 * to through a dependency or a parent task.
 */
public interface AcquiredVariableDefinition
{
    String getValue();
}
