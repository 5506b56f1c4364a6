/*
 * Runs an external exporter program as a child process and reports its exit status as an
 * ExportResult. The constructor finds the directory of the jar holding this class and keeps it as
 * the default program location. setProperties copies the caller's properties and prebuilds extra
 * name=value arguments from index 4 of a shared argument array. Each export call fills the first
 * four slots with the program path, the Base64-encoded input and output paths and the output id,
 * starts the process and drains its output streams. It then either waits with no limit or polls
 * until a timeout.
 */
package com.miredex.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Properties;

public class Export {
    /**
     * Argument names passed to the exporter; the two ending in _u carry values produced by
     * encodeBase64.
     */
    private static final String inputPathKey = "inputpath_u";
    private static final String outputPathKey = "outputpath_u";
    private static final String outputIdKey = "outputid";
    private static final String wcaFlagKey = "fi_htmlwca";
    private static final String agFlagKey = "fi_htmlag";
    /**
     * Standard Base64 alphabet; encodeBlock indexes it with each 6-bit group, so it must hold
     * exactly these 64 entries in this order.
     */
    private static final byte[] base64Alphabet = {(byte)'A',
                                                  (byte)'B',
                                                  (byte)'C',
                                                  (byte)'D',
                                                  (byte)'E',
                                                  (byte)'F',
                                                  (byte)'G',
                                                  (byte)'H',
                                                  (byte)'I',
                                                  (byte)'J',
                                                  (byte)'K',
                                                  (byte)'L',
                                                  (byte)'M',
                                                  (byte)'N',
                                                  (byte)'O',
                                                  (byte)'P',
                                                  (byte)'Q',
                                                  (byte)'R',
                                                  (byte)'S',
                                                  (byte)'T',
                                                  (byte)'U',
                                                  (byte)'V',
                                                  (byte)'W',
                                                  (byte)'X',
                                                  (byte)'Y',
                                                  (byte)'Z',
                                                  (byte)'a',
                                                  (byte)'b',
                                                  (byte)'c',
                                                  (byte)'d',
                                                  (byte)'e',
                                                  (byte)'f',
                                                  (byte)'g',
                                                  (byte)'h',
                                                  (byte)'i',
                                                  (byte)'j',
                                                  (byte)'k',
                                                  (byte)'l',
                                                  (byte)'m',
                                                  (byte)'n',
                                                  (byte)'o',
                                                  (byte)'p',
                                                  (byte)'q',
                                                  (byte)'r',
                                                  (byte)'s',
                                                  (byte)'t',
                                                  (byte)'u',
                                                  (byte)'v',
                                                  (byte)'w',
                                                  (byte)'x',
                                                  (byte)'y',
                                                  (byte)'z',
                                                  (byte)'0',
                                                  (byte)'1',
                                                  (byte)'2',
                                                  (byte)'3',
                                                  (byte)'4',
                                                  (byte)'5',
                                                  (byte)'6',
                                                  (byte)'7',
                                                  (byte)'8',
                                                  (byte)'9',
                                                  (byte)'+',
                                                  (byte)'/'};
        /**
         * Default program names appended to exePrefix: the name without .exe is used when the
         * windows flag is true, the .exe name when it is false.
         */
        private static final String exporterExeName = "exporter.exe";
        private static final String exporterName = "exporter";
        /**
         * Zero makes export wait with no limit, because exportWithTimeout treats any value at or
         * below zero that way.
         */
        private static final long defaultTimeout = 0l;

    /**
     * Private copy of the caller's settings; null means no extra arguments are sent and no exepath
     * override applies.
     */
    private Properties properties = null;
    
    /**
     * Slots 0 to 3 are rewritten on every export call (program, input path, output path, output
     * id), and slots from 4 on hold the extra arguments from buildArguments, so concurrent exports
     * on one instance would overwrite each other's slots.
     */
    private String[] commandArgs = new String[4];
    
    /**
     * Directory of the jar holding this class, ending in a slash; stays null when the class URL
     * has no '!' or no colon precedes the jar name.
     */
    private String exePrefix = null;
    
