package org.cyrelin.workflow.xml2.tasks;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * <p>
 * Specification of the program a task runs in the Task Description eXtensible
 * Markup Language (XML).
 * </p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "program", propOrder = { "type", "shell", "executable" })
public class Program
{
    @XmlElement
    protected String executable;

    // The type is required in the XML, but a Program built with the no-argument constructor, as
    // TaskDescriptor(String) does, has a null type.
    @XmlAttribute(name = "type", required = true)
    protected ProgramType type;

    @XmlAttribute
    protected Shell shell;

    @XmlAttribute
    protected Boolean quick;

    public String getExecutable()
    {
        return executable;
    }

    public void setExecutable(String value)
    {
        this.executable = value;
    }

    public ProgramType getType()
    {
        return type;
    }

    public void setType(ProgramType value)
    {
        this.type = value;
    }

    public Shell getShell()
    {
        // An absent shell means Shell.STANDARD.
        return (shell == null ? Shell.STANDARD : shell);
    }

    public void setShell(Shell shell)
    {
        this.shell = shell;
    }

    /**
     * Get whether commands of this program can be executed quickly or have to
     * be deferred. This defaults to false.
     * 
     * @return true to execute commands of this program immediately.
     */
    public boolean isQuick()
    {
        // Commands are deferred unless quick is explicitly true.
        return (quick == null ? false : quick.booleanValue());
    }

    public void setQuick(Boolean quick)
    {
        this.quick = quick;
    }

    @Override
    public String toString()
    {
        ToStringBuilder builder = new ToStringBuilder(this,
            ToStringStyle.SHORT_PREFIX_STYLE);

        builder.append("type", type);

        // A switch on a null type throws a NullPointerException, so the switch is skipped until
        // setType has been called.
        if (type != null)
        switch (type)
        {
        case COMMAND_LINE:
            // A null executable prints as "null" inside the quotes.
            builder.append("executable", '"' + executable + '"');
            break;
        case JAVA_CLASS:
            builder.append("class", executable);
            break;
        case INBUILT:
            // The executable is optional for INBUILT programs and is shown only when present.
            if (StringUtils.isNotEmpty(executable))
                builder.append("class", executable);
            break;
        default:
            break;
        }

        return builder.toString();
    }
}
