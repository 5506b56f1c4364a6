/*
 * Starts the launcher. main picks a look and feel by operating system, parses the command-line
 * options into static fields, and may hand a cleanup directory to DeleteDir. It then builds the
 * launcher, which creates MainFrame, places it at (100,100), starts a 500 ms repaint timer and
 * shows the frame. The static fields are shared between main, processArgs and the timer listener.
 */
package com.borland.integration.tools.launcher;

import com.borland.integration.tools.launcher.util.DeleteDir;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Timer;
import javax.swing.UIManager;

@SuppressWarnings({"serial","deprecation"})
public class launcher
{
    private static final long serialVersionUID = 1051L;
    // This is always false, so the constructor validates the frame instead of packing it.
    boolean packFrame = false;
    static Timer frameTimer;

    // The frame is static so the static nested timer listener can repaint it.
    static MainFrame frame;

    static String osname;

    private static ArrayList classes = new ArrayList();
    private static int countSuccess = 0;
    private static int countFailure = 0;

    // This is public static state filled in by main and processArgs. debugging stays false unless
    // -debug is given.
    public static String cdroot = null;
    public static String cleanupdir = null;
    public static boolean debugging = false;
    public static boolean isSolaris = false;
    public static String cdrootInitial = null;

    private static Process disableAutorunProcess = null;

    //construct and initialize main launcher frame
    public launcher() {
        frame = new MainFrame();
        //Validate frames that have preset sizes
        //Pack frames that have useful preferred size info, e.g. from their layout
        if (packFrame) {
            frame.pack();
        }
        else {
            frame.validate();
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        //Setting the frames position.
		
        frame.setLocation(100,100);
		// Fires every 500 ms and calls frameTimerListener.
		frameTimer = new javax.swing.Timer(500, new frameTimerListener());
        frameTimer.start();
        
		frame.setResizable(false);
		frame.setVisible(true);
    }
	
	private static class frameTimerListener implements java.awt.event.ActionListener {
		/**
		 * Computed once per listener. An OS name starting with "mac" turns the repaint off.
		 */
		String osName = System.getProperty("os.name").toLowerCase();
		boolean isMac = osName.substring(0, 3).equals("mac");
		public void actionPerformed(ActionEvent ae) {
			// Any exception from repaint is swallowed, so it never leaves the timer callback.
			try {
				 // periodic repaint, skipped on Mac
				 if(! isMac)
					frame.repaint();
            } catch (Exception gch) {
            }
        }
	}

    private static void processArgs(String args[]) {
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            // The text after "cdroot=" (7 characters) becomes cdroot, and cdrootInitial keeps the
            // full value. On Solaris the last path segment is cut off, so cdroot=/cdrom/disk/java
            // gives /cdrom/disk.
            if (arg.startsWith("cdroot=")) {
                cdroot = arg.substring(7);
                cdrootInitial = cdroot;
                if ( isSolaris ) // Pare off last bit for JAVA on Solaris
                   cdroot = cdroot.substring(0, cdroot.lastIndexOf("/"));
                System.out.println("cdroot is " + cdroot);
            }
            else if (arg.startsWith("cleanupdir=")) {
                // 11 is the length of "cleanupdir=".
                cleanupdir = arg.substring(11);
                System.out.println("cleanupdir is " + cleanupdir);
            }
            else if (arg.equals("-debug")) {
                debugging = true;
            }
            else {
                // usage exits the process, so an unknown argument ends the run before later
                // arguments are read.
                usage("Unknown option:  " + arg);
            }
        }
        // cdroot is the only required option. Without it the program prints usage and exits.
        if (cdroot == null) {
            usage("cdroot not specified");
        }
    }

    private static void usage(String errmsg) {
        System.err.println();
        if (errmsg != null) {
            System.err.println(errmsg);
            System.err.println();
        }
        System.err.println("Usage:  launcher [options]");
        System.err.println(" cdroot=<cdrom root directory> (required)");
        System.err.println(" cleanupdir=<directory to remove on exit>");
        // Every usage error exits with status 1, so this method never returns.
        System.exit(1);
    }

    public static void main(String[] args) {
        try {
           // Solaris gets the cross-platform look and feel and the isSolaris flag, while every
           // other system gets its native look. A failure here is only printed, and startup
           // continues.
           osname = System.getProperty( "os.name" ).toLowerCase(); 
           if (osname.equals("sunos") ||  osname.equals("solaris") )
           {
             UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
             isSolaris = true;
           }
           else
              UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
          
        } catch(Exception e) {
              e.printStackTrace();
        }
        
        // This runs after the OS check because processArgs reads isSolaris when trimming cdroot.
        processArgs(args);
        if (cleanupdir != null) {
            File fdir = new File(cleanupdir);
            if (fdir.exists()) {
                try {
                    // The directory is kept in debug mode or when it does not exist. Otherwise it
                    // is passed to DeleteDir along with the path
                    // <cdroot>/launcher/tools/detachedexec.exe. Any exception from that call is
                    // ignored.
                    if (!debugging) {
                        DeleteDir.shellDelTreeOnExit(fdir, cdroot + File.separator + 
                                    "launcher" + File.separator + "tools" + File.separator + "detachedexec.exe");
                    }
                }
                catch (Exception e) {}
            }
        }
        //Start the launcher
        new launcher();
    }

}
