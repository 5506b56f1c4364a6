package com.borland.integration.tools.launcher.state;

import com.borland.integration.tools.util.ExecProcess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Returns True if the current user is an Administrator
 */
public class IsAdminUser extends AbstractLauncherState {
    private static boolean isAdmin = false;
    private static boolean isResultCalculated = false;

    public IsAdminUser() {}

    public boolean getResult() throws Exception{
        if (isResultCalculated)
            return isAdmin;
        
        if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {
            //get a temp directory
            String dir_name = System.getProperty("java.io.tmpdir");
            if (dir_name == null)           // couldn't get the temp dir! Assume it's C:\temp
                dir_name = "c:\\temp";
            File dir = new File(dir_name);
            if (!dir.exists() && !dir.mkdirs())  //directory doesn't exist yet! Attempt to create it
                throw new Exception("Unable to create temp directory: " + dir_name);
            
            // Get IsAdmin.exe from the resource bundle
            InputStream isAdminInput = this.getClass().getResourceAsStream("IsAdmin.exe");
            if (isAdminInput == null)
                throw new Exception("Unable to get IsAdmin.exe resource");

            byte buf[] = new byte[8192];

            FileOutputStream fout = null;
            try {
            fout = new FileOutputStream(dir_name+"\\IsAdmin.exe");

            // Copy the resource to the temp directory
            int len;
            while((len = isAdminInput.read(buf)) != -1) {
                fout.write(buf, 0, len);
            }
            fout.flush();

            fout.close();
            fout = null;

            isAdminInput.close();
            isAdminInput = null;
            } finally {
                try {
                    if (fout != null) fout.close();
                } finally {
                    if (isAdminInput != null) isAdminInput.close();
                }
            }

            int exitValue = -1;
            BufferedReader stdInput = null;
            String s = null;

            //Launch IsAdmin.exe and get it's output
            //Output will be a 1 if admin, or 0 if not admin
            ExecProcess proc = new ExecProcess();

            proc.setCommand(dir_name+"\\IsAdmin.exe");
            exitValue = proc.launch();

            //give a time period for exec process to finish with IsAdmin.exe.
            //This prevents an unable to delete IsAdmin.exe error
            try{
                Thread.currentThread().sleep(100);
            }catch(Exception e) {}

            File binfile = new File(dir_name+"\\IsAdmin.exe");
            binfile.delete();

            if (exitValue == 0) {       // IsAdmin exited normally

                String output = proc.getProcOutput().toString().trim();

                if (output.equals("1")) {
                    isAdmin = true;
                    isResultCalculated = true;
                    return isAdmin;
                }
                else if (output.equals("0")) {
                    isAdmin = false;
                    isResultCalculated = true;
                    return isAdmin;
                }
                else
                    throw new Exception("Unrecognized output from IsAdmin.exe: \'" + output + "\'");

            }else                                              // IsAdmin exited prematurely.
                throw new Exception("Exit code returned from IsAdmin.exe: " + Integer.toString(exitValue));
        }
        else {
            // on non-Windows systems only root counts as an administrator
            if (System.getProperty("user.name").equals("root")) {
                isAdmin = true;
                isResultCalculated = true;
                return isAdmin;
            }
            else {
                isAdmin = false;
                isResultCalculated = true;
                return isAdmin;
            }
        }
        
    }
}
