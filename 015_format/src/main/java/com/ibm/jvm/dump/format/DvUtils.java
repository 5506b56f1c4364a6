package com.ibm.jvm.dump.format;

import com.ibm.jvm.Trace;
import com.ibm.jvm.dump.plugins.CommandPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * <p>
 * <b>DvUtils </b> provides a collection of various utility routines for:
 * <li> - determining the current state of debugging (ie. Processor Architecture,
 * Address Space, Process, Thread)
 * <li> - user interaction
 * <li> - creation of and management of user requests
 * <p>
 * <p>
 */

public class DvUtils {

	private static String suffix = null;

	private static DvThread currentThread = null;
	private static DvProcess currentProcess = null;
	private static DvAddressSpace currentAsid = null;
	private static boolean consoleOutput = true;

	private static Properties setValues = null;
	private static JTextArea tc_text; // text area

	private static Dvifm theIFM;
	private static String traceString;
	private static String traceString1;
	private static String traceString2;
	private static boolean order12 = true;

	// fields for determination of dump options
	private static Properties dvProperties;

	// find out if we want to get wordy
	private static boolean verbose = false;
	
	private static boolean force = false;

	/** switches CTrace time of day capture on or off */
	private static boolean bTraceTime = false;

	// nesting depth of loadFormatFile calls
	private static int inLoadFormatFile = 0;

	/**
	 * prints an error message to System.err
	 * 
	 * @param text
	 *            text of the error message
	 * @param rc
	 *            return code (not used)
	 */
	public static void errorMsg(String text, int rc) {
		System.err.println("\n***** ERROR **********");
		System.err.println(text);
		System.err.println("***** ERROR **********\n");
	}

	/**
	 * DvUtils.infoMsg
	 * 
	 * prints an Information message to System.out<br>
	 * 
	 * @param text the text for the information message.
	 */
	public static void infoMsg(String text) {
		System.out.println("\n***** Information **********");
		System.out.println(text);
		System.out.println("***** Information **********\n");
	}

	public static void setTc_text(JTextArea _tc_text) {
		tc_text = _tc_text;
	}

	/**
	 * 
	 * @param keystring
	 * @return String - value
	 */
	public static String getDvProperty(String keystring) {
		if (false == keystring.equals("EarlyTrace")) {
			writetoTrace("DvUtils:getDvProperty entry (" + keystring + ")");
		}

		String retval = null;
		if (dvProperties == null) {
			// we need to go find the properties file
			dvProperties = findPropertiesFile("Dv.properties");
		}
		if (null != dvProperties) {
			retval = dvProperties.getProperty(keystring);
		}
		if (false == keystring.equals("EarlyTrace")) {
			writetoTrace("DvUtils:getDvProperty exit (" + retval + ")");
		}
		return (retval);
	}

	/**
	 * Calls getProperty on the supplementalProperty Object
	 * 
	 * @param keystring
	 * @return
	 */
	public static String getSuppProperty(String keystring) {
		if (false == keystring.equals("EarlyTrace")) {
			writetoTrace("DvUtils:getSuppProperty entry (" + keystring + ")");
		}

		String retval = null;
		if (null != DvConsole.supplementalP) {
			retval = DvConsole.supplementalP.getProperty(keystring);
		}
		if (false == keystring.equals("EarlyTrace")) {
			writetoTrace("DvUtils:getSuppProperty exit (" + retval + ")");
		}
		return (retval);
	}

	public static Properties searchClassPathForPropFile(String propfile) {
		Properties p = null; // assume no properties file found
		String cp = System.getProperty("java.class.path");
		String ps = System.getProperty("path.separator");

		StringTokenizer n = new StringTokenizer(cp, ps);
		boolean endSearch = false; // do not stop the properties search

		while (n.hasMoreTokens() && (endSearch == false)) // while has a token,
															// and have not
															// found the file
		{
			String filesep = System.getProperty("file.separator");
			String thisToken = n.nextToken() + filesep + propfile;
			try {
				FileInputStream in = new FileInputStream(thisToken);
				p = new Properties();
				p.load(in);
				in.close();
				endSearch = true; // just initialized.
			} catch (IOException ioe) {
				// any exception will keep endSearch false and drop us into the
				// next token
			} // do not include it and try again.
		} // read in properties
		return (p);
	}

	/**
	 * Returns a vector of constructed objects that are classes that implement
	 * CommandPlugin and are listed in the "CommandPlugins" property in the
	 * Dv.properties file
	 * 
	 * @param useSuppP
	 *            Whether to use the supplementalProperties file
	 * 
	 * @param messages
	 *            Messages to report while loading the plugins
	 * @return
	 */
	public static Vector findCommandPlugins(boolean useSuppP, Vector messages) {
		writetoTrace("Looking for command plugins");

		// go look for the class
		Vector dumpClasses = new Vector();
		String plugins = getDvProperty("CommandPlugins");

		if (true == useSuppP) {
			String moreClasses = getSuppProperty("CommandPlugins");
			plugins = (null == plugins) ? moreClasses : (null == moreClasses) ? plugins : plugins + "," + moreClasses; // concatenate
		}

		if (null == plugins) {
			errorMsg("No CommandPlugins stanza(s) found ", 0);
			return null;

		} // could not find properties file

		dumpClasses = findCommandClasses(plugins, messages);
		writetoTrace(" DvUtils:findCommandPlugins - " + dumpClasses.size()
				+ " command plugins found");
		return (dumpClasses);
	}

	/**
	 * Search and open all plugins listed in the Dv.properties file in order to
	 * find format plugins that match the specified dump
	 * 
	 * @param initdump
	 *            specifies the dump to be formated
	 * @return an instance of a dumpplugin that is appropriate to the dump
	 *         specified.
	 */
	public static DvDump findDumpPlugin(String initdump) {
		String property = null; // string specified in properties file
		DvDump dump = null;
		boolean found = false;

		int lastcount = 0;

		writetoTrace("Looking for dump plugin that supports " + initdump);
		lastcount = 0;
		property = getDvProperty("DumpPlugins");

		if (null == property) {
			// This is the default case - the property in not in the
			// Dv.properties file and it
			// will be defaulted to the SDFF dumps
			property = "SDFFDump";

		} // property not found

		dump = findDumpClass(initdump, property);

		if (null != dump) {
			found = true;
			lastcount = 1;
		} else {
			writetoTrace("No dump plugin owned up to supporting " + initdump);
		}

		return dump;
	} // findDumpPlugin

	//
	// enableConsoleTrace ------------------------------------------
	//
	public static void enableConsoleTrace(boolean onOff) {
		verbose = onOff;// enable/disable view printing
	}// enableConsoleTrace
	
	//
	// isTraceOn -----------------------------------------------
	//
	public static boolean isTraceOn() {
		return (verbose);
	}// isTraceOn

