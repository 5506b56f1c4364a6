/*
 * Detects the host platform in a static initializer and exposes the result through static getters.
 * initialize reads the OS name from the system properties and picks state 0, 1 or 2 from it. It
 * runs a command for that state and loads each output line's first two tokens into the properties
 * map. It then raises the state to 3 when one property is present and another command's output
 * starts with a given prefix. The state decides the separator values, and readOutput and
 * trimTrailing run commands only in state 3.
 */
package com.ralrito.devenv;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Provides access to the system specific properties.
 *
 */
public final class PlatformInfo {

	/**
	 * Gets the named property.
	 */
	public static final String lookup(String name) {

		// Returns null for any name the startup command did not report.
		return (String) properties.get(name);
	}
        
        /**
         * Gets system specific properties state flags.
         */
        public static final int getState() {

            // States 0 to 2 come from the OS name; state 3 is set only after the extra check in
            // initialize.
            return state;
        }

    public static final String readOutput(String command) throws IOException {

        // Outside state 3 this throws before any command is run.
        if (getState() != 3) {
            throw new IllegalStateException(decode(""));
        }

        command = execute(decode("") + command + "");

        // Removes one trailing character per pass while the result ends with either tested suffix,
        // one of which is a newline.
        while (command.endsWith("") || command.endsWith("\n")) {
            command = command.substring(0, command.length() - 1);
        }

        return command;

    }

	public static final String trimTrailing(String command)
			throws IOException {

		if (getState() != 3) {
			throw new IllegalStateException(decode(""));
		}

		command = execute(decode("") + command + "");

		while (command.endsWith("") || command.endsWith("\n")) {
			command = command.substring(0, command.length() - 1);
		}

		return command;
	}

	public static final String execute(String command)
			throws IOException {

		StringBuffer result = new StringBuffer(100);

		// Runtime.exec splits the command string on whitespace. Only standard output is read, in
		// 100-character chunks until end of stream; standard error is not read.
		Process process = Runtime.getRuntime().exec(command);

		Reader input = new InputStreamReader(process.getInputStream());

		char buffer[] = new char[100];

		int length;

		while ((length = input.read(buffer)) != -1) {
			result.append(buffer, 0, length);
		}

		return result.toString();
	}

	/**
	 * Gets platform-dependent path separator.
	 */
	public static final String getPathSeparator() {

		return pathSeparator;
	}

	/**
	 * Gets platform-dependent name list separator.
	 */
	public static final String getListSeparator() {

		return listSeparator;
	}

	private static final void initialize() {

		if (initialized) {
			return;
		}

		Class classObj;
		// The loaded class is cached in loaderClass and serves as the lock for the detection body.
		if (loaderClass != null) {
			classObj = loaderClass;
		} else {
                    classObj = loadClass(decode(""));
                    loaderClass = classObj;
                }
		synchronized (classObj) {
			if (initialized) {
				return;
			}

			try {
				String key, value = "";

				Process process = null;

                        String osName = System.getProperties().getProperty(decode("")).toLowerCase();

				// If the OS name contains the first fragment and neither of the other two, the
				// state is 1; if it contains the first fragment and either other, the state is 0;
				// otherwise it is 2. Each state starts its own command.
				if (osName.indexOf(decode("")) >= 0) {
					if ((osName.indexOf(decode("")) < 0)
							&& (osName.indexOf(decode("")) < 0)) {
						state = 1;

                                        process = Runtime.getRuntime().exec(decode(""));
					} else {
						state = 0;

                                        process = Runtime.getRuntime().exec(decode(""));
					}
				} else {
					state = 2;

                                process = Runtime.getRuntime().exec(decode(""));
				}

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(process.getInputStream()));

				String s;

				StringTokenizer tokenizer;

				while ((s = reader.readLine()) != null) {
					try {
						// Each line's first and second tokens become key and value; a line with
						// fewer than two tokens throws NoSuchElementException and is skipped.
						tokenizer = new StringTokenizer(s, "");
						properties.put(tokenizer.nextToken(),
								tokenizer.nextToken());
					}
					catch (Exception ignored) {
						;
					}
				}
				reader.close();
				process.destroy();

				// Both conditions must hold. The second starts one more command and compares the
				// start of its output.
				if ((properties.get(decode("")) != null)
						&& (execute(decode("")).startsWith(decode(""))))
						{
					state = 3;
				}

				switch (state) {
				case 0:
				case 1:
				case 2:
					// States 0 to 2 take every separator from java.io.File.
					separator = File.separator;
					nameSeparator = separator;
					pathSeparator = File.pathSeparator;
					listSeparator = pathSeparator;
					break;

				case 3:
					// In state 3 only the path and file separators come from java.io.File; the
					// list and name separators get fixed values.
					pathSeparator = File.pathSeparator;
					separator = File.separator;
					listSeparator = "";
					nameSeparator = "";
					break;

				default:
					break;
				}

				if (getState() == 3) {
					// In state 3, this property's value is replaced by the output of running it
					// through trimTrailing.
					key = decode("");

					value = (String) properties.get(key);

					if (value != null) {
						value = trimTrailing(value);
						properties.put(key, value);
					}
				}
			}
			catch (RuntimeException e) {
				// Runtime exceptions pass through unchanged, while checked ones are wrapped with
				// only their text. Since this runs from the static initializer, either one
				// surfaces as an ExceptionInInitializerError.
				throw e;
			}
			catch (Exception e) {
				throw new IllegalStateException(e.toString());
			}
		}
	}

	/**
	 * True for states 3 and 2.
	 */
	public static final boolean isFullState() {

		// When ResourceSpec.flag is nonzero, state 2 returns false, so only state 3 counts.
		if (getState() == 3) {
			return true;
		}
		if (ResourceSpec.flag != 0) {
			return false;
		}
		return getState() == 2;
	}

	/**
	 * True for states 1 and 0.
	 */
	public static final boolean isLimited() {

		if (ResourceSpec.flag != 0) {
			// With a nonzero flag, the low bit is tested, which is set for states 1 and 3.
			// Otherwise only states 0 and 1 qualify.
			return (getState() & 1) != 0;
		}
		return (getState() == 1) || (getState() == 0);
	}

	static Class loadClass(String name) {

		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			// The checked exception becomes an error that keeps its message.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

        private static String decode(String str) {

        char[] result = str.toCharArray();

        int len = result.length;

        for (int idx = 0; idx < len; ++idx) {
            result[idx] ^= new byte[] {0x52, 0x52, 0x23, 0x30, 0x7b}[idx % 5];
        }

        return new String(result);

    }

    private static Map properties = new HashMap(89);

    private static String separator;

    private static String pathSeparator;

    private static String listSeparator;

        private static String nameSeparator;

    /**
     * Stays 0 until initialize has examined the OS name.
     */
    private static int state = 0;

        private static boolean initialized = false;

        private static Class loaderClass;

        static {
            // Runs once, when the class is first initialized, so every getter sees values that
            // detection has already set.
            initialize();
        }
}
