package org.cyrelin.workflow;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cyrelin.workflow.xml2.metadata.MetaData;

/**
 * The parameters of a pipeline run, kept as the variables of its {@link MetaData}.
 */
public class PipelineConfig
{
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([\\w\\.]+)\\}");

    private MetaData metaData = new MetaData();

    public void setVariable(String name, String value)
    {
        metaData.setVariable(name, value);
    }

    /**
     * Replace each ${<i>name</i>} in a string with the value of the variable of that name.
     * Placeholders of undefined variables stay as they are.
     */
    public String formatString(String str)
    {
        Matcher m = PLACEHOLDER.matcher(str);
        StringBuffer b = new StringBuffer();
        while (m.find())
        {
            String value = metaData.getVariable(m.group(1));
            m.appendReplacement(b, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        m.appendTail(b);
        return b.toString();
    }
}
