package org.cyrelin.workflow.execution;

import java.io.File;
import java.util.Map;

import org.cyrelin.workflow.xml2.metadata.Specialisation;
import org.cyrelin.workflow.xml2.metadata.SpecialisationSet;
import org.cyrelin.workflow.xml2.pipeline.Output;

/**
 * Checks required output counts against the number of active specialisations in the pipeline's
 * metadata specialisation set.
 */
public class SpecialisationSetTaskMonitorDelegate extends StandardTaskMonitorDelegate
{
    public SpecialisationSetTaskMonitorDelegate(TaskMonitor monitor)
    {
        super(monitor);
    }
    
    /**
     * Get the number of active specialisations.
     * 
     * @return the number of active specialisations.
     */
    protected int getNumberOfActiveSpecialisations()
    {
        // These checks depend on the metadata specialisation set of the pipeline configuration.
        SpecialisationSet specSet = monitor.getConfiguration().getMetaDataSpecialisationSet();
        
        // A missing set is an error rather than zero specialisations.
        if (specSet == null)
            throw new IllegalStateException("No specialisation set current in pipeline config.");
        
        // Only active specialisations count. For example, 3 specialisations with 2 active gives 2.
        int activeSpecialisations = 0;
        for (Specialisation s: specSet.getSpecialisations())
        {
            if (s.isActive())
                ++activeSpecialisations;
        }
        
        return activeSpecialisations;
    }

    /**
     * Overrides the outputsCorrect method in StandardTaskMonitorDelegate
     * to check the output counts against the number of active specialisations.
     * 
     * @param outputs the outputs of the monitor task.
     * @return if the outputs are present and correct.
     */
    @Override
    public boolean outputsCorrect(Map<String,File[]> outputs)
    {
        // This stays true only if every checked, required output passes.
        boolean present = true;
        
        int activeSpecialisations = getNumberOfActiveSpecialisations();
        
        // Only those required outputs that are checked. Optional outputs won't be counted.
        for (Output output: task.getOutputs())
        {
            if (task.shouldCheckOutput(output.getName()) && 
                output.getDescriptor().isRequired())
            {
                // The array on the monitor might have size 0, or it may have one or more
                // values within it.
                File[] outFiles = outputs.get(output.getName());
                        
                switch (output.getDescriptor().getPlurality())
                {
                // If there is to be one specified by the task descriptor, then there MUST be that
                // number of active specialisations, so that there is one file per specialisation.
                case SINGLE:
                    // One file per active specialisation. The files' existence is not checked for
                    // SINGLE.
                    present = present && (outFiles.length == activeSpecialisations);
                    break;
            
                // If "multiple" then there MUST be the expected number (if given) times the number of
                // active specialisations.
                case MULTIPLE:
                    // Note: in this case there is no numbering on the specialisation names. Also, the
                    // output present checking doesn't do any checking on whether the name has got any
                    // specialisation name as the prefix.
                    if (output.getExpectedNumber() == null)
                        present = present && (outFiles.length == activeSpecialisations);
                    else
                        present = present && (outFiles.length == 
                                              output.getExpectedNumber() * activeSpecialisations);
                    // We do need to test that the files are present.
                    for (File f: outFiles)
                        present = present && f.exists();
                    break;
                        
                // Singles and multiples handled; there are no other plurality declarations possible.
                }
            }
        }
        
        return present;
        
    }

    /**
     * Overrides the getIncorrectOutputs method in StandardTaskMonitorDelegate
     * to check the output counts against the number of active specialisations.
     * 
     * @param outputs the outputs of the monitor task.
     * @param exception the exception that will record incorrect outputs.
     */
    @Override
    public void getIncorrectOutputs(Map<String,File[]> outputs, IncorrectOutputsException exception)
    {
        // This follows outputsCorrect. A wrong count is recorded as incorrect. A right count with
        // any file absent is recorded once as missing.
        int activeSpecialisations = getNumberOfActiveSpecialisations();
        
        // Only those required outputs that are checked. Optional outputs won't be counted.
        for (Output output: task.getOutputs())
        {
            if (task.shouldCheckOutput(output.getName()) && 
                output.getDescriptor().isRequired())
            {
                // The array on the monitor might have size 0, or it may have one or more
                // values within it.
                File[] outFiles = outputs.get(output.getName());

                assert outFiles != null : "Missing File array for output " + output.getName();
                
                // This flag makes it possible to avoid checking for missing if
                // we already know it is an incorrect output.
                boolean recorded = false;

                switch (output.getDescriptor().getPlurality())
                {
                // If there is to be one specified by the task descriptor, then there MUST be that
                // number of active specialisations, so that there is one file per specialisation.
                // There is no way in which a missing output can be divorced from an incorrect count.
                case SINGLE:
                    // SINGLE outputs are never recorded as missing, only as incorrect.
                    if (outFiles.length != activeSpecialisations)
                        exception.addIncorrectOutput(output);
                    break;
            
                // If "multiple" then there MUST be the expected number (if given) times the number of
                // active specialisations.
                case MULTIPLE:
                    if (output.getExpectedNumber() == null)
                    {
                        if (outFiles.length != activeSpecialisations)
                        {
                            exception.addIncorrectOutput(output);
                            recorded = true;
                        }
                    }
                    else
                    {
                        if (outFiles.length != 
                            output.getExpectedNumber() * activeSpecialisations)
                        {
                            exception.addIncorrectOutput(output);
                            recorded = true;
                        }
                    }
                    // We do need to test that the files are present, because the count might
                    // be correct but there might not be output to them.
                    if (!recorded)
                    {
                        for (File f: outFiles)
                        {
                            if (!f.exists())
                            {
                                exception.addMissingOutput(output);
                                // Stopping here records the output as missing only once, however
                                // many of its files are absent.
                                break;
                            }
                        }
                    }
                    break;
                        
                // Singles and multiples handled; there are no other plurality declarations possible.
                }
            }
        }
    }
}