    //note: false when running on Windows, true otherwise
    private boolean windows = true;
    
    
    public Export() {
        //derive the directory of the enclosing jar from this class's resource URL
        Class clazz = exportClass == null ? (exportClass = loadClass("com.miredex.converter.Export")) : exportClass;
        URL url = clazz.getResource("Export.class");
        String temp = url.toString();
        char[] classPath = temp.toCharArray();

        
        if (System.getProperty("os.name").startsWith("Windows"))
            windows = false;
        else
            windows = true;
        
        // Scans for the '!' that separates a jar file path from the entry inside it; with no '!'
        // the loop ends and exePrefix stays null.
        for (int i=0;i<classPath.length;i++) {
            if (classPath[i] != '!')
                continue;
            else {
                // Walks back to the last slash before the jar name, then steps forward one, so i
                // indexes the jar name's first character and the slice below ends with that slash.
                for (;i>=0 && classPath[i] != '/';i--)
                    ;
                i++;
                // Searches backward for the nearest colon. Example with the flag true and
                // jar:file:/opt/app/lib.jar!/...: the colon after file is found, j++ moves onto
                // the slash, and the slice is /opt/app/.
                for (int j=i;j>=0;j--) {
                    if (classPath[j] == ':') {
                        // With the flag false and jar:file:/C:/dir/lib.jar!/..., the drive colon
                        // is met first, j-- moves onto C, and the slice is C:/dir/.
                        if (windows)
                            j++;
                        else
                            j--;
                        // Decoding turns URL escapes such as %20 back into characters before the
                        // path is placed on a command line.
                        exePrefix = decodePath(new String(classPath, j, i-j));
                        return;
                    }
                }
                // A '!' with no colon before it leaves exePrefix null.
                return;
            }
        }
    }
    
    public Export(Properties properties) {
        // Runs first so exePrefix and the windows flag are set before buildArguments reads the
        // flag.
        this();
        setProperties(properties);
    }

    public Properties getProperties() {
        if (properties == null)
            return null;
        // Returns a clone so changes made by the caller do not reach this instance's settings.
        return (Properties)properties.clone();
    }

    /**
     * Stores a clone, or null, and rebuilds the extra arguments at once; later edits to the
     * caller's object have no effect until this is called again.
     */
    public void setProperties(Properties properties) {
        if (properties != null)
            this.properties = (Properties)properties.clone();
        else
            this.properties = null;
        
        buildArguments();
    }

    public ExportResult export(String inputPath, String outputPath, String outputId) {
        // Uses the default timeout of zero, so the call blocks until the exporter exits.
        return exportWithTimeout(inputPath, outputPath, outputId, defaultTimeout);
    }

