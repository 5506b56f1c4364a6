/*
 * Records the outcome a scheduler reports for one job: the job id, whether it succeeded, whether
 * it was killed, and an exit code if known. A constructor sets the fields and setters can change
 * them later; toString adds the exit code and killed flag only when the job did not succeed.
 */
package org.cyrelin.workflow.cluster;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class JobResult
{
    private String jobId;
    private boolean success;
    private boolean killed;
    private Integer exitCode;
    
    public JobResult(String jobId)
    {
        // Defaults to an unsuccessful, not-killed result with no exit code.
        this(jobId, false, (Integer) null);
    }
    
    public JobResult(String jobId, boolean success)
    {
        this(jobId, success, (Integer) null);
    }
    
    public JobResult(String jobId, boolean success, Integer exitCode)
    {
        this.jobId = jobId;
        this.success = success;
        this.exitCode = exitCode;
    }
    
    /**
     * This form sets no exit code, so a killed result has a null exit code unless setExitCode is
     * called later.
     */
    public JobResult(String jobId, boolean success, boolean killed)
    {
        this.jobId = jobId;
        this.success = success;
        this.killed = killed;
    }

    public String getJobId()
    {
        return jobId;
    }
    
    public boolean isSuccessful()
    {
        return success;
    }
    
    public void setSuccessful(boolean success)
    {
        this.success = success;
    }

    /**
     * Null means the exit code is not known.
     */
    public Integer getExitCode()
    {
        return exitCode;
    }

    public void setExitCode(Integer exitCode)
    {
        this.exitCode = exitCode;
    }
    
    public boolean wasKilled()
    {
        return killed;
    }

    public void setKilled(boolean killed)
    {
        this.killed = killed;
    }

    @Override
    public String toString()
    {
        ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
        builder.append("jobId", jobId);
        builder.append("success", success);
        // A successful result prints only its id and flag, e.g. JobResult[jobId=42,success=true];
        // failures also show exitCode and killed.
        if (! success)
        {
            builder.append("exitCode", exitCode);
            builder.append("killed", killed);
        }
        return builder.toString();
    }

}
