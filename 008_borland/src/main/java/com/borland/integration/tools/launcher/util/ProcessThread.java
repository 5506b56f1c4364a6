/*
 * Runs one launcher command on its own thread. $EXIT ends the JVM and $SLEEP pauses the thread;
 * any other command has its $PWD, $IE, $CDROOT and $CLEANUPDIR tokens substituted and is handed to
 * a Runner. When the testing marker file exists the command is not run: the first element from
 * Runner.parseCommand is checked for existence and the outcome is shown in a dialog on the event
 * dispatch thread. The frame and DialogManager are static, set by the two-argument constructor and
 * shared by every instance.
 */
package com.borland.integration.tools.launcher.util;

import com.borland.integration.tools.launcher.launcher;
import com.borland.integration.tools.util.Runner;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ProcessThread extends Thread
{
    public Runner proc; 
    public String cmd;
    /**
     * Cached result of testingLauncher, filled on the first call.
     */
    private static boolean isTestingLauncher = false;
    private static boolean testingCalculated = false;
    // Programmatically detect current OS
    final static String currentOS = System.getProperty("os.name").toLowerCase();
    final static String currentDir = System.getProperty("user.dir");
    final static String slash = System.getProperty("file.separator");
    final static String CMD_PWD = "$PWD";
    final static String CMD_IE = "$IE";
    final static String CMD_EXIT = "$EXIT";
    final static String CMD_SLEEP = "$SLEEP";
    final public static String cdroot_var = "$CDROOT";
    final public static String cleanupdir_var = "$CLEANUPDIR";
    final static String oldExp = "cmd /c start /min";
    final static String newExp = "explorer";

    /**
     * Text substituted for $IE; run() switches it to the cmd form on Windows NT, and because it is
     * static it stays switched for all instances.
     */
    static String explorer = newExp;

    static JFrame theFrame;
    private boolean errOcurred;
    /**
     * Test-mode dialogs from any instance use the DialogManager of the latest frame-constructed
     * instance; the one-argument constructor never sets it.
     */
    static DialogManager theDM;
    protected String executable = null;

    public ProcessThread(String command)
    {
        cmd = command;
        errOcurred = false;
    }

    public ProcessThread(JFrame frame, String command)
    {
        cmd = command;
        theFrame = frame;
        errOcurred = false;
        theDM = new DialogManager(theFrame);
    }

    public static boolean testingLauncher() {
        if (!testingCalculated) {        
            // Checks a fixed marker file only once; later calls reuse the cached answer even if
            // the file appears or disappears.
            isTestingLauncher = new File("C:\\cbx_launcher_testing.txt").exists();
            testingCalculated = true;
        }
        return isTestingLauncher;
    }
    public void run()
    {
        System.out.println("Command to execute: " + cmd);
        if (currentOS.equals("windows nt")) {
            explorer = oldExp;
        }
        // Checked before $SLEEP, so a command containing both exits.
        if (cmd.indexOf(CMD_EXIT) > -1) {
            System.exit(0);
        }
        if (cmd.indexOf(CMD_SLEEP) > -1) {
            // Example: x $SLEEP 5 becomes $SLEEP 5, longer than 7 characters, so the text after
            // its first space gives 5000 ms; a bare $SLEEP sleeps the default 10 seconds.
            cmd = cmd.substring(cmd.indexOf(CMD_SLEEP));
            String sleepSecs = "10";
            if (cmd.length() > CMD_SLEEP.length()+1) {
                sleepSecs = cmd.substring(cmd.indexOf(" ")+1);
            }
            System.out.println("SLEEP seconds=" + sleepSecs);
            try {
                // A non-numeric count is reported and the thread returns without sleeping; an
                // interrupt just ends the sleep early.
                Thread.sleep(Integer.parseInt(sleepSecs)*1000);
            }
            catch (java.lang.NumberFormatException nfe) {
                System.err.println("Invalid number of seconds to sleep for");
            } catch (java.lang.InterruptedException ie) {}
            return;
        }

        // create a proc
        proc = new Runner();
        System.out.println("New Process Thread Created");

        // Substitute the tokens in the command
        String command = cmd;
        // Tokens are replaced in this order on a copy, so cmd keeps the unsubstituted text.
        command = replaceTokens(command, CMD_PWD, currentDir );
        command = replaceTokens(command, CMD_IE, explorer);
        command = replaceTokens(command, cdroot_var, com.borland.integration.tools.launcher.launcher.cdroot);
        command = replaceTokens(command, cleanupdir_var, com.borland.integration.tools.launcher.launcher.cleanupdir);
        System.out.println("Command to execute: " + command);
        if (testingLauncher()) {
            executable = Runner.parseCommand(command)[0];
            // The bare name explorer is accepted without a file check.
            if (new File(executable).exists() || executable.equals("explorer")) {
                Runnable runner = new Runnable() {
                    public void run() {
                        theDM.DisplayOKDialog("Launcher test - Success!", "<html>The executable was found:<br>Path: "+executable+"</html>");
                    }
                };
                // Dialogs are shown on the event dispatch thread, directly if already on it and
                // otherwise queued with invokeLater.
                if (SwingUtilities.isEventDispatchThread())
                    runner.run();
                else
                    SwingUtilities.invokeLater(runner);
            } else {
                Runnable runner = new Runnable() {
                    public void run() {
                        ArrayList lines = new ArrayList();
                        lines.add(0, "Executable not found: "+executable);
                        // A name with no slash or backslash also gets a hint that it may be found
                        // on the path.
                        if (executable.indexOf("\\") == -1 && executable.indexOf("/") == -1) {
                            lines.add(1, "Perhaps this command can be found on the path?");
                        }
                        theDM.DisplayErrorMessageDialog("Launcher test result", 1, lines);
                    }
                };
                if (SwingUtilities.isEventDispatchThread())
                    runner.run();
                else
                    SwingUtilities.invokeLater(runner);
            }
        } else {
            proc.run(command);
        }
    }

    // Replace all occurrences of rep with nw as contained in src.
    public static String replaceTokens(String src, String rep, String nw ) {
      // Each search resumes after the previous match, so replacement text is never rescanned:
      // replacing $PWD with C: in $PWD/a$PWD gives C:/aC:.
      int strt=0, pos;
      String nline = "";
      while ( (pos = src.indexOf( rep, strt )) != -1 )
      {
        nline = nline + src.substring( strt, pos ) + nw;
        strt = pos + rep.length();
      }

      nline = nline + src.substring( strt );
      return nline;
    }

    public boolean getErrOcurred()
    {
        return errOcurred;
    }
}