    /**
     * Returns the exit code wrapped in an ExportResult, or ExportResult.code1793 when the process
     * cannot be started, code1792 when the wait is interrupted, and code1794 when the timeout
     * passes while the process still runs.
     */
    public ExportResult exportWithTimeout(String inputPath, String outputPath, String outputId, long timeout) {
        // An exepath property overrides the program next to the jar; its .exe suffix is removed
        // when the flag is true and added when it is false.
        if (properties != null && properties.getProperty("exepath") != null) {
            commandArgs[0] = properties.getProperty("exepath");
            if (windows) {
                if (commandArgs[0].endsWith(".exe"))
                    commandArgs[0] = commandArgs[0].substring(0, commandArgs[0].length()-4);
            } else {
                if (!commandArgs[0].endsWith(".exe"))
                    commandArgs[0] = commandArgs[0] = commandArgs[0] + ".exe";
            }
        } else {
            if (windows)
                commandArgs[0] = exePrefix + exporterName;
            else
                commandArgs[0] = exePrefix + exporterExeName;
        }
        // When the flag is false the program path is wrapped in double quotes, matching the
        // quoting of the extra arguments in buildArguments.
        if (!windows) {
            commandArgs[0] = "\"" + commandArgs[0] + "\"";
        }

        // Paths are Base64 encoded so spaces and other characters survive the command line; with
        // the flag true the whole name=value pair is quoted, with it false only the value, and
        // outputId is passed unencoded.
        if (!windows) {
            commandArgs[1] = "\"" + inputPathKey + "=" + encodeBase64(inputPath) + "\"";
            commandArgs[2] = "\"" + outputPathKey + "=" + encodeBase64(outputPath) + "\"";
            commandArgs[3] = "\"" + outputIdKey + "=" + outputId + "\"";
        } else {
            commandArgs[1] = inputPathKey + "=\"" + encodeBase64(inputPath) + "\"";
            commandArgs[2] = outputPathKey + "=\"" + encodeBase64(outputPath) + "\"";
            commandArgs[3] = outputIdKey + "=" + outputId;
        }
        
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        ExportResult result = null;
        ProcessKiller killer = null;
        
        // A timeout of zero or less blocks in waitFor with no limit instead of polling.
        if (timeout <= 0) {
            try {
                process = runtime.exec(commandArgs);
                // The ProcessKiller is registered as a shutdown hook while the child runs and is
                // removed and released on each exit path below, so hooks do not pile up across
                // calls.
                killer = new ProcessKiller(process);
                runtime.addShutdownHook(killer);
                // Streams are drained before waiting so the child cannot stall on a full output
                // pipe while this thread is blocked in waitFor.
                handleStreams(process);
                process.waitFor();
                runtime.removeShutdownHook(killer);
                killer.release();
                result = new ExportResult(process.exitValue());
            } catch (IOException e) {
                //could not start the command line process
                if (killer != null) {
                    // killer is null when exec itself throws, so the hook is only removed if it
                    // was added.
                    runtime.removeShutdownHook(killer);
                    killer.release();
                }
                result = ExportResult.code1793;
            } catch (InterruptedException e) {
                //the wait was interrupted
                runtime.removeShutdownHook(killer);
                killer.release();
                // The child is destroyed rather than left running once the wait is abandoned.
                process.destroy();
                result = ExportResult.code1792;
            }
            
            return result;
        }

        //keep track of the time slept so we know if we've reached the timeout limit
        long numMsSlept = 0l;
        //wait times that progressively reduce the polling rate while the process
        //has not finished yet
        long[] waitTimes = {50l, 100l, 250l, 250l, 500l, 500l, 500l, 500l, 1000l};
        //location when using our wait times array
        int timeWaitPosition = 0;
        
        try {
            process = runtime.exec(commandArgs);
            killer = new ProcessKiller(process);
            runtime.addShutdownHook(killer);
            handleStreams(process);
        
        
            
            boolean finished = false;
            while (!finished) {
                // Sleeps before each check, so even a fast process costs at least 50 ms;
                // cumulative sleep runs 50, 150, 400, 650, 1150 ms and so on, then grows by 1000
                // ms per poll once the last entry is reached.
                Thread.sleep(waitTimes[timeWaitPosition]);

                //update how long we've slept, so we can detect the timeout
                numMsSlept += waitTimes[timeWaitPosition];

                //exitValue() throws an IllegalThreadStateException while the process
                //is still running
                try {
                    int exitCode = process.exitValue();
                    runtime.removeShutdownHook(killer);
                    killer.release();

                    //we are finished and ready to return
                    finished = true;
                    result = new ExportResult(exitCode);
                } catch (IllegalThreadStateException e) {
                    //the process is still running so check our timeout

                    //setup the result appropriately and then return
                    //if exceeded
                    if (numMsSlept > timeout) {
                        // The check is strict and follows a sleep, so the limit can be overshot by
                        // up to one wait: with timeout 400 the total reaches exactly 400 without
                        // timing out, and the next 250 ms sleep ends at 650.
                        runtime.removeShutdownHook(killer);
                        killer.release();
                        process.destroy();

                        //we are finished and ready to return
                        finished = true;
                        result = ExportResult.code1794;
                    } else {
                        //not done and not timed out yet, so move to the next wait time
                        if (timeWaitPosition+1 < waitTimes.length)
                            timeWaitPosition++;
                    }
                }
            }
                        
        } catch (IOException e) {
            //could not start the command line process
            if (killer != null) {
                runtime.removeShutdownHook(killer);
                killer.release();
            }
            result = ExportResult.code1793;
        } catch (InterruptedException e) {
            //the wait was interrupted
            runtime.removeShutdownHook(killer);
            killer.release();
            // An interrupt during Thread.sleep lands here; the child is destroyed and code1792
            // returned.
            process.destroy();
            result = ExportResult.code1792;
        }
        
        return result;
    }

    /**
     * Rebuilds commandArgs in two passes over the property names: the first counts the pairs to
     * send so the array can be sized, the second fills slots from index 4 in enumeration order,
     * which Properties does not define.
     */
    private void buildArguments() {
        //step 1 is determining the number of extra arguments built from the properties

        if (properties == null) {
            // Null properties reset the array to the four fixed slots.
            commandArgs = new String[4];
            return;
        }
        
        String key;
        String property;
        
        // The skip test here must match the one in the second pass, or the counted size and the
        // filled slots would disagree.
        int numCustomArgs = 0;
        Enumeration e = properties.propertyNames();
        while (e.hasMoreElements()) {
            key = (String)e.nextElement();
            property = properties.getProperty(key);
            //we only want to build the command line params for non
            //default params, and don't send exepath as an arg
            if (!"default".equals(property) && !"exepath".equals(key))
                numCustomArgs++;
        }
        
        //the four standard args:
        //"program"
        //inputpath_u=""
        //outputpath_u=""
        //outputid=""
        commandArgs = new String[numCustomArgs+4];
        
        int currPos = 4;
        e = properties.propertyNames();
        while (e.hasMoreElements()) {
            key = (String)e.nextElement();
            property = properties.getProperty(key);
            
            // Values equal to the string default are not sent, and exepath selects the program in
            // exportWithTimeout instead of becoming an argument.
            if (!"default".equals(property) && !"exepath".equals(key)) {
                //we don't send pairs set as default
                //to the command line app
                if ("template".equals(key)) {
                    // template and tempdir values are renamed with a _u suffix and Base64 encoded,
                    // the same form used for the input and output paths; other pairs pass as
                    // key=value unchanged.
                    commandArgs[currPos] = "template_u=";
                    commandArgs[currPos] += encodeBase64(property);
                }
                else if ("tempdir".equals(key)) {
                    commandArgs[currPos] = "tempdir_u=";
                    commandArgs[currPos] += encodeBase64(property);
                } else {
                    commandArgs[currPos] = key + "=" + property;
                }
                
                //enclose the argument in double quotes on Windows
                if (!windows) {
                    commandArgs[currPos] = "\"" + commandArgs[currPos] + "\"";
                }

                currPos++;
            }
        }
    }

