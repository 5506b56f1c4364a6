package org.cyrelin.workflow.execution;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cyrelin.workflow.tasks.JavaTask;

/**
 * The Java task of tasks/upper.xml: writes its input files in capitals to its output, "times"
 * times over.
 */
public class UpperCaseTask implements JavaTask
{
    private File[] in;
    private File[] out;
    private int times;

    public void setIn(File[] in)
    {
        this.in = in;
    }

    public File[] getIn()
    {
        return in;
    }

    public void setOut(File[] out)
    {
        this.out = out;
    }

    public void setTimes(int times)
    {
        this.times = times;
    }

    @Override
    public void prepare(TaskMonitor monitor)
    {
    }

    @Override
    public void execute(TaskMonitor monitor) throws IOException
    {
        StringBuilder text = new StringBuilder();
        for (File f : in)
            text.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).toUpperCase());
        Files.write(out[0].toPath(), text.toString().repeat(times).getBytes(StandardCharsets.UTF_8));
    }
}
