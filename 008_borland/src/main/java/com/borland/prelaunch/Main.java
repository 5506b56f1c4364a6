/*
 * Prepares and starts an installer from a temporary copy of installation media. Called with a
 * folder name, it shows a progress dialog and copies that folder from beside the executable into
 * jbuilder.install.vm under the temp directory. On Unix-like systems it makes the copy executable.
 * It then copies install.jar and launches it with the copied JVM, or /usr/bin/java on Mac OS X.
 * Called without arguments, it only deletes that temporary copy. A failure during preparation is
 * shown in an error box, and the copy is removed.
 */
package com.borland.prelaunch;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Pre launch VM  
 *
 */

public class Main {


    static final Properties sysprop = System.getProperties();
    /**
     * Lowercased once so the OS tests below compare against lowercase literals.
     */
    static final String osName  = sysprop.getProperty("os.name").toLowerCase();
    static final boolean  isMac = osName.equals("mac os x");
    static final String sep     = File.separator;
    static final String pathSep = File.pathSeparator;


    /**
     * Deletes depth-first, removing children before their directory, since a directory must be
     * empty to be deleted. A missing path is ignored.
     */
    private static void removeAll(File dir) throws IOException {

        if (dir.exists()) {
            if (dir.isDirectory()) {
                File files[] = dir.listFiles();
                for (int i = 0; i < files.length; i++)
                    removeAll(files[i]);
            }
            dir.delete();
        }
    }

    /**
     * Returns an unshown dialog owned by a new, never-shown Frame. It is sized 500 by 100, clamped
     * to the screen and centered, so on a 1280 by 1024 screen it is placed at (390, 462).
     */
    private static JDialog createDialog(String title, String msg) {
        try {
            // A look-and-feel failure is only printed, and the dialog keeps the default look.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Frame ec = new Frame();
        JDialog dialog = new JDialog(ec, title);
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();

        Dimension ds = dialog.getSize();
        ds.setSize(500, 100);
        if (ds.height > screenSize.height) ds.height = screenSize.height;
        if (ds.width > screenSize.width) ds.width = screenSize.width;
        JPanel p = new JPanel();
        JLabel lb = new JLabel(msg, SwingConstants.CENTER);
        p.setLayout(new BorderLayout());
        p.add(lb, BorderLayout.CENTER);
        p.setPreferredSize(ds);
        dialog.getContentPane().add(p);
        dialog.setResizable(false);
        dialog.setLocation( (screenSize.width - ds.width) / 2, (screenSize.height - ds.height) / 2);
        dialog.pack();
        return dialog;
    }


    /**
     * main
     *
     * @param args String[]
     */
    public static void main(String[] args) {

        String javaExe = "";
        String installVMHome = "";

        // Takes the first word of os.name: "windows xp" gives "windows", while "linux", which has
        // no space, is used whole.
        int space = osName.indexOf(' ');
        if (space == -1)
            space = osName.length();
        if (osName.substring(0, space).equals("windows"))
            javaExe = "bin/javaw.exe";
        else
            javaExe = "bin/java";

        String tmpDir = sysprop.getProperty("java.io.tmpdir");
        String executable = sysprop.getProperty("borland.executable.path");
        // home is the executable's directory. The borland.executable.path property must be set and
        // must contain a separator, or this line throws.
        String home = executable.substring(0, executable.lastIndexOf(sep));
        File   cleanupDir = new File(tmpDir, "jbuilder.install.vm");
        File   cleanupHome = new File(home);

        String javaPath;
        if (!isMac) {
            // The JVM runs from inside the temporary copy, so the copied media must contain
            // bin/java or bin/javaw.exe.
            installVMHome = new File(cleanupDir, javaExe).getPath();
            javaPath = installVMHome;
        } else {
            installVMHome = "/usr/bin/java";
            javaPath = "/usr/bin/java";
        }

        // without arguments only the temporary copy is removed
        if (args.length == 0) {
            if (cleanupDir.exists())
                try {
                    removeAll(cleanupDir); }
                catch (IOException ex) {
                    System.out.println(ex.getLocalizedMessage());
                    System.exit(1);
                }
            System.exit(0);
        }

        // args[0] names the folder under home whose contents are copied.
        String cdDir = home + sep + args[0];
        JDialog dialog = createDialog("Pipeline", "Preparing Pipeline installation ...");

        try {
            // create gui
            dialog.setVisible(true);
            // create Dir
            cleanupDir.mkdir();

            CopyWorker copyWorker = new CopyWorker(cdDir, cleanupDir.getCanonicalPath());
            copyWorker.copy();

            if (!isMac) {
                // chmod 'ing the goods before stepping into them
                if (!(osName.substring(0, space).toLowerCase().equals("windows"))) {

                    // Recursively grants 755 on the copy so the copied JVM can run. chmod's output
                    // is echoed, and any error is only printed, so preparation continues.
                    String[] parms = {"chmod", "-R", "755", cleanupDir.getAbsolutePath()};
                    Process chmod = null;
                    BufferedReader input = null;
                    try {
                        chmod = Runtime.getRuntime().exec(parms, null, cleanupDir);
                        String line;
                        input = new BufferedReader(new InputStreamReader(chmod.getInputStream()));
                        while ( (line = input.readLine()) != null)
                            System.out.println(line);
                    } catch (Exception ex) {
                        System.out.println(ex);
                    } finally {
                        try {
                            if (input != null)
                                input.close();
                            if (chmod != null) {
                                chmod.getInputStream().close();
                                chmod.getOutputStream().close();
                                chmod.getErrorStream().close();
                            }
                        } catch (IOException ex) {
                            System.out.println(ex);
                        }
                    }
                }
                // a cleanup agent
                File cleanupAgent = new File(cdDir + sep + "setup/cleanup.exe");
                if (cleanupAgent.exists())
                    copyWorker.copyFile(cleanupAgent);
            }

            File installVM = new File(cdDir + sep + "install.jar");
            // Either branch of getTargetFile puts install.jar at the top of the copy. A missing
            // file throws and ends in the error handler.
            copyWorker.copyFile(installVM);

            installVMHome = new File(cleanupDir, "install.jar").getAbsolutePath();
            // The installer receives the executable's directory as cdroot and the temporary copy
            // as cleanupdir, for example java -jar /tmp/jbuilder.install.vm/install.jar cdroot=...
            // cleanupdir=/tmp/jbuilder.install.vm.
            String[] pa = new String[] {javaPath, "-jar", installVMHome, "cdroot=" + cleanupHome.getAbsolutePath(), "cleanupdir=" + cleanupDir.getAbsolutePath()};
            dialog.setVisible(false);
            dialog.dispose();
            dialog = null;
            // start the install jar
            Thread.sleep(2000);
            System.gc();
            Thread.sleep(2000);
            // Starts with the copy as working directory and is not waited for, so main then
            // reaches System.exit.
            Runtime.getRuntime().exec(
                    pa,
                    null,
                    cleanupDir);
        } catch (Exception ex) {
            // dialog is already null here only when the failure came after it was disposed. In
            // that case the error box has no owner.
            if (dialog != null)
                dialog.setVisible(false);
            JOptionPane.showMessageDialog(dialog, ex.getLocalizedMessage(),
                                          "Pipeline", JOptionPane.ERROR_MESSAGE);
            try {
                // Removes the partial copy; a failure here is only printed.
                removeAll(cleanupDir);
            } catch (IOException ex1) {
                System.out.println(ex1.getLocalizedMessage());
            }
            if (dialog != null)
                dialog.dispose();
            dialog = null;
            System.gc();
        }
        System.exit(0);
    }




}
