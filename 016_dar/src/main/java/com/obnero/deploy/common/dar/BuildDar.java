package com.obnero.deploy.common.dar;

import com.klg.jclass.util.JCLocaleManager;
import com.obnero.deploy.common.option.OptParser;
import com.obnero.deploy.common.option.Option;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Main class for the DAR tool.
 * It processes command line options, hands them to
 * BuildDarWorker and reports errors.
 *
 */
public class BuildDar {
    
    
    /**
     * Array of String containing command line arguments.
     */
    
    protected String commandLineArgs[];
    
    /**
     * Instance of locale specific JCLocaleManager to return localized Strings for output messages.
     */
    
    protected static JCLocaleManager li = JCLocaleManager.getDefault();
    
    /**
     * Constructor without command line arguments.
     */
    
    public BuildDar() {
        // Registers the DAR resource bundle with the shared default locale manager, so that the
        // static li field can resolve the "dar ..." message keys used below.
        JCLocaleManager.getDefault().add("com.obnero.deploy.common.dar.resources.LocaleInfo");
        String debug = System.getProperty("deploy.debug_on");
        if (debug != null && debug.equalsIgnoreCase("true")) {
        }
    }
    
    /**
     * Constructor taking the command line arguments.
     * @param args array of String containing command line arguments
     */
    public BuildDar(String args[]) {
        JCLocaleManager.getDefault().add("com.obnero.deploy.common.dar.resources.LocaleInfo");
        String debug = System.getProperty("deploy.debug_on");
        if (debug != null && debug.equalsIgnoreCase("true")) {
        }
        setArgs(args);
    }
    
    /**
     * Stores a copy of the given command line arguments.
     * @param args the command line arguments
     */
    
    public void setArgs(String[] args) {
        // Keeps its own copy, so later changes to the caller's array do not change the options
        // that get parsed.
        commandLineArgs = new String[args.length];
        System.arraycopy(args,0,commandLineArgs,0,args.length);
    }
    
    /**
     * Starts the process.
     * @throws DarFileAccessException
     * @throws DarXMLException
     * @throws DarCommandOptionException
     */
    
    public void start() throws DarFileAccessException, DarXMLException, DarCommandOptionException {
        processCommandLine();
    }
    
    /**
     * Processes command line options.
     * @throws DarFileAccessException
     * @throws DarXMLException
     * @throws DarCommandOptionException
     */
    
    protected void processCommandLine()
            throws DarFileAccessException, DarXMLException, DarCommandOptionException {
        
        // add a new worker
        BuildDarWorker bdw = new BuildDarWorker();
        String commandHelp = li.getString("dar create command line help");
        
        // With no arguments at all, the help text is reported through the exception instead of
        // running the worker.
        if (commandLineArgs == null || commandLineArgs.length == 0) {
            throw new DarCommandOptionException(commandHelp);
        }
        
        // The four options created with true (classpath, changedir, platform) are the ones whose
        // values are later read back through getState; the rest take their argument from
        // getOptionArg when they occur.
        Option opt[] = new Option[10];
        opt[0] = new Option(true, 1, 'c', "classpath");
        opt[1] = new Option(true, 1, 'C', "changedir");
        opt[2] = new Option(false, 1, 'd', "dar");
        opt[3] = new Option(false, 1, 'f', "filelist");
        opt[4] = new Option(false, 1, 'b', "bundle");
        opt[5] = new Option(true, 1, 'P', "platform");
        opt[6] = new Option(false, 1, 'v', "version");
        opt[7] = new Option(false, 1, 'x', "xml");
        opt[8] = new Option(false, -1, 'h', "help");
        opt[9] = new Option(false, -1, 'j', "crackjars");
        
        OptParser parser = new OptParser(opt, commandLineArgs);
        
        try {
            // Every branch that adds an item appends exactly one entry to each of the worker's
            // four lists (classpath, file names, platform, change dir), because the worker reads
            // them by a shared index.
            for (int option; (option = parser.getOption()) != -1;) {
                switch (option) {
                    default: {
                        String message = MessageFormat.format(li.getString("dar message unrecognized option"),
                                new Integer(option));
                        throw new DarCommandOptionException(message, commandHelp);
                    }
                    case 'h':
                        throw new DarCommandOptionException(commandHelp);
                    case 'd':
                        bdw.setDar(parser.getOptionArg());
                        break;
                    case 'f':
                        // Each line of the file list, trimmed, becomes one entry that uses the
                        // classpath, platform and change directory in effect at this point of the
                        // command line.
                        String filename = parser.getOptionArg();
                        // need to process the filelist here
                        BufferedReader reader = null;
                        try {
                            reader = new BufferedReader(new FileReader(filename));
                        } catch (IOException ioe) {
                            String message = MessageFormat.format(li.getString("dar error finding filelist"), filename);
                            throw new DarFileAccessException(message, ioe);
                        }
                        String s;
                        try {
                            while ((s = reader.readLine()) != null) {
                                String fileToAdd = s.trim();
                                bdw.addClasspath(parser.getState("classpath"));
                                bdw.addFileNames(fileToAdd);
                                // A missing platform means "all", and a missing change directory
                                // means the current working directory, as for plain file
                                // arguments.
                                if (parser.getState("platform") == null) {
                                    bdw.addPlatform("all");
                                } else {
                                    bdw.addPlatform(parser.getState("platform"));
                                }
                                if (parser.getState("changedir") == null) {
                                    bdw.addChangeDir(System.getProperty("user.dir"));
                                } else {
                                    bdw.addChangeDir(parser.getState("changedir"));
                                }
                            }
                        } catch (IOException ioe) {
                            String message =
                                    MessageFormat.format(li.getString("dar error reading filelist"), filename);
                            throw new DarFileAccessException(message, ioe);
                        } finally {
                            try {
                                reader.close();
                            } catch (IOException ignored) {
                            }
                        }
                        break;
                    case 'b':
                        bdw.setBundle(parser.getOptionArg());
                        break;
                    case 'v':
                        bdw.setVersion(parser.getOptionArg());
                        break;
                    case 'x':
                        bdw.setTemplate(parser.getOptionArg());
                        break;
                    case 'j':
                        bdw.setCrackJars(true);
                        break;
                    // A classpath entry has a null file name, which the worker takes as "add to
                    // the JRE classpath, not to the archive". Giving -c also turns off the
                    // automatic classpath entry for jar files.
                    case 'c':
                        bdw.setAutoAddJars(false);
                        if (parser.getState("platform") == null) {
                            bdw.addPlatform("all");
                        } else {
                            bdw.addPlatform(parser.getState("platform"));
                        }
                        bdw.addClasspath(parser.getOptionArg());
                        bdw.addChangeDir(null);
                        bdw.addFileNames(null);
                        break;
                    // Nothing to do here; the platform value is read through getState when later
                    // file, filelist or classpath arguments are handled.
                    case 'P':
                        break;
                    // Same as -P: the change directory is only read back for the entries that
                    // follow.
                    case 'C':
                        break;
                    // Code 1 is handled as a plain file or directory argument, which is expanded
                    // into one entry per file found.
                    case 1:
                        String dir_state = parser.getState("changedir");
                        if (dir_state == null) {
                            dir_state = System.getProperty("user.dir");
                        }
                        Vector temp = processFiles(dir_state,parser.getOptionArg());
                        String platform_state = parser.getState("platform");
                        if (platform_state == null) {
                            platform_state = "all";
                        }
                        for (int i = 0; i < temp.size(); i++) {
                            bdw.addChangeDir(dir_state);
                            bdw.addClasspath(null);
                            bdw.addFileNames((String)temp.elementAt(i));
                            bdw.addPlatform(platform_state);
                        }
                        break;
                }
            }
        } catch (IllegalArgumentException iae) {
            String message = MessageFormat.format(li.getString("dar message error parsing command options"),
                    iae.getMessage());
            throw new DarCommandOptionException(message, commandHelp);
        }
        
        // The worker runs only after every argument has been consumed, so the order of the options
        // decides which settings each entry receives.
        bdw.start();
    }
    