	//
	// setNativeLookandFeel ---------------------------------------
	//
	public static void setNativeLookAndFeel() {

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

		} catch (Exception e) {
			writetoTrace("Error setting native LAF: " + e);
		}
	}// setNativeLookandFeel

	//
	// setJavaLookAndFeel ----------------------------------------
	//
	public static void setJavaLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager
					.getCrossPlatformLookAndFeelClassName());

		} catch (Exception e) {
			writetoTrace("Error setting Java LAF: " + e);
		}
	}// setJavaLookandFeel

	//
	// setMotifLookandFeel ---------------------------
	//
	public static void setMotifLookAndFeel() {
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");

		} catch (Exception e) {
			writetoTrace("Error setting Motif LAF: " + e);
		}
	}// setMotifLookAndFeel

	/**
	 * setTheIFM
	 * 
	 * @param theIFM
	 *            Dvifm that is currently active...
	 */
	public static void setTheIFM(Dvifm theIFM) {
		DvUtils.theIFM = theIFM;
	}

	public static Dvifm getTheIFM() {
		return theIFM;
	}

	/**
	 * writetoTrace: prints <b>text </b> to System.err when tracing is enabled
	 * 
	 * @param newString
	 *            routine name and text for tracing
	 * 
	 *  
	 */
	public static void writetoTrace(String newString) {
		if ((true == DvConsole.runningUnderGUI)
				&& (true == DvConsole.bSystemErrTrace)) {
			// Use SystemErr in a GUI to capture the output to a file...
			// useful when debugging
			System.err.println(newString);
		} else if ((false == DvConsole.runningUnderGUI) && (true == verbose)) {
			if (bTraceTime) {
				System.err.println(getTime() + newString);
			} else {
				System.err.println(newString);
			}
		}
	}

	/**
	 * converts <b>/value </b> to a long value
	 * 
	 * @param value -
	 *            hex string, optionally prefixed with 0x
	 * @throws NumberFormatException
	 *  
	 */
	public static long hexToLong(String value) throws NumberFormatException {
		long raltValue = 0x0;
		int len;

		// strip off leading 0x
		if (value.startsWith("0x")) {
			value = value.substring(2, value.length());
		}

		len = value.length();
		if (len > 16) {
			throw new NumberFormatException("Too many hex digits");
		} else {
			for (int i = 0; i < len; i++) {
				int digit = hexValue(value.charAt(i));

				if (digit == -1) {
					throw new NumberFormatException("Bad hex input");
				} else {
					raltValue *= 16;
					raltValue += digit;
				}
			}
		}

		return raltValue;
	}// (convertHexToLong)

	/**
	 * hexValue - Input is a character (0-9 or a-f or A-F). If hexadecimal
	 * value, the numeric value is returned If not hexadecimal value, -1 is
	 * returned
	 * 
	 *         <pre>
	 *                                           
	 *       Error checking is done in the calling routine
	 *       
	 *  
	 * </pre>
	 */
	public static int hexValue(char x) {
		switch (x) {
		case '0':
			return 0;
		case '1':
			return 1;
		case '2':
			return 2;
		case '3':
			return 3;
		case '4':
			return 4;
		case '5':
			return 5;
		case '6':
			return 6;
		case '7':
			return 7;
		case '8':
			return 8;
		case '9':
			return 9;
		case 'A':
		case 'a':
			return 10;
		case 'B':
		case 'b':
			return 11;
		case 'C':
		case 'c':
			return 12;
		case 'D':
		case 'd':
			return 13;
		case 'E':
		case 'e':
			return 14;
		case 'F':
		case 'f':
			return 15;
		default:
			break;
		}
		return -1;
	}// hexValue
	//
	// findCommandClasses ----------------------------------------
	//
	/**
	 * Returns a vector of constructed objects that are classes that implement
	 * CommandPlugin
	 * 
	 * @param classlist
	 *            String - List of classes to look for each separated by a "," -
	 *            they are imported and either loaded into memory or reported as
	 *            not found.
	 * 
	 * @param messages
	 *            Messages to report while loading the plugins
	 * 
	 * @return Vector - list of the classes requested...
	 */

	public static Vector findCommandClasses(String classlist, Vector messages) {
		Vector returnvector = new Vector(); // build the list of classes

		String ltstr; // current class to test
		boolean done = false; // looking for the class list to be done
		//
		// tokenize the string ...
		//
		StringTokenizer st = new StringTokenizer(classlist, ",");

		Class clsTest; // or the class to test
		CommandPlugin ciTest; // a dumpformatter object
		int numClasses = st.countTokens();
		String summaryMsg = "*** Loading plugins ***\n";
		ltstr = st.nextToken();
		// If GUI then append Gui to the end of every plugin name (this avoids
		// the
		// need to generate batch or gui specific config files).
		if (true == DvConsole.runningUnderGUI) {
			if (!ltstr.endsWith("Gui")) {
				ltstr = ltstr + "Gui";
			}
		}
		while (done == false) { // while false...
			try {
				ltstr = ltstr.trim(); // trim it, just in case
				writetoTrace(" Trying .." + ltstr);
				clsTest = ClassLoader.getSystemClassLoader().loadClass(ltstr); // lookup
																				// the
																				// class
				ciTest = null;

				try {

					ciTest = (CommandPlugin) clsTest.newInstance();
					returnvector.add(ciTest);

					summaryMsg += "loaded " + ltstr + "\n";

				} catch (InstantiationException abstrct) {
					// class is "abstract" so cannot instantiate... move
					// to the next one
				} // could not instantiate one of the classes
			} // classFound

			catch (ClassNotFoundException classntfd) {
				if (true == DvConsole.runningUnderGUI) {
					numClasses--; // reduce the number of classes to be
									// instantiated.
				} else {
					summaryMsg += "ERROR: " + ltstr
							+ ".class - class not found\n";
					writetoTrace(" ERROR: " + ltstr
							+ ".class - class not found");
				}
			} // class not found
			catch (IllegalAccessException illeg) {
				// method found was not public
				summaryMsg += "ERROR: " + ltstr + " - IllegalAccessException\n";
				writetoTrace(" ERROR: " + ltstr + " - IllegalAccessException");
			} catch (ClassCastException castEx) {
				// class was not a command plugin
				summaryMsg += "ERROR: " + ltstr + " - is not a CommandPlugin\n";
				writetoTrace(" ERROR: " + ltstr + " - is not a CommandPlugin");
			}

			try {
				ltstr = st.nextToken(); // continue getting the classes...
				if (true == DvConsole.runningUnderGUI) {
					if (!ltstr.endsWith("Gui")) {
						ltstr = ltstr + "Gui";
					}
				}
			} // move forwards
			catch (NoSuchElementException eltlist) {
				done = true; // we most likely hit the end of the list
			}// end of list encountered

		} // while !done

		if (numClasses == returnvector.size()) {
			summaryMsg += "\n*** All plugins loaded successfully *** \n";
		} else {
			summaryMsg += "\n*** ERROR: "
					+ (numClasses - returnvector.size())
					+ " plugin(s) failed to load *** \n";
		}

		// Put the summary msg in the right place
		if (null == DvConsole.viewerInit) {
			if (null != messages) {
				messages.add(summaryMsg);
			} else {
				System.out.println(summaryMsg);
			}
		} else if (null != messages) {
			messages.add(summaryMsg);
		} else {
			DvConsole.viewerInit.add(summaryMsg);
		}

		return returnvector;
	} // findCommandClasses

	/**
	 * findDumpClass: This routine attempts to find a dump formatter in the list
	 * of dump plugins provided that will handle the type of dump passed in from
	 * the user.
	 * 
	 * @param dumpname
	 *            the user specified dumpname
	 * @param classlist
	 *            a list of dumpformatter classes separated by commas to be
	 *            inspected for the dump in question.
	 * @return DvDump - a dump plugin that has identified itself as capable of
	 *         parsing the type of dump specified in <b>dumpname </b> otherwise
	 *         null
	 * 
	 *  
	 */
	public static DvDump findDumpClass(String dumpname, String classlist) {
		boolean done = false; // assume inspection not done
		String ltstr; // current class to test
		DvDump dump = null;
		Class clsTest; // or the class to test

		Method methTest; // or the method to test
		boolean rc; // return code from dump remapper md

		writetoTrace("Dumpviewer: findDumpClass entry - " + dumpname + "-"
				+ classlist);

		//
		// tokenize the string ...
		//
		StringTokenizer st = new StringTokenizer(classlist, ",");
		int numClasses = st.countTokens();
		int i = 0; // counter to keep track of position in list
		ltstr = st.nextToken();

		// Try each plugin in turn until one claims the dump

		while (!done) {
			try {
				writetoTrace(" Trying .." + ltstr);
				clsTest = ClassLoader.getSystemClassLoader().loadClass(ltstr);
				methTest = clsTest
						.getMethod("isSupportedSource", new Class[] { String.class }); // does the
															// class
															// have this
															// method

				// if this line completes then the class has the
				// "isSupportedSource" method

				rc = ((Boolean) methTest.invoke(null, new Object[] { dumpname }))
						.booleanValue();

				if (true == rc) // if returncode from the method INVOKED is true
								// then it "owns" the format
				{
					try {
						dump = (DvDump) clsTest.newInstance();
						suffix = getValue("Suffix");

						if (null == suffix) {
							suffix = dump.getSuffix(); // else use default
						}

						// found it
						done = true;
					} // instantiated

					catch (InstantiationException abstrct) {
						System.err.println("\nInstantiationException");
					}

					catch (IllegalAccessException illeg) {
						System.err.println("\nIllegalAccessException");
					} // method found was not public
				} // we found the class that understands the format
			} // classFound

			catch (ClassNotFoundException classntfd) {
				writetoTrace(" ERROR!!! " + ltstr + ".class was not found !!!!");
			} catch (NoSuchMethodException methntfd) {
				writetoTrace(" ERROR!!! " + ltstr
						+ ".class has no isSupportedSource method !!!!");
			}

			catch (IllegalAccessException illegal) {
				System.err.println("\nIllegalAccessException");
			} // method found was not public

			catch (InvocationTargetException target) {
				System.err.println("\nInvocationTargetException");
			}

			try {
				ltstr = st.nextToken(); // else try the next one
			} catch (NoSuchElementException eltlist) {
				done = true; // we most likely hit the end of the list
			}// end of list encountered

			i++;
		} // done looking for format.

		writetoTrace("Dumpviewer: findDumpClass exit - "
				+ ((null == dump) ? "Unrecognized format"
						: "Recognized format"));
		return dump;
	}// findDumpClass

	/**
	 * removeSpecFromVector removes the first occurance of <b>spec </b> from
	 * vector <b>form </b>
	 * 
	 * @param form
	 *            Vector to be searched for the specific item
	 * @param spec
	 *            unique item to be searched for and removed from the Vector
	 *  
	 */
	public static void removeSpecFromVector(Vector form, String spec) {
		int idxspec = -1;
		for (int i = 0; i < form.size() && idxspec == -1; i++)
		{
			if (true == form.get(i).equals(spec)) {
				idxspec = i; // index of the specified class to be removed
			} // found it
		} // look through list

		if (-1 != idxspec) {
			form.remove(idxspec);
		}
	}// removeSpecFromVector

	//
	// initialize DvSetDefaults ---------------------------------------------
	//
	/**
	 * 
	 * Load the default values for the "SET" command variables, from the
	 * current directory, the class path or the jar file.
	 */
	public static void initSetCommand() {
		if (null == setValues) {
			Properties ps;
			// setup for the SET command is very similar to the startup of
			// Dv.properties
			// we want to look in the current directory and in the classpath

			// first grab a properties file from the local directory
			try {
				FileInputStream in = new FileInputStream("DvSetDefaults.properties");
				ps = new Properties();
				setProperties(ps);
				ps.load(in);
				in.close();
			}

			catch (IOException ioe) {
				// We could not find a properties file in this directory,
				// so go to the next step

				String filesep = System.getProperty("file.separator");
				setValues = searchClassPathForPropFile("com" + filesep + "ibm"
						+ filesep + "jvm" + filesep + "dump" + filesep
						+ "format" + filesep + "DvSetDefaults.properties");

				if (null == setValues) {
					setValues = searchClassPathForPropFile("DvSetDefaults.properties");
				}
			}

			if (null == setValues) { // default settings

				ClassLoader loader = DvConsole.class.getClassLoader();
				if (null == loader) {
					loader = ClassLoader.getSystemClassLoader();

				}

				try {
					InputStream in = loader
							.getResourceAsStream("com/ibm/jvm/dump/format/DvSetDefaults.properties");
					if (null != in) {
						ps = new Properties();
						ps.load(in);
						setValues = ps;
					}

				} catch (IOException ioe) {
				}

			}

			if (null == setValues) {
				// A serious error occured
				System.err.println("Unable to find DvSetDefaults");
			}
		}

		return;
	}

	public static Enumeration getPropertyNames() {
		return (setValues.propertyNames());
	}

	public static void setProperties(Properties value) {
		setValues = value;
	}

	public static void setValue(String value, String entry) {
		if ((null != entry) && !(entry.equals(""))) {
			setValues.setProperty(value.toUpperCase(), entry);
		} else {
			setValues.remove(value.toUpperCase());
		}
	}

	public static String getValue(String value) {
		return setValues.getProperty(value.toUpperCase());
	}

	public static int getPropertyInt(String keystring) {
		int retval = -1;
		if (null != setValues) {
			String val = setValues.getProperty(keystring.toUpperCase());
			try {
				Integer newret = new Integer(val);
				retval = newret.intValue();
			} catch (Exception ex) {
				// nothing
			} // bad number conversion
		} // properties set up

		return (retval);
	}

	public static String getProperty(String keystring) {
		String retval = null;
		if (null != setValues) {
			retval = setValues.getProperty(keystring);
		} // properties set up

		return (retval);
	}

	public static boolean isConsoleOutput() {
		return consoleOutput;
	}

	public static void setConsoleOutput(boolean b) {
		consoleOutput = b;
	}

	//
	// convertEndian ----------------------------------------------------------
	//

	protected static final int convertEndian(int in) {
		int badbits = 0xFF00FF;
		return (((in >>> 24) | ((in << 8) & 0xFF0000)
				| ((in << 24) & 0xFF000000) | ((in >> 8) & badbits & 0xFFFF00)));
	}

	/**
	 * @return boolean - true refers to 64 bit system
	 */
	public static boolean is64BitSystem(int arch) {
		boolean retval = false;
		int idx; // result of the search
		try {
			idx = DvDump.ARCHITECTURE_DESCRIPTION[arch].indexOf("64");

			if (-1 != idx) {
				retval = true;
			}
		} // end try block
		catch (ArrayIndexOutOfBoundsException badarch) {
			retval = false;
		}

		return (retval);
	} // is64BitSystem

	/**
	 * @return boolean - true refers to Big Endian architecture
	 */
	public static boolean isBigEndian(int arch) {
		boolean retval = false;
		int idx; // result of the search
		try {
			idx = DvDump.ARCHITECTURE_DESCRIPTION[arch].indexOf("Big");

			if (-1 != idx) {
				retval = true;
			}
		} // end try block
		catch (ArrayIndexOutOfBoundsException badarch) {
			retval = false;
		}

		return (retval);
	} // isBigEndian

	public static byte[] convertToBigEndian(byte[] val) {
		int len = val.length;
		if ((len != 4) && (len != 8)) {
			return (val);
		}
		byte[] retval = {};

		if (len == 8) // don't optimize opt - for readability
		{
			byte[] newret = { 0, 0, 0, 0, 0, 0, 0, 0 };
			newret[0] = val[7];
			newret[1] = val[6];
			newret[2] = val[5];
			newret[3] = val[4];
			newret[4] = val[3];
			newret[5] = val[2];
			newret[6] = val[1];
			newret[7] = val[0];
			retval = newret;
		} else {
			byte[] newret = { 0, 0, 0, 0 };
			newret[0] = val[3];
			newret[1] = val[2];
			newret[2] = val[1];
			newret[3] = val[0];
			retval = newret;
		}
		return (retval);
	} // convertToBigEndian

	/**
	 * Converts an array of bytes to a hex string
	 */

	public static String byteToHex = "000102030405060708090A0B0C0D0E0F101112131415161718191A1B1C1D1E1F202122232425262728292A2B2C2D2E2F303132333435363738393A3B3C3D3E3F404142434445464748494A4B4C4D4E4F505152535455565758595A5B5C5D5E5F606162636465666768696A6B6C6D6E6F707172737475767778797A7B7C7D7E7F808182838485868788898A8B8C8D8E8F909192939495969798999A9B9C9D9E9FA0A1A2A3A4A5A6A7A8A9AAABACADAEAFB0B1B2B3B4B5B6B7B8B9BABBBCBDBEBFC0C1C2C3C4C5C6C7C8C9CACBCCCDCECFD0D1D2D3D4D5D6D7D8D9DADBDCDDDEDFE0E1E2E3E4E5E6E7E8E9EAEBECEDEEEFF0F1F2F3F4F5F6F7F8F9FAFBFCFDFEFF"; // Must
																																									// be
																																									// 512
																																									// bytes
																																									// long
	public static String byteToAscii = "................................ !\"#$%&'()*+'-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~.................................................................................................................................";
	public static String byteToEbcdic = "..........................................................................\ufffd.<(+|&.........!$*);\ufffd-/.........,%_>?..........:#@'=\".abcdefghi.......jklmnopqr........stuvwxyz...............`.......ABCDEFGHI.......JKLMNOPQR........STUVWXYZ......0123456789......";

	public static String bytesToHexString(byte[] bytes) {
		String hexStr = "";
		int i, j;
		boolean printableff = true;
		for (j = 0; (j < bytes.length); j++) {
			// Lookup the hex value
			i = bytes[j];
			if (i < 0)
				i += 256;
			// Add the hex string to the rest...
			hexStr += byteToHex.substring(i * 2, (i * 2) + 2);
		}
		return hexStr;
	}

	//
	// output ----------------------------------------------------------
	//
	public static void output(String text) {
		System.out.println(text);
	}// output

	/**
	 * locates a <b>what </b> in <b>fileptr </b> starting at <b>startpos </b>
	 * and skipping <b>skip</b> bytes until <b>endpos </b> is reached; if not
	 * found -1 is returned otherwise the position is returned
	 * 
	 * @param fileptr
	 *            pointer to the file being read
	 * @param what
	 *            character pattern to be loocked for
	 * @param startpos
	 *            starting position in file- offset is character offset
	 * @param endpos
	 *            end position in file - when no more data to be read
	 * @param skip
	 *            number of bytes to skip between tests of character pattern
	 * @return long - position of where pattern is found otherwise -1
	 *  
	 */
	public static long findNextInFile(RandomAccessFile fileptr, byte[] whatB,
			long startpos, long endpos, int skip) {
		String what = new String(whatB);

		writetoTrace("DvUtil:findNextInFile entry(what=" + what + " sp=x"
				+ Long.toHexString(startpos) + " ep=x"
				+ Long.toHexString(endpos));

		long retval = -1;
		long whatlen = whatB.length;

		long curPos = startpos;

		byte[] buf = new byte[4096];
		int off = 0;
		int len = 0;

		// Offset is set acording to the skip list - ie. regardless of the
		// current position,
		// we need to start on a boundary...
		if (0 != skip) {
			curPos = startpos + (skip - startpos % skip) % skip;
		}

		if (curPos < endpos) {
			try {
				boolean success = false;
				boolean read = true;
				while (false == success && startpos < endpos) {
					if (true == read) {
						writetoTrace(" Reading from file at offfset x"
								+ Long.toHexString(curPos));
						fileptr.seek(curPos);
						len = fileptr.read(buf);
						off = 0;
						read = false;
					}

					success = off + whatlen <= len;
					for (int i = 0; i < whatB.length && true == success; i++) {
						if (whatB[i] != buf[i + off]) {
							success = false;
						}
					}

					if (false == success) { // move on by the skip (or a
											// single byte if no skip)
						if (0 != skip) {
							off += skip;
						} else {
							off++;
						}

						// Now did we use up all of the memory? (if so we need
						// to
						// read again)
						if ((off) > (buf.length - whatlen)) {
							read = true;
							curPos += off;

							if (curPos >= endpos) {
								// We ran out of file
								startpos = endpos;
								// forget trying to read any more

							}
						} // nothing left
					} // not a success
				} // while !success

				if (true == success) {
					retval = curPos + off;

					if (retval > endpos) {
						retval = -1;
						writetoTrace("Failed to find it...(1)");

					} else {
						writetoTrace("Found it at 0x"
								+ Long.toHexString(retval));
					}
				} // success
				else {
					writetoTrace("Failed to find it...(2)");
				}
			}// end try
			catch (IOException ioe) {
				writetoTrace("DvUtil:findNextInFile caught IOException");
			} // unable to position in file

			catch (ArrayIndexOutOfBoundsException oob) {
				writetoTrace("DvUtil:findNextInFile caught ArrayIndexOutOfBoundsException");
			} // buffer too small

		} else {
			retval = -1; // we never had data to compare
		} // nothing in the file requested

		return retval;
	} // findNextInFile

	//
	// findInMemory ---------------------------------------------------------
	//
	public static Vector findInMemory(DvDump format, byte[] what,
			DvAddress startAddress, DvAddress endAddress, int alignment,
			int requestCount, boolean bTellProgress) {
		DvAddress ongoing;

		byte[] nextsection; // next section of bytes to be read from memory
		int seclen = 0; // length of last section read from memory
		long totalReadLen = 0; // total number of bytes read
		Vector srchResults = new Vector();
		int count = 0; // current number of items found
		int scanLen; // number of bytes of the section to scan
		long loffset = 0; // address of the section just read
		boolean bLastFilePass = false;

		// This is the space that we will be reading from...
		DvAddressSpace space = findAsid(format, DvUtils.getValue("ASID"));

		long sstartl = startAddress.getAddressAsLong();
		long sendl = endAddress.getAddressAsLong();

		// adjust start and end addresses for alignment
		if (0L != sstartl % alignment) {
			try {
				startAddress.offsetBy(alignment - sstartl % alignment);
			} catch (DvAddressException uhh) {
				// We can't move forwards that much so move backwards instead
				try {
					startAddress.offsetBy(-sstartl % alignment);
				} catch (DvAddressException uhhuh) {
					// Nothing.. we'll clean up the addresses later
				}
			}
			sstartl += (alignment - (sstartl % alignment));
		}

		if (0L != sendl % alignment) {
			try {
				endAddress.offsetBy(alignment - sendl % alignment);
			} catch (DvAddressException uhh) {
				// We can't move forwards that much so move backwards instead
				try {
					endAddress.offsetBy(-sendl % alignment);
				} catch (DvAddressException uhhuh) {
					// Nothing.. we'll clean up the addresses later
				}
			}
			sendl += (alignment - (sendl % alignment));
		}

		// We must have a format!!!
		if ((null != format) &&
		// We have a legal range
				(1 == startAddress.compare(endAddress))) {
			DvMemRanges[] srcran = space.getMemRanges();

			DvMemRanges curRange; // current memory range
			long curRangestartL = -1; // long value
			long curRangeendL = -1; // long value
			DvAddress curRangestart, curRangeend;

			for (int loop = 0; loop < srcran.length && count < requestCount; loop++) {
				curRange = srcran[loop];
				curRangestartL = curRange.addressStart().getAddressAsLong();
				curRangeendL = (curRangestartL + curRange.length());

				curRangeend = space.createAddress(curRangeendL);
				curRangestart = space.createAddress(curRangestartL);

				// If the start of the currentRange is not on an aligned offset
				// then adjust it
				if (0L != curRangestartL % alignment) {
					try {
						curRangestart
								.offsetBy(alignment - curRangestartL
										% alignment);
					} catch (DvAddressException uhh) {
						// We can't move forwards that much so move backwards
						// instead
						try {
							curRangestart.offsetBy(-curRangestartL % alignment);
						} catch (DvAddressException uhhuh) {
							// Nothing.. we'll clean up the addresses later
						}
					}
				}

				// if the end of the currentRange is not on an aligned offset
				// then adjust it
				if (0L != curRangeendL % alignment) {
					try {
						curRangeend.offsetBy(alignment - curRangeendL
								% alignment);
					} catch (DvAddressException uhh) {
						// We can't move forwards that much so move backwards
						// instead
						try {
							curRangeend.offsetBy(-curRangeendL % alignment);
						} catch (DvAddressException uhhuh) {
							// Nothing.. we'll clean up the addresses later
						}
					}
				}

				// Only look at non-empty ranges that overlap the search range
				if (((1 != endAddress.compare(startAddress)))
						&& (-1 != startAddress.compare(curRangeend))
						&& ((-1 != curRangestart.compare(endAddress)))
						&& (curRange.length() != 0L)) {
					ongoing = space.createAddress(curRangestart.getAddressAsLong());
					if (1 == ongoing.compare(startAddress)) {
						// The starting address is *past* the starting point of
						// this range
						// so we just start reading
						ongoing = space.createAddress(startAddress
								.getAddressAsLong());
					} // start with sstart

					bLastFilePass = false;
					while (false == bLastFilePass) // For every section in the current range...
					{
						loffset = ongoing.getAddressAsLong();
						scanLen = 16000;

						try {
							nextsection = space.readBytes(ongoing, 16384L);
						} catch (DvAddressException noValue) {
							nextsection = new byte[0];
						}

						if (null == nextsection) {
							System.err.println("Error!!! - Ongoing:"
									+ ongoing.getAddressAsLong());
						}
						totalReadLen += nextsection.length;
						seclen = nextsection.length;

						// Sections are read 16384 bytes at a time but we only
						// move on by 16000, so matches that straddle two
						// sections are still found
						if (16384 == nextsection.length) {
							try {
								ongoing.offsetBy(16000L);
								if ((1 == curRangeend.compare(ongoing))
										|| (1 == endAddress.compare(ongoing))) {
									// Run out of data
									bLastFilePass = true;
								}
							} catch (DvAddressException nTx) {
								// We've rolled over the endpoint address
								bLastFilePass = true;
							}
						} else // This is the last segment in the current range
						{
							bLastFilePass = true;
							scanLen = seclen;
						} // less than a section (LAST)

						if (seclen > 0) {
							for (int i = 0; i < scanLen; i += alignment) {
								boolean success = i + what.length <= seclen;
								for (int t = 0; t < what.length && true == success
										&& t + i < seclen; t++) {
									if (what[t] != nextsection[t + i]) {
										success = false;
									}
								} // every unique character

								if (true == success) {
									// If the address of this byte is in the
									// search range...
									if (-1 != space.createAddress(loffset + i)
											.compare(endAddress)) {
										srchResults.add(space.createAddress(loffset
												+ i));
										count++;
										// If we've generated all the requested
										// results...
										if (requestCount == count) {
											i = scanLen;
											bLastFilePass = true;
										} // done tracking it
									} // pointer address is less than end of range
									else {
										bLastFilePass = true;
									}
								}
							} // end for
						}
					}
				} // end of range does not contain lower range
			}
		} // validate session

		writetoTrace(" .... Number of bytes read = " + totalReadLen);
		return srchResults; // return any found pointers
	} // findInMemory

	//
	// findThread ---------------------------------------------------------
	//
	/**
	 * findThread - find the DvThread object that corresponds to the passed in
	 * threadId.
	 * <pre>
	 * If the requested thread is already the current thread the current thread is returned.
	 * </pre>
	 * 
	 * @param format
	 * @param threadId
	 * @param space
	 * @param process
	 * @return
	 */
	public static DvThread findThread(DvDump format, String threadId,
			DvAddressSpace space, DvProcess process) {
		DvThread retval = DvUtils.currentThread;
		if ((null == DvUtils.currentThread)
				|| !DvUtils.currentThread.id().equals(threadId)) {
			retval = null;
			// Look for the thread...
			DvThread[] threads = process.getThreads();
			if (null != threads) {
				boolean found = false;

				for (int i = 0; i < threads.length && false == found; i++) {
					if (threads[i].id().equals(threadId)) {
						// we have a match
						retval = threads[i];
						found = true;
					}
				} // threads
			} // threads not null
		} // not already the current thread

		return retval;
	} // findThread()

	//
	// findProc ---------------------------------------------------------
	//
	/**
	 * DvUtils.findProc() looks for <b>procId</b> in the address space
	 * <b>space</b>.
	 * 
	 * @param format
	 * @param procId
	 * @param space
	 * @return process
	 */
	public static DvProcess findProc(DvDump format, String procId,
			DvAddressSpace space) {
		DvProcess retval = DvUtils.currentProcess;
		if ((null == DvUtils.currentProcess)
				|| !DvUtils.currentProcess.id().equals(procId)) {
			retval = null;
			// Look for the process...
			DvProcess[] procs = space.getProcesses();
			if (null != procs) {
				boolean found = false;

				for (int i = 0; i < procs.length && false == found; i++) {
					if (procs[i].id().equals(procId)) {
						// we have a match
						retval = procs[i];
						found = true;
					}
				} // processes
			} // procs not null
		} // not already the current process

		return retval;
	}// findProc()

	//
	// findAsid ---------------------------------------------------------
	//
	/**
	 * DvUtils.findAsid () looks for <b>asid</b> in <b>format</b> DvDump.
	 * 
	 * @param format
	 * @param asid
	 * @return DvAddressSpace asid
	 */
	public static DvAddressSpace findAsid(DvDump format, String asid) {
		DvAddressSpace retval = DvUtils.currentAsid;

		if ((null == retval) || !retval.id().equals(asid)) {
			retval = null;
			// Look for the address space...
			DvAddressSpace[] asids = format.getAddressSpaces();

			if (null != asids) {
				boolean found = false;

				for (int i = 0; i < asids.length && false == found; i++) {
					if (asids[i].id().equals(asid)) {
						// we have a match
						retval = asids[i];
						found = true;
					}
				} // address spaces
			} // asids not null
		} // not already the current asid

		return retval;
	}// findAsid()

	//
	// searchForFile ---------------------------------------------
	//
	/**
	 * Find file in the current directory, the com/ibm/jvm/dump directory or
	 * the class path directories
	 */
	public static File searchForFile(String fileName) {
		File fp = null;

		String filesep = System.getProperty("file.separator");

		// look in current directory
		fp = new File("." + filesep + fileName);

		if ((null == fp) || (false == fp.canRead())) {
			// look in com/ibm/jvm/dump directory
			String fn = "com" + filesep + "ibm" + filesep + "jvm" + filesep
					+ "dump" + filesep + fileName;
			fp = new File(fn);

			if ((null == fp) || (false == fp.canRead())) {
				// Look for the file, by searching class path directories
				String classPath = System.getProperty("java.class.path");

				StringTokenizer st = new StringTokenizer(classPath,
						System.getProperty("path.separator"));
				boolean done = false;
				String testName;

				while (st.hasMoreTokens() && false == done) {
					testName = st.nextToken() + filesep + fileName;
					fp = new File(testName);

					if ((null == fp) || (false == fp.canRead())) {
						fp = null;
					} else {
						done = true;
					} // verify the file can be read
				} // go through the classpath directories
			} // Can't find in heirarchy try class path
		}

		return fp;
	}

	public static boolean checkAddressInDump(DvAddress myaddr,
			DvAddressSpace myspace) {
		/**
		 * Determines whether a pointer is good, ie. whether an integer can be
		 * read from it.
		 */
		boolean pointerOK = false; // Until proven "good"

		try {
			myspace.readInt(myaddr);
			pointerOK = true;
		} catch (DvAddressException oobaddr) {
			writetoTrace(" checkAddressInDump:Unable to read integer from 0x"
					+ Long.toHexString(myaddr.getAddressAsLong()));
		}

		return pointerOK;
	}

	/**
	 * Splits the parameter into its constituent pieces using the specified
	 * separator.
	 * 
	 * @param targetString
	 *            the string to be broken into pieces
	 * @param delimiters
	 *            character that separates each parameter
	 * @return a vector of string parameters
	 */
	public static Vector splitIntoPieces(String targetString, String delimiters) {
		Vector returnStrings = new Vector();

		StringTokenizer tokens = new StringTokenizer(targetString, delimiters);

		if (tokens.countTokens() != 0) {
			while (tokens.hasMoreTokens()) {
				returnStrings.add(tokens.nextToken());
			}
		}

		return returnStrings;
	}// splitIntoPieces

	private static boolean typeFileLoaded = false;

	public static boolean isTypeFileLoaded() {
		return typeFileLoaded;
	}

	public static void setTypeFileLoaded(boolean isLoaded) {
		typeFileLoaded = isLoaded;
	}

	/**
	 * Returns the trimmed, upper case address string without a leading 0x
	 * 
	 * @param addressS
	 *            the address string
	 * @return String - the hex digits of the address
	 */

	public static String remove0x(String addressS) {
		String saddr = addressS.trim().toUpperCase();
		if (saddr.startsWith("0X")) {
			saddr = saddr.substring(2);
		}
		return saddr;
	} // remove0x

	public static String removeAtSign(String addressS) {
		String saddr = addressS.trim().toUpperCase();
		if (saddr.startsWith("@")) {
			saddr = saddr.substring(1);
		}
		return saddr;
	} // removeAtSign

	/**
	 * getAPT will return the current address space, process or thread depending
	 * on the letter passed in. A means asid P means process T means thread
	 * 
	 * @param kind of part of dump - refers to asid, process or thread
	 * @return objPart - object referring to asid, process or thread Null if can
	 *         not be found
	 */
	public static Object getAPT(DvDump format, String kind) {

		String saddr = getValue("ASID");
		String sthread = getValue("THREAD");
		String procid = getValue("PID");

		Object objPart = null; // object part requested

		// we have to go through the whole lookup procedure every time
		DvProcess proc = null;
		DvThread thread = null;

		// disassemble the asid
		DvAddressSpace space = findAsid(format, saddr);

		if (null != space) {
			// Now we have the address space, look for the process which has the
			// threads we derived from the process
			proc = findProc(format, procid, space);

			if (null != proc) {
				// Finally from the proc and the threadId we can find what
				// threads
				// we have..
				thread = findThread(format, sthread, space, proc);
			}
		} // extract process

		// Now we know we have the correct entity maybe we can just find it;

		if (kind.toUpperCase().equals("A")) {
			objPart = space;
		}

		else if (kind.toUpperCase().equals("P")) {
			objPart = proc;
		}

		else if (kind.toUpperCase().equals("T")) {
			objPart = thread;
		}

		return objPart;
	} // getAPT

	public static Vector getAllJVMHints(long jvmId) {
		Vector hintValues = new Vector();
		if (0 != jvmHints.size()) {
			for (int i = 0; i < jvmHints.size(); i++) {
				JVMHints hints = (JVMHints) jvmHints.get(i);
				if (hints.getJvmId() == jvmId) {
					return hints.getAllValues();
				}
			}
		}
		return hintValues;
	}

	/**
	 * Returns the hint <b>key</b> for the JVM of the current thread
	 */
	public static String getJVMHint(DvAddressSpace space, String key) {
		String retval = null;
		DvThread thread = (DvThread) getAPT(DvConsole.theDump, "T");
		if (null != thread) {
			retval = getJVMHint(jvmFromThreadId(thread.id()), key);
		}
		return retval;
	}

	public static String getJVMHint(long jvmId, String key) {
		String retval = null;
		if (0 != jvmHints.size()) {
			for (int i = 0; i < jvmHints.size(); i++) {
				JVMHints hints = (JVMHints) jvmHints.get(i);
				if (hints.getJvmId() == jvmId) {
					return hints.getValue(key);
				}
			}
		}
		return retval;
	}

	public static void setupJVMHints(CTypeObject jvmObject, long jvmId,
			DvAddressSpace space) {
		writetoTrace(" Entry to DvUtils:setupJVMHints");
		if (null == jvmHints) {
			jvmHints = new Vector();
		}

		if (0 != jvmHints.size()) {
			for (int i = 0; i < jvmHints.size(); i++) {
				long asId = Long.parseLong(space.id(), 16);
				JVMHints hints = (JVMHints) jvmHints.get(i);
				if (hints.getJvmId() == jvmId && hints.getAsId() == asId) {
					hints.setAllValues(jvmObject, hintListJvm);
					setupSTGHints(hints);
					writetoTrace(" Exit from DvUtils:setupJVMHints");
					return;
				}
			}
		}

		writetoTrace("\tCreating new JVMHints");
		JVMHints hints = new JVMHints(jvmId, jvmObject, space);
		hints.setAllValues(jvmObject, hintListJvm);
		jvmHints.add(hints);
		setupSTGHints(hints);
		writetoTrace(" Exit from DvUtils:setupJVMHints");
	}

	public static void setupSTGHints(JVMHints hints) {
		String stGlobal = hints.getValue("STGLOBALPTR");
		DvAddressSpace space = (DvAddressSpace) getAPT(DvConsole.theDump, "A");
		if ((null != stGlobal) && (null != space)) {
			DvAddress stAddr = space.createAddress(hexToLong(stGlobal));
			if (checkAddressInDump(stAddr, space)) {
				CTypeObject stObj = formatAddrAsType(space, stAddr, "STGlobal");
				if (null != stObj) {
					hints.setAllValues(stObj, hintListSTGlobal);
				}
			}
		}
	}

	public static CTypeObject formatAddrAsType(DvAddressSpace space,
			DvAddress addr, String typeName) {
		CTypeObject retval = null;
		if (null != CType.find(typeName)) {
			retval = new CTypeObject(typeName, addr, space);
		}
		return retval;
	}

	/**
	 * Looks through the "CTypeFile" entries of Dv.properties for one whose
	 * key is contained in <b>dumpName</b> and returns the type file named there
	 */
	public static String getCtypeFile(DvDump format, String dumpName) {
		String typeFile = null;
		Vector entries = getMultiplePropertyValues("CTypeFile", "Dv.properties");
		if (entries.size() > 0) {
			for (int i = 0; i < entries.size(); i++) {
				String entry = (String) entries.elementAt(i);
				StringTokenizer st = new StringTokenizer(entry, ",");
				String key = st.nextToken().toUpperCase();
				if (-1 != dumpName.toUpperCase().indexOf(key)) {
					typeFile = st.nextToken().trim();
					i = entries.size();
				}
			}
		}
		return typeFile;
	}

	/**
	 * Returns the values of the properties <b>key</b>1, <b>key</b>2, ... from
	 * the properties file <b>fileName</b>, stopping at the first one missing
	 */
	public static Vector getMultiplePropertyValues(String key, String fileName) {
		Vector values = new Vector();
		Properties props = null;

		try {
			FileInputStream in = new FileInputStream(fileName);
			props = new Properties();
			props.load(in);
			in.close();
		} catch (IOException ioe) {
			if (null == props) {
				ClassLoader loader = DvConsole.class.getClassLoader();
				if (null == loader) {
					loader = ClassLoader.getSystemClassLoader();
				}

				try {
					String resName = "com/ibm/jvm/dump/plugins/" + fileName;
					InputStream is = loader.getResourceAsStream(resName);
					if (null != is) {
						Properties resProps = new Properties();
						resProps.load(is);
						props = resProps;
					}
				} catch (IOException ioe2) {
				}
			}

			if (null == props) {
				String filesep = System.getProperty("file.separator");
				props = searchClassPathForPropFile("com" + filesep + "ibm"
						+ filesep + "jvm" + filesep + "dump" + filesep
						+ fileName);
				if (null == props) {
					props = searchClassPathForPropFile(fileName);
				}
				if (null == props) {
					props = searchClassPathForPropFile("com" + filesep + "ibm"
							+ filesep + "jvm" + filesep + "dump" + filesep
							+ "plugins" + filesep + fileName);
				}
			}
		}

		if (null != props) {
			props.propertyNames();
			for (int i = 1; i < 999; i++) {
				String value = props.getProperty(key + i);
				if (null != value) {
					values.add(unTab(value, 4));
				} else {
					i = 999;
				}
			}
		}
		return values;
	}

	/**
	 * Returns the address of field <b>names[1]</b> in the control block of
	 * type <b>names[0]</b> at <b>address</b>
	 */
	public static long getFieldAddress(long address, String[] names,
			DvAddressSpace space) throws DvAddressException {
		if (names.length == 2) {
			return new CTypeObject(names[0], address, space).getField(names[1])
					.getAddr();
		}
		throw new DvAddressException("Odd number of arguments in String[]");
	}

	/**
	 * Checks <b>name</b> against a list of filters. "*" or "**" matches
	 * everything and "!" stops with no match; otherwise a filter may begin
	 * with "!" to exclude, and may begin and/or end with "*" as a wildcard.
	 */
	public static boolean filtrate(String name, Vector filters) {
		writetoTrace(" DvUtils.filtrate entry -" + name);
		String upperName = name.toUpperCase();
		boolean done = false;
		boolean result = false;

		for (int i = 0; i < filters.size() && false == done; i++) {
			String filter = (String) filters.get(i);
			boolean exclude = false;
			boolean leadingStar = false;
			boolean trailingStar = false;

			if (!filter.equals("*") && !filter.equals("**")) {
				if (filter.equals("!")) {
					done = true;
					result = false;
				} else {
					if (filter.startsWith("!")) {
						exclude = true;
						filter = filter.substring(1);
					}
					if (filter.startsWith("*")) {
						leadingStar = true;
						filter = filter.substring(1);
					}
					if (filter.endsWith("*")) {
						trailingStar = true;
						filter = filter.substring(0, filter.length() - 1);
					}
					String upperFilter = filter.toUpperCase();

					if (leadingStar && trailingStar) {
						if (-1 != upperName.indexOf(upperFilter)) {
							if (exclude) {
								done = true;
								result = false;
							} else {
								result = true;
							}
						} else if (exclude) {
							result = true;
						}
					}

					if (leadingStar && !trailingStar) {
						if (upperName.endsWith(upperFilter)) {
							if (exclude) {
								done = true;
								result = false;
							} else {
								result = true;
							}
						} else if (exclude) {
							result = true;
						}
					}

					if (trailingStar && !leadingStar) {
						if (upperName.startsWith(upperFilter)) {
							if (exclude) {
								done = true;
								result = false;
							} else {
								result = true;
							}
						} else if (exclude) {
							result = true;
						}
					}

					if (!trailingStar && !leadingStar) {
						if (upperName.equals(upperFilter)) {
							if (exclude) {
								done = true;
								result = false;
							} else {
								result = true;
							}
						} else if (exclude) {
							result = true;
						}
					}
				}
			} else {
				result = true;
			}
		}

		writetoTrace("DvUtils,filtrate exit - " + (result ? "true" : "false"));
		return result;
	}

	/**
	 * Returns the characters of <b>bytes</b> up to the first zero byte
	 */
	public static String getStringFromBytes(byte[] bytes) {
		int i = 0;
		StringBuffer buf = new StringBuffer();
		if (null == bytes) {
			return "   !!! null !!!";
		}
		for (; i < bytes.length && bytes[i] != 0 && bytes[0] != 0; i++) {
			buf.append((char) bytes[i]);
		}
		return buf.toString();
	}

	public static long getPtrFromPtr(DvDump format, DvAddressSpace space,
			long address) throws DvAddressException {
		long ptr;
		if (true == is64BitSystem(format.getArchitecture())) {
			ptr = space.readLong(space.createAddress(address));
		} else {
			ptr = space.readInt(space.createAddress(address)) & 0xffffffffL;
		}
		return ptr;
	}

	public static short bytesToShort(byte[] bytes, int offset, int arch) {
		short retval;
		if (true == isBigEndian(arch)) {
			retval = (short) (256 * bytes[offset] + (bytes[offset + 1] & 0xff));
		} else {
			retval = (short) (256 * bytes[offset + 1] + (bytes[offset] & 0xff));
		}
		return retval;
	}

	/**
	 * traces <b>text</b>; if <b>always</b> is set the text is also shown when
	 * verbose tracing is off
	 */
	public static void trace(String text, int level, boolean always) {
		if ((true == always) || (true == verbose)) {
			writetoTrace("(" + level + ")" + text);
			if (DvConsole.bGuiRequested) {
				Dumpviewer.showMessage("\n*******************\n" + text
						+ "\n*******************\n", false);
			}
		}
		if ((false == verbose) && (true == always)) {
			System.err.println("\n*******************\n" + text
					+ "\n*******************\n");
		}
	}

	public static void setVerbose(boolean onOff) {
		verbose = onOff;
	}

	/**
	 * Loads the types file named by the FORMATFILE setting
	 * 
	 * @param messages
	 *            messages to report, may be null
	 * @return true if the file was found and messages were requested
	 */
	public static boolean loadFormatFile(Vector messages) {
		boolean retval = false;
		String formatFile = getValue("FORMATFILE");
		inLoadFormatFile++;

		if ((null != formatFile) && !formatFile.equals("")) {
			File fp = new File(formatFile);
			if (false == fp.canRead()) {
				fp = searchForFile(formatFile);
			}

			if ((null != fp) && (false != fp.canRead())) {
				if (null != messages) {
					retval = true;
					messages.add(" FORMATFILE is " + fp.getAbsolutePath());
				}
				try {
					new FileInputStream(fp).close();
					if (false == new CTypeFile().processTypes(fp.getAbsolutePath())) {
						System.err.println("\n*****\n It appears that the types file is bad\n   - expect further errors when navigating control blocks\n*****\n");
					}
				} catch (IOException ioe) {
					if (null != messages) {
						messages.add(" IOError for " + formatFile);
					}
				}
			} else if (null != messages) {
				messages.add(" FORMATFILE " + formatFile + " not found.");
			}
		} else {
			if (null != messages) {
				messages.add(" No FORMATFILE setting.");
			}
			// only redo the check from the outermost call
			if ((null != DvConsole.theDump) && (1 == inLoadFormatFile)) {
				if (null != messages) {
					messages.add("\nFormatFile usage revoked - redoing sanity check\n");
				}
				DvConsole.setTheDump(DvConsole.theDump, messages, null);
			}
		}

		inLoadFormatFile--;
		return retval;
	}

	public boolean validateJVM() {
		return true;
	}

	/**
	 * Reads a zero terminated ASCII string from <b>address</b>
	 */
	public static String stringFromAddress(long address, DvAddressSpace space) {
		boolean done = false;
		int len = 0;
		String retval = "!!!! value could not be established !!!!";

		while (false == done) {
			try {
				if (0 == space.readByte(space.createAddress(address + len))) {
					done = true;
					continue;
				}
				len++;
			} catch (DvAddressException dvae) {
				done = true;
			}
		}

		if (0 != len) {
			try {
				byte[] bytes = space.readBytes(space.createAddress(address), len);
				try {
					retval = new String(bytes, "ASCII");
				} catch (UnsupportedEncodingException uee) {
					retval = " !!! caught encoding exception !!!";
				}
			} catch (DvAddressException dvae) {
				retval = " !!! caught DvAddress exception !!!";
			}
		}
		return retval;
	}

	public static String stripToFileName(String path) {
		StringTokenizer st = new StringTokenizer(path, "\\/");
		int numTokens = st.countTokens();
		String fileName = null;
		for (int i = 0; i < numTokens; i++) {
			fileName = st.nextToken();
		}
		return fileName;
	}

	public static final String getTime() {
		Calendar now = Calendar.getInstance();
		return df.format(now.getTime());
	}

	public static String getThreadName(DvThread thread, DvAddressSpace space) {
		String retval = " !!! Not determined !!!";
		return thread.getThreadName(space);
	}

	public static long readPtrAsLong(CTypeObject cto, DvAddressSpace space) {
		long retval = -1;
		try {
			retval = space.readPointer(space.createAddress(cto.getAddr()))
					.getAddressAsLong();
		} catch (DvAddressException dvae) {
			writetoTrace(" DvAddressException in DvUtils.readPtrAsLong()");
		}
		return retval;
	}

	/**
	 * Converts a response vector (of strings, and vectors of strings or
	 * vectors) into a single string
	 */
	public static String convertResponse(Vector response, boolean clear) {
		String text = "";
		for (int i = 0; i < response.size(); i++) {
			Object entry = response.get(i);
			if (entry instanceof String) {
				text += (String) entry + "\n";
			} else if (entry instanceof Vector) {
				Vector subVector = (Vector) entry;
				if (0 != subVector.size()) {
					for (int j = 0; j < subVector.size(); j++) {
						Object subEntry = subVector.get(j);
						if (subEntry instanceof Vector) {
							Vector lines = (Vector) subEntry;
							for (int k = 0; k < lines.size(); k++) {
								Object line = lines.get(k);
								if (line instanceof String) {
									text += (String) line + "\n";
								}
							}
						} else if (subEntry instanceof String) {
							text += (String) subEntry + "\n";
						} else {
							text += subEntry.toString();
						}
					}
				}
			} else {
				text += entry.toString();
			}
		}
		if (true == clear) {
			response.clear();
		}
		return text;
	}

	public static boolean runningSystemIsEBCDIC() {
		boolean retval = false;
		if (System.getProperty("os.name").equals("z/OS")) {
			retval = true;
		}
		return retval;
	}

	public static String rJustify(String text, int width) {
		return (width > text.length())
				? "                ".substring(0, width - text.length()) + text
				: text;
	}

	/**
	 * Right justifies <b>text</b> padding with zeroes; a <b>width</b> of 0
	 * means 8 or 16 depending on the length of the text
	 */
	public static String rJustifyZ(String text, int width) {
		int len = width;
		if (0 == len) {
			if (text.length() > 8) {
				len = 16;
			} else {
				len = 8;
			}
		}
		return (len > text.length())
				? "0000000000000000".substring(0, len - text.length()) + text
				: text;
	}

	public static long jvmFromThreadId(String threadId) {
		DvProcess proc = (DvProcess) getAPT(DvConsole.theDump, "P");
		return jvmFromExecenv((DvAddressSpace) getAPT(DvConsole.theDump, "A"),
				getThread(proc, threadId).eeAddress());
	}

	public static long jvmFromExecenv(DvAddressSpace space, DvAddress eeAddr) {
		long retval = 0L;
		CTypeObject execenv = formatAddrAsType(space, eeAddr, "execenv");
		if (null != execenv) {
			CTypeObject jvmP = execenv.getField("jvmP");
			if (null != jvmP) {
				try {
					retval = space.readPointer(space.createAddress(jvmP.getAddr()))
							.getAddressAsLong();
				} catch (DvAddressException dvae) {
					trace(" !!!!! Failure to establish jvmP from ExecEnv (1)", 0, true);
				}
			} else {
				trace(" !!!!! Failure to establish jvmP from ExecEnv (2)", 0, true);
			}
		} else {
			trace(" !!!!! Failure to establish jvmP from ExecEnv (3)", 0, true);
		}
		return retval;
	}

	public static DvThread getThread(DvProcess process, String threadId) {
		DvThread retval = null;
		DvThread[] threads = process.getThreads();
		boolean found = false;
		for (int i = 0; i < threads.length && false == found; i++) {
			if (threads[i].id().toUpperCase().equals(threadId.toUpperCase())) {
				found = true;
				retval = threads[i];
			}
		}
		return retval;
	}

	public static boolean sameJvm(DvAddressSpace space1, DvThread thread1,
			DvAddressSpace space2, DvThread thread2) {
		boolean retval = false;
		if ((thread1 != null) && (thread2 != null)
				&& (jvmFromExecenv(space1, thread1.eeAddress()) == jvmFromExecenv(
						space2, thread2.eeAddress()))) {
			retval = true;
		}
		return retval;
	}

	public static boolean threadWithinCurrentJVM(DvThread thread) {
		boolean retval = false;
		long jvm = jvmFromExecenv((DvAddressSpace) getAPT(DvConsole.theDump, "A"),
				thread.eeAddress());
		String currJvm = getValue("CURRJVM");
		if ((null != currJvm) && (false == currJvm.equals("-1"))
				&& (hexToLong(currJvm) == jvm)) {
			retval = true;
		}
		return retval;
	}

	public static boolean safeClear(Object collection) {
		boolean retval = false;
		if (null != collection) {
			if (collection instanceof Vector) {
				((Vector) collection).clear();
				retval = true;
			} else if (collection instanceof HashSet) {
				((HashSet) collection).clear();
				retval = true;
			} else if (collection instanceof Hashtable) {
				((Hashtable) collection).clear();
				retval = true;
			} else if (collection instanceof HashMap) {
				((HashMap) collection).clear();
				retval = true;
			}
		}
		return retval;
	}

	public static String getStringFromAddress(String address, int len) {
		return getStringFromAddress(Long.parseLong(address, 16), len);
	}

	public static String getStringFromAddress(long address, int len) {
		String retval = " Not established (0x" + Long.toHexString(address) + ")";
		try {
			DvAddressSpace space = (DvAddressSpace) getAPT(DvConsole.theDump, "A");
			byte[] bytes = space.readBytes(space.createAddress(address), 256L);
			if (bytes.length > 0) {
				retval = getStringFromBytes(bytes);
			}
		} catch (Exception e) {
		}
		return retval;
	}

	/**
	 * Replaces tabs in <b>text</b> by spaces up to the next multiple of
	 * <b>tabSize</b>
	 */
	public static String unTab(String text, int tabSize) {
		StringBuffer buf = new StringBuffer();
		int column = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				column = 0;
				buf = buf.append("\n");
			}
			if (c == '\t') {
				for (int pad = tabSize - column % tabSize; pad > 0; pad--) {
					buf = buf.append(" ");
					column++;
				}
			} else if (c != '\n') {
				buf = buf.append(c);
				column++;
			}
		}
		return buf.toString();
	}

	private static class JVMHints {
		protected long jvmId;
		protected long asId;
		protected Properties properties;

		protected JVMHints(long jvmId, CTypeObject restrictToStr,
				DvAddressSpace asid) {
			this.jvmId = jvmId;
			asId = Long.parseLong(asid.id(), 16);
			properties = new Properties();
		}// constructor

		protected long getJvmId() {
			return jvmId;
		}// getJvmId

		protected long getAsId() {
			return asId;
		}// getAsId

		protected String getValue(String key) {
			return (properties.getProperty(key.toUpperCase()));
		} // getValue

		protected void setValue(String key, String value) {
			properties.setProperty(key.toUpperCase(), value);
		}// setValue

		protected void setAllValues(CTypeObject parseStr, String[] hintList) {

			/*
			 * hintlist is an array of Strings that looks like:
			 * "previous thread = 0x,!,previousthread" format is search Key, End
			 * Key, Key
			 */
			StringTokenizer st;
			String searchKey;
			String endKey;
			String key;
			String value;
			int startKey; // index of searchKey
			int endIndex; // index of EndKey

			// the big string to be parsed
			String parseString = parseStr.toString();

			// go through hintlist into keys and values
			for (int i = 0; i < hintList.length; i++) {
				st = new StringTokenizer(hintList[i], ",");

				// get the searchkey
				// remember the searchkey has the 0x already
				searchKey = st.nextToken();

				endKey = st.nextToken();
				if (endKey.equals("!")) {
					endKey = null;
				}// just get the rest of the line

				// get the key we need to insert in the Properties.. ie
				// previousthread, etc.
				key = st.nextToken();

				// Look for the searchKey in the parseString
				startKey = 0;
				startKey = parseString.indexOf(searchKey);
				// move past the key we found if not the end of the line ...
				if (-1 != startKey) {
					// - if a begin key exists... skip past it to get the first
					// character of the requested value
					if (null != endKey) {
						startKey = parseString.indexOf(endKey, startKey);
						if (-1 != startKey) {
							startKey += endKey.length();
						}
					} else {
						// Otherwise just skip the last character of the search
						// string
						startKey += searchKey.length();
					}
				}

				if ((-1 != startKey) && (-1 != startKey)) {
					// Now read until the end of the line...
					endIndex = parseString.indexOf("\n", startKey);

					if (-1 != endIndex) {
						// we have a value..
						value = parseString.substring(startKey, endIndex);
						properties.setProperty(key.toUpperCase(), value.trim());
					}
				} // found key and value
			} // for
		} // setAllValues

		protected Vector getAllValues() {
			Vector propV = new Vector();
			String key = null;
			String value = null;
			Enumeration names = properties.propertyNames();

			while (names.hasMoreElements()) {
				key = (String) names.nextElement();
				value = getValue(key);
				propV.add(key + " = " + value);
			}
			return (propV);
		}
	}// JVMHints inner class

	/** vector containing all informatin found about all JVM's in the system */
	private static Vector jvmHints = null;
	private static DateFormat df = DateFormat.getTimeInstance();

	private static String hintListJvm[] = {"Jvm @ 0x,!,JVM,",
			"lk :,LockInterface @ 0x,LOCKINTERFACE",
			"lk :,dataP = 0x,LKGLOBALPTR", "dg :,dataP = 0x,DGGLOBALPTR",
			"st :,dataP = 0x,STGLOBALPTR",
			"cl :,class_mirrors = 0x,CLASSMIRRORS",
			"fullVersion = ,!,FULLVERSION"};

	private static String hintListSTGlobal[] = {"allocbits = 0x,!,ALLOCBITS",
			"MH_heapbase = 0x,!,MH_HEAPBASE",
			"MH_heaplimit = 0x,!,MH_HEAPLIMIT",
			"curHeapMin = 0x,!,CURHEAPMIN",
			"curHeapMax = 0x,!,CURHEAPMAX",
			"TH_heapbase = 0x,!,TH_HEAPBASE",
			"TH_heaplimit = 0x,!,TH_HEAPLIMIT",
			"loadedACSClasses = 0x,!,LOADEDACSCLASSES",
			"loadedSystemClasses = 0x,!,LOADEDSYSTEMCLASSES",
			"loadedClasses = 0x,!,LOADEDCLASSES"};

	// ------------------- TRACE ROUTINES -----------------

	static int traceHandle;

	static final String[] templates = new String[]{ // index = #define
	/* --- CTxxx ------- Descritpion --------------------------- */
	/* 00 */"0 DvConsole: %s",
			/* 01 */"1 DvConsole: %s",
			/* 02 */"2 DvConsole: %s",
			/* 03 */"4 DvConsole: %s",
			/* 04 */"5 DvConsole: %s"};

	//
	// ----- C-Trace call indexes -----------
	//
	final static int ENTRY = 0;
	final static int EXIT = 1;
	final static int EVENT = 2;
	final static int EXCEPTION = 3;
	final static int ERROREXIT = 4;

	public static void initTrace() {
		traceHandle = Trace.registerApplication("DvConsole", templates);
		writetoTrace(" trace started  ");
	}

	/**
	 * getSuffix() - Access routine for suffix - suffix value determined when
	 * registering as the DvDump plugin for the appropriate file.
	 * 
	 * <pre>
	 *       Suffix can be overridden by the "Suffix" set value
	 *       
	 * </pre>
	 */

	public static String getSuffix() {
		return (suffix);
	}

	// ----------------------------------------------------------------
	//
	// findPropertiesFile --------------------------------------
	//
	// ----------------------------------------------------------------
	// Looks for the properties file in the current directory, then on the
	// class path, then in the jar file
	public static Properties findPropertiesFile(String filename) {
		Properties dvProperties = null;
		FileInputStream in;

		String filesep = System.getProperty("file.separator");
		try
		// to open the properties file in the current directory
		{
			String fileStr = "." + filesep + filename;
			in = new FileInputStream(fileStr);
			dvProperties = new Properties(); // Dv.properties
			dvProperties.load(in);
			in.close();
			return (dvProperties);
		} catch (IOException ioe) {
			writetoTrace("   ... permeating through classpath");
			dvProperties = searchClassPathForPropFile("com" + filesep + "ibm"
					+ filesep + "jvm" + filesep + "dump" + filesep + "format"
					+ filesep + filename);

			if (null == dvProperties) {
				dvProperties = searchClassPathForPropFile(filename);
			}

			if (dvProperties != null) {
				return (dvProperties);
			} // properties file found

			if (null == dvProperties) // could not find properties file
			{
				// The following is executed as a last resort
				writetoTrace("   ... looking in jar file");
				Properties defaultProperty = new Properties();

				ClassLoader loader = DvConsole.class.getClassLoader();
				if (null == loader) {
					loader = ClassLoader.getSystemClassLoader();

				}

				try {
					String fileStr = "com/ibm/jvm/dump/format/" + filename;
					InputStream is = loader.getResourceAsStream(fileStr);
					if (null == is) {
						return null;
					}
					defaultProperty.load(is);

					dvProperties = defaultProperty;
				} catch (IOException ioe2) {
					writetoTrace("   ... unable to find Dv.properties anywhere!");
					return null;
				}

			} // default properties in source.
			return (dvProperties);

		}

	}

	// ---------------------------------
	// FINDPLUGINS --------------------
	// ---------------------------------
	/**
	 * Search the class path for plugins.
	 * 
	 * @return A vector containing the names of all the plugins found.
	 */
	public static Vector findCommandPlugins() {
		String classpath = System.getProperty("java.class.path", ".");
		String plugintype = "com.ibm.jvm.dump.plugins.CommandPlugin";

		// Sorted set of class path entries, so each is searched only once
		TreeSet pluginPaths = new TreeSet();
		Vector pluginClasses;

		/*
		 * Get the class path directories into a TreeSet. The last (or only)
		 * entry is added as it is.
		 */
		boolean firstPass = true;
		int index = 0;
		while (firstPass || (index != -1)) {
			index = classpath.indexOf(File.pathSeparatorChar);
			if (index == -1) {
				pluginPaths.add(classpath);
				break;
			} else {
				firstPass = false;
				pluginPaths.add(classpath.substring(0, index));
				classpath = classpath.substring(index + 1);
			}
		}

		// Check each class path entry, returning all classes that extend
		// CommandPlugin. A class found again in a later entry is ignored.

		pluginClasses = new Vector();
		for (Iterator iter = pluginPaths.iterator(); iter.hasNext();) {
			classpath = (String) iter.next();
			Vector subTree = findPlugins(classpath, plugintype, true);

			Vector newList = new Vector();
			String pluginClass;
			for (int i = 0; i < subTree.size(); i++) {
				boolean duplicateFound = false;
				pluginClass = (String) subTree.get(i);
				for (int j = 0; j < pluginClasses.size(); j++) {
					if (pluginClass.equals(pluginClasses.get(j))) {
						duplicateFound = true;
						System.err.println("\nDuplicate of \"" + pluginClass
								+ "\" found in " + classpath
								+ " was ignored");
						System.err
								.println("   Class is in more than one part of classPath");
					}
				} // For each plugin found on this path

				if (duplicateFound == false) {
					newList.add(subTree.get(i));
				}
			} // For each plugin found in this entry
			pluginClasses.addAll(newList);
		} // for each path in the class path.
		return new Vector(pluginClasses);
	}

	/**
	 * Search a directory or jar file for classes that extend the specified
	 * class.
	 * 
	 * @return A vector of the names of the classes that extend the class that
	 *         match the filename criteria
	 * @param path
	 *            The location to search.
	 * @param resultsType
	 *            - a String containing the class name
	 * @param subClass
	 *            boolean indicates a recursive search proceeds
	 */
	public static Vector findPlugins(String path, String resultsType,
			boolean subClass) {
		Vector plugins = new Vector();
		File f;

		Class extensionClass = null;
		try {
			// Check that the resultsType is a valid class
			extensionClass = Class.forName(resultsType);

		} catch (ClassNotFoundException ex) {
			// A configuration problem occurred
			System.err
					.println(" Unable to find plugin base class \"" + resultsType
							+ "\"");
		}

		if (true == path.toUpperCase().endsWith(".JAR")) {
			JarFile searchJar = null;
			try {
				searchJar = new JarFile(path);
			} catch (IOException ex) {
			}

			if (null != searchJar) {
				Enumeration entries = searchJar.entries();
				while (entries.hasMoreElements()) {
					JarEntry newEntry = (JarEntry) entries.nextElement();

					String test = newEntry.getName();
					// only class files with "plugin" in their name are
					// candidates
					if ((-1 != test.toUpperCase().indexOf("PLUGIN"))
							&& (test.endsWith(".class"))) {
						String searchEntryName = test.substring(0, test.length()
								- ".class".length());

						searchEntryName = searchEntryName.replace('/', '.');
						searchEntryName = searchEntryName.replace('\\', '.');

						if (true == isClassExtender(searchEntryName,
								extensionClass)) {
							plugins.add(searchEntryName);
						}

					}
				}// for each entry in the jar file
				try {
					searchJar.close();
				} catch (IOException ex) {
				}
			}// we got the jar file
		} // classpath ends with ".jar"
		else {
			f = new File(path);
			if (f.isDirectory() && f.exists()) {
				if (-1 == path.toUpperCase().indexOf("PLUGIN"))
				{
					findPlugins(f, extensionClass, subClass, f.getAbsolutePath(),
							plugins, false);
				} else {
					findPlugins(f, extensionClass, subClass, f.getAbsolutePath(),
							plugins, true);
				}
			}
		}

		return plugins;
	}

	private static void findPlugins(File path, Class cls, boolean subdirs,
			String base, Vector plugins, boolean wasFoundUnderPluginPath) {
		String[] files = path.list();

		for (int i = 0; i < files.length; i++) {
			if (files[i].endsWith(".class")) {
				String classname = makeClassName(path, base, files[i]);
				boolean isPlugin = false;
				isPlugin = isClassExtender(classname, cls);

				if (true == isPlugin) {
					try {
						Class tmpClass;
						tmpClass = Class.forName(classname);
						plugins.addElement(tmpClass.getName());
					} // class found in this directory
					catch (Exception ex) {
					}
				} // is Plugin?
			} // if (files[i].endsWith(".class")) {
			else if ((-1 == files[i].indexOf(".")) && (subdirs)) {
				File f = new File(path, files[i]);
				if (f.isDirectory()) {
					// Search the subdirectory, noting whether its name
					// contains "plugin"

					if (-1 == files[i].toUpperCase().indexOf("PLUGIN")) {
						findPlugins(f, cls, subdirs, base, plugins, false);
					} else {
						findPlugins(f, cls, subdirs, base, plugins, true);
					}

				} // Is directory
			} // else
		}
	}

	private static String makeClassName(File path, String root, String file) {
		String classname = file.substring(0, file.length()
				- ".class".length());
		String pathname = path.getAbsolutePath();

		if (pathname.equals(root)) {
			return classname;
		}

		else if (pathname.startsWith(root)) {
			String portion = pathname.substring(root.length() + 1);

			return portion.replace(File.separatorChar, '.') + "." + classname;
		} else {
			return "";
		}
	}

	private static boolean isClassExtender(String classname, Class objectIntent) {
		boolean isCommandP = false; // indicates extends the plugin class
		boolean isInterface = false; // indicates class is an interface

		Class pClass = null; // possible plugin class

		try {
			pClass = Class.forName(classname);
		} catch (ClassNotFoundException a) {
		} catch (Exception c)
		{
		} catch (Error e) {
		}

		try {
			isCommandP = objectIntent.isAssignableFrom(pClass);
			isInterface = pClass.isInterface();

			if ((true == isCommandP) && (false == isInterface)) {
				if (false == objectIntent.getName().equals(pClass.getName())) {
					return true;
				}
			}
		} catch (NullPointerException npe) {
		}

		return false;
	} // isClassExtender

	/**
	 * Checks if an instance of the passed in class name exists in the command
	 * plugin vector
	 * 
	 * @param className
	 * @return True if an instance exists in the command plugin vector, false
	 *         otherwise
	 */
	public static boolean checkIfPluginLoaded(String className) {
		Vector cmdP = DvConsole.getCommandPluginVector(); // vector of loaded
															// command plugins

		for (int i = 0; i < cmdP.size(); i++) {
			Object cp = cmdP.get(i);

			if (cp.getClass().getName().equals(className)) {
				return true;
			}
		} // loop through vector of loaded plugins

		return false;
	} // checkIfPluginLoaded

	public static long getControlBlockFieldInt(String controlBlock,
			String fieldName, long addressValue, DvAddressSpace space) {
		CTypeObject conBlk = new CTypeObject(controlBlock, space
				.createAddress(addressValue), space);
		CTypeObject cto = conBlk.getField(fieldName);
		long result = 0L;
		try {
			result = space.readInt(space.createAddress(cto.getAddr())) & 0xffffffffL;
		} catch (DvAddressException addrInvalid) {
			String traceMsg = "DvAddressException in DvUtils.getControlBlockFieldInt for address 0x"
					+ Long.toHexString(addressValue)
					+ " controlBlock: "
					+ controlBlock + " field: " + fieldName;
			trace(traceMsg, 0, true);
		}

		return result;
	}

	public static long getControlBlockField(String controlBlock, String field1,
			long addressValue, DvAddressSpace space) {
		writetoTrace("Entry:DvObjectsCommands.getControlBlockField");

		CTypeObject conBlk = new CTypeObject(controlBlock, space
				.createAddress(addressValue), space);
		CTypeObject cto = null;
		if (null != conBlk) {
			cto = conBlk.getField(field1);
		}
		DvAddress dvAdd = null;
		long result = 0L;
		if (null != cto) {
			try {
				dvAdd = space.readPointer(space.createAddress(cto.getAddr()));
			} catch (DvAddressException addrInvalid) {
				String traceMsg = "DvAddressException in DvUtils.getControlBlockField for address 0x"
						+ Long.toHexString(addressValue)
						+ " controlBlock: "
						+ controlBlock + " field: " + field1;
				trace(traceMsg, 0, true);
			}
		}
		if (null != dvAdd) {
			result = dvAdd.getAddressAsLong();
		} else {
			trace("\n!!!!!!!!WARNING!!!!!WARNING!!!!!WARNING!!!!!!!!\n"
					+ " Unable to find field " + "\"" + field1 + "\"" + "\n"
					+ "    expected in  control block " + "\"" + controlBlock
					+ "\"" + "\n" + "    lying at address: "
					+ Long.toHexString(addressValue)
					+ "\n This may be due to a partial dump missing some areas of\n"
					+ "   memory or to an expected pointer containing an invalid value\n"
					+ "  This error has also been seen with dumps taken in the middle of\n"
					+ "  a GC cycle"
					+ "\n!!!!!!!!WARNING!!!!!WARNING!!!!!WARNING!!!!!!!!\n", 0,
					true);
		}
		return (result);
	}

	public static long getControlBlockField(String controlBlock, String field1,
			String field2, long addressValue, DvAddressSpace space) {
		long result = 0L;
		CTypeObject conBlk = new CTypeObject(controlBlock, space
				.createAddress(addressValue), space);
		CTypeObject cto = conBlk.getField(field1).getField(field2);
		DvAddress dvAdd = null;
		try {
			dvAdd = space.readPointer(space.createAddress(cto.getAddr()));
		} catch (DvAddressException addrInvalid) {
			String traceMsg = "DvAddressException in DvUtils.getControlBlockField for address 0x"
					+ Long.toHexString(addressValue)
					+ " controlBlock: "
					+ controlBlock
					+ " firstField: "
					+ field1
					+ " secondField: " + field2;
			trace(traceMsg, 0, true);
		}
		if (null != dvAdd) {
			result = dvAdd.getAddressAsLong();
		} else {
			trace("!!! DvUtils:getControlBlockField(): \n"
					+ "  Problem traversing fields \"" + field1 + ":" + field2
					+ "\" in control block \"" + controlBlock + "\"\n"
					+ " at address: " + Long.toHexString(addressValue), 0, true);
		}
		return result;
	} // getControlBlockField with 2 fields

	public static Vector findMethodForCurrentSuffix(String methodName,
			Class[] parameters) {
		int cmdSize = DvConsole.commandPlugins.size();
		for (int cmdIndex = 0; cmdIndex < cmdSize; ++cmdIndex) {
			CommandPlugin cmdP = null;
			try {
				cmdP = (CommandPlugin) DvConsole.commandPlugins.get(cmdIndex);
				String[] suffixes = cmdP.getSuffixes();
				if (null != suffixes) {
					for (int suffixIndex = 0; suffixIndex < suffixes.length; ++suffixIndex) {
						if (true == suffixes[suffixIndex].equals(suffix)) {
							Method m = cmdP.getClass().getMethod(methodName,
									parameters);
							Vector retVal = new Vector();
							retVal.add(cmdP);
							retVal.add(m);
							return retVal;
						} // 1st step: find required suffix
					}// loop through suffixes
				} // suffixes not null
			} catch (Exception e) {

			}
		}// loop through command plugins
		return null;
	}

	public static int pointerLength() {
		if (null == DvConsole.theDump) {
			System.out.println("theDump is null!!!!");
		}
		if (true == is64BitSystem(DvConsole.theDump.getArchitecture())) {
			return (8);
		} else {
			return (4);
		}
	} // pointerLength();

	public static void setForce(boolean b) {
		force = b;
	}
	
	public static boolean isForce() {
		return force;
	}

	public static boolean dumpAlreadySet() {
		if (0 != getValue("DUMP").length()) {
			System.out.println("WARNING *************************************************************** WARNING");
			System.out.println("WARNING  IT IS NOT ADVISED TO SWAP THE DUMP AS PROBLEMS HAVE BEEN SEEN  WARNING");
			System.out.println("WARNING      CAUSED BY RESIDUAL INFORMATION FROM THE PREVIOUS DUMP      WARNING");
			System.out.println("WARNING              IF YOU WANT TO LOOK AT DIFFERENT DUMP,             WARNING");
			System.out.println("WARNING        WE RECOMMEND THAT YOU START A NEW JFORMAT SESSION        WARNING");
			System.out.println("WARNING *************************************************************** WARNING");
			return true;
		}
		return false;
	}

	public static boolean doesThisThreadHaveAnExecenv(DvThread thread,
			DvAddressSpace asid) {

		byte[] execenvEyeCatcher = new byte[4];
		byte[] myEyeCatcher = {88, 77, 69, 69}; // "XMEE"
		byte[] array;

		boolean retval = true;
	
		// Looks for the execenv eye catcher 8 bytes before the thread's
		// execenv address, or failing that 12 bytes before it.
		long eyeCatcherAddress = thread.eeAddress().getAddressAsLong() - 8;
		DvAddress catcherAddr = asid.createAddress(eyeCatcherAddress);
		try {
			array = asid.readBytes(eyeCatcherAddress,4);
			for (int i = 0; i < 4; i++) {
				if (array[i] != myEyeCatcher[i]) {
					eyeCatcherAddress = thread.eeAddress().getAddressAsLong()-12;
					catcherAddr = asid.createAddress(eyeCatcherAddress);
					array = asid.readBytes(eyeCatcherAddress,4);
					for (int j = 0; j < 4; j++) {
						if (array[j] != myEyeCatcher[j]) {
							return false;
						}
					}
					return true;
				}
			}
		} catch (DvAddressException dvae) { 
			retval=false;
			writetoTrace("doesThisThreadHaveAnExecenv DvAddressException when reading eyecatcher");
		}
	return retval;	
	}
}// DvUtils
