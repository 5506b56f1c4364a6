package org.cyrelin.workflow;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cyrelin.workflow.xml2.metadata.MetaData;
import org.cyrelin.workflow.xml2.metadata.SpecialisationSet;
import org.cyrelin.workflow.xml2.pipeline.Pipeline;

/**
 * The parameters of a pipeline run, kept as the variables of its {@link MetaData}.
 */
public class PipelineConfig
{
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([\\w\\.]+)\\}");

    private MetaData metaData = new MetaData();

    private Pipeline pipelineDefinition;

    public void setVariable(String name, String value)
    {
        metaData.setVariable(name, value);
    }

    /**
     * @return the pipeline file: a path, or "classpath:" and a resource, which may hold ${<i>name</i>}
     *         placeholders.
     */
    public String getPipelineFile()
    {
        return metaData.getPipeline();
    }

    public void setPipelineFile(String pipelineFile)
    {
        metaData.setPipeline(pipelineFile);
    }

    /**
     * @return the meta data's one specialisation set without an identifier, or null.
     */
    public SpecialisationSet getMetaDataSpecialisationSet()
    {
        return metaData.getSpecialisationSet((String) null);
    }

    /**
     * Set the pipeline loaded from the pipeline file.
     */
    public void setPipelineDefinition(Pipeline pipeline)
    {
        pipelineDefinition = pipeline;
    }

    /**
     * @return the meta data's temporary directory, or the JVM's if none is set.
     */
    public File getTemporaryDirectory()
    {
        String dir = metaData.getTempDirectory();
        return new File(dir == null ? System.getProperty("java.io.tmpdir") : formatString(dir));
    }

    /**
     * Replace each ${<i>name</i>} in a string with the value of the variable of that name: set on
     * this config, else in the pipeline definition's variables block.
     * Placeholders of undefined variables stay as they are.
     */
    public String formatString(String str)
    {
        Matcher m = PLACEHOLDER.matcher(str);
        StringBuffer b = new StringBuffer();
        while (m.find())
        {
            String value = metaData.getVariable(m.group(1));
            if (value == null && pipelineDefinition != null)
                value = pipelineDefinition.getVariable(m.group(1));
            m.appendReplacement(b, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        m.appendTail(b);
        return b.toString();
    }
}
