package org.cyrelin.workflow.xml2.pipeline;

/**
 * The kind of a {@link TaskVariable}: which list of its task it stands in.
 */
public enum TaskVariableSet
{
    INPUT,
    OUTPUT,
    ARGUMENT
}