    /**
     * Filled lazily by the constructor through loadClass and shared by all instances.
     */
    static Class exportClass;

    /**
     * Encodes the UTF-16 code units as big-endian bytes, with no byte order mark, in padded
     * Base64. Example: "A" gives bytes 00 41; the remainder of 2 sends 0x004100 to encodeBlock,
     * sextets 0, 4, 4, 0 map to A, E, E, A, and the last is replaced by '=', giving AEE=. An empty
     * string yields an empty result; null throws in toCharArray.
     */
    private String encodeBase64(String s) {
        char[] buffer = s.toCharArray();
        
        //split each 16 bit character into its high and low byte
        short[] buffer16Bit = new short[buffer.length*2];
        int pos16Bit = 0;
        for (int i=0;i<buffer.length;i++) {
            // Both halves lie in 0..255, so the shorts are never negative and can be ORed into a
            // 24-bit block without sign bits spilling in.
            buffer16Bit[pos16Bit++] = (short)(buffer[i] >> 8);
            buffer16Bit[pos16Bit++] = (short)(buffer[i] & 0xff);
        }
        
        // Four characters per started group of three bytes: 4 bytes give 16/3 = 5, rounded up to
        // 8.
        int charsInOut = (buffer16Bit.length*4)/3;
        //round up to the next multiple of 4
        if ((charsInOut % 4) != 0) {
            charsInOut = ((charsInOut/4)+1) * 4;
        }

        char[] output = new char[charsInOut];
        int currIn = 0;
        int currOut = 0;

        //actually encode the string
        while ((currIn+2) < buffer16Bit.length) {
            // Packs each full group of three bytes into one 24-bit int; one or two leftover bytes
            // are handled by the switch.
            encodeBlock((buffer16Bit[currIn] << 16) | (buffer16Bit[currIn+1] << 8) | buffer16Bit[currIn+2], output, currOut);
            currIn += 3;
            currOut += 4;
        }

        switch (buffer16Bit.length % 3) {
        case 0: //no padding needed
            break;
        case 1: //one remaining byte, needs == as padding
            // All four characters are written, but currOut passes only two before the '=' signs
            // overwrite the rest.
            encodeBlock(buffer16Bit[currIn] << 16, output, currOut);
            currOut += 2;
            output[currOut++] = '=';
            output[currOut++] = '=';
            break;
        case 2: //two remaining bytes, the third is 0, padding requires one =
            // Three characters are kept and the fourth is overwritten by a single '='.
            encodeBlock((buffer16Bit[currIn] << 16) | (buffer16Bit[currIn+1] << 8), output, currOut);
            currOut += 3;
            output[currOut++] = '=';
            break;
        }
        
        return new String(output);
    }
    
    /**
     * Splits a 24-bit value into four 6-bit alphabet indices, most significant first, written from
     * offset to offset+3.
     */
    private void encodeBlock(int number, char[] output, int offset) {
        output[offset] = (char)base64Alphabet[(number & 0xfc0000) >> 18];
        output[offset+1] = (char)base64Alphabet[(number & 0x3f000) >> 12];
        output[offset+2] = (char)base64Alphabet[(number & 0xfc0) >> 6];
        output[offset+3] = (char)base64Alphabet[number & 0x3f];
    }
    
    private static String decodePath(String s) {
        try {
            // A literal plus is escaped as %2B first so URLDecoder keeps it instead of turning it
            // into a space; UTF-8 support is required on every Java platform, so the fallback is
            // not expected to run.
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Closes the child's standard input, since nothing is written to it, and reads its output and
     * error streams on separate threads so neither pipe fills and blocks the child.
     */
    static void handleStreams(Process p) {
        try {
            p.getOutputStream().close();
        } catch (IOException e) {
        }
        drain(p.getInputStream());
        drain(p.getErrorStream());
    }

    private static void drain(final InputStream in) {
        Thread t = new Thread() {
            public void run() {
                byte[] buf = new byte[4096];
                try {
                    while (in.read(buf) != -1)
                        ;
                } catch (IOException e) {
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        };
        // Daemon readers never keep the JVM alive; the data they read is discarded and each stream
        // is closed when it ends or fails.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Wraps Class.forName, converting ClassNotFoundException into NoClassDefFoundError with the
     * same message so callers need no checked-exception handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            //rethrow as a NoClassDefFoundError
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
