package org.cyrelin.workflow.xml2.pipeline;

/**
 * The pipeline definition. Only its name is used so far (as the logger of {@link Variables});
 * its model comes with the pipeline loading of this part.
 */
public class Pipeline
{
}