    /**
     * Builds the list of files to add, relative to the given directory.
     * @param directory the root directory of the file system
     * @param file the file or directory name to process
     * @return Vector the lists of files for a directory
     */
    
    protected Vector processFiles(String directory, String file) {
        // For directory "/app" and file "lib", where /app/lib is a directory holding a.jar, this
        // returns "/lib" and "/lib/a.jar". The names keep a leading separator because the prefix
        // that gets cut off has no trailing one.
        Vector workVector = new Vector();
        File recurseFile = null;
        
        // add / at end of directory if needed
        if (!directory.endsWith(File.separator)) {
            directory = directory + File.separator;
        }
        
        // delete the leading slash for our relative name
        if (file.startsWith(File.separator)) {
            // Only one leading separator is removed, so the name is resolved relative to the
            // directory.
            file = file.substring(1, file.length());
        }
        
        // "." stands for the whole directory. Its contents are listed without the directory
        // itself.
        if (file.equals(".")) {
            recurseFile = new File(directory);
        } else {
            // check if we're parsing a directory or simple file
            String fileName = directory + file;
            File tempFile = new File(fileName);
            
            if (tempFile.isDirectory()) {
                recurseFile = new File(directory + file);
            } else {
                // Anything that is not a directory is returned as given, without checking that it
                // exists.
                workVector.add(file);
                return workVector;
            }
        }
        
        // turn the root directory into an absolute path
        directory = new File(directory).getAbsolutePath();
        
        // start recursing out the directory structure
        recurseFileStructure(recurseFile, workVector, directory);
        
        return workVector;
    }
    
    /**
     * Recursively processes the file structure and "chops" off the part of the absolute path that isn't relative to the app.
     * @param file the file name to be processed
     * @param fileList the lists of files for a directory
     * @param pathPrefix the prefix of the path
     */
    
    protected void recurseFileStructure(File file, Vector fileList, String pathPrefix) {
        // set up the end length of our string so we can parse out the path prefix
        int prefix_length = pathPrefix.length();
        // Directories are listed before their contents. The prefix cut assumes every path found
        // lies under pathPrefix.
        File[] tempList = file.listFiles();
        String tempString;
        if (tempList == null) {
            return;
        }
        
        for (int i = 0; i < tempList.length; i++) {
            if (tempList[i].isDirectory()) {
                tempString = tempList[i].getAbsolutePath();
                // For prefix "/app" and path "/app/lib/a.jar", this leaves "/lib/a.jar".
                tempString = tempString.substring(prefix_length);
                fileList.add(tempString);
                recurseFileStructure(tempList[i], fileList, pathPrefix);
            } else {
                tempString = tempList[i].getAbsolutePath();
                tempString = tempString.substring(prefix_length);
                fileList.add(tempString);
            }
        }
    }
    
    
    /**
     * Runs the DAR tool with the given command line arguments
     * and prints any error that occurs.
     * @param args All command line arguments
     */
    
    public static void main(String[] args) {
        BuildDar dar_builder = new BuildDar(args);
        // File access errors come first so that they print their full details. Other DAR errors
        // print only their message.
        try {
            dar_builder.start();
        } catch (DarFileAccessException dfae) {
            System.out.println("The DAR tool encountered an error in file access:");
            dfae.printDetails(System.out);
        } catch (DarException dfae) {
            System.out.println("The DAR tool encountered an error:");
            System.out.println(dfae.getMessage());
        }
    }
}
