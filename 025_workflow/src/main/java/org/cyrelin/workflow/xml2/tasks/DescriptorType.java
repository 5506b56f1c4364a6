package org.cyrelin.workflow.xml2.tasks;

/**
 * The kind of a {@link Descriptor}.
 */
public enum DescriptorType
{
    ARGUMENT,
    INPUT,
    OUTPUT
}
