/*
 * Serves the jsptags error messages as a list resource bundle: each public static key maps to
 * English text in getContents, and getText looks a key up at run time. getText loads the bundle
 * for the default locale on its first call, caches it in a static field shared by all callers, and
 * reads the key's text from it. Any failure while loading or looking up is printed to standard
 * output, and the call returns null instead of throwing.
 */
package com.ibm.db.jsptags;

import java.io.PrintStream;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public class SQLTagMessages extends ListResourceBundle {

	// Message keys; getContents() maps each key to its message text.
	//
	public static String noColumn 					= "s2";
	public static String wrongColumnTagParent		= "s3";
	public static String wrongParameterTagParent	= "s4";
	public static String noConnection				= "s5";
	public static String notConnection				= "s6";
	public static String notFind					= "s7";
	public static String noConnInBatch				= "s8";
	public static String notSelect					= "s9";
	public static String cannotResolveSelect		= "s10";
	public static String differentSelect			= "s11";
	public static String cannotResolveColNameIndex	= "s12";
	public static String cannotFindCol				= "s13";
	public static String cannotConvertCLOB			= "s14";
	public static String cannotConvertStream		= "s15";
	public static String cannotResolveParm			= "s16";
	public static String cannotFindParm				= "s17";
	public static String notProcCall				= "s18";
	public static String noEnd						= "s19";
	public static String dupParm					= "s20";	
	public static String noPosition					= "s21";	
	public static String noDef						= "s22";
	public static String cannotInsertInBatch		= "s23";
	/**
	 * This key is declared ahead of notExecuted, notStatement and outParam, out of sequence.
	 * Lookups match key values, so declaration order has no effect on which text is found.
	 */
	public static String cannotResolveStatement		= "s27";
	private static final String copyright =
		"(c) Copyright Example Vendor 2001";
	public static String notExecuted				= "s25";
	public static String notStatement				= "s26";
	public static String outParam					= "s24";
	
	/**
	 * This is filled on the first getText call and reused afterwards. The locale is therefore
	 * fixed by whichever default was in force at that first load; later changes to the default
	 * locale are not picked up.
	 */
	public static ResourceBundle bundle = null;				// defaults to null
	
/**
 *  Locates the message text for a particular messageNumber
 *
 *  @param 		messageNumber	A String message number
 *  @return		Message text for that message number, or null if not found
 */
public static String getText(String messageNumber) {

	if (bundle == null) {
		try {													// try to load bundle for current locale
			bundle = ResourceBundle.getBundle(SQLTagMessages.class.getName(), Locale.getDefault());
		}
		catch (Exception ex) {
			// The bundle field stays null here, so the next getText call tries the load again
			// rather than failing for good.
			System.out.println(ex);
			PrintStream out = System.out;
			out.println(SQLTagMessages.class.getName());
			return null;
		}
	}

	try {														// if bundle loaded properly    	
		// An unknown key makes getString throw. The catch below turns that into a printed message
		// and a null result, so callers receive null text for a bad key.
		String result = bundle.getString(messageNumber);		// get String for messageNumber
		return result;
	}
	catch (Exception ex2) {										// if exception is encountered	
		System    .out   .println(ex2);						// print error
		System    .out   .println(messageNumber);
		return null;
	}
}

/**
 * Built once on the first getContents call and shared by every instance, so the table array is not
 * rebuilt per bundle load.
 */
static Object[][] contents;
public Object[][] getContents() {
	if (contents == null) {
		// Each row pairs a key with its text. A {0} marks where a caller-supplied argument
		// belongs; for example, GetColumnTag passes the column name with cannotFindCol.
		contents = new Object[][]{
			{noColumn, "Cannot find specified column {0}."},
			{wrongColumnTagParent, "Column tag must have an UpdateRow tag as a parent."},
			{wrongParameterTagParent, "Parameter tag must have an Select, Modify, or ProcedureCall tag as a parent."},
			{noConnection, "No connectionSpec object specified."},
			{notConnection, "Referenced object {0} is not a connectionSpec object."},
			{notFind, "Cannot find referenced object {0}."},
			{noConnInBatch, "You cannot specify a connectionSpec when the tag is embedded in a Batch tag."},
			{notSelect, "Referenced object {0} is not a select object."},
			{cannotResolveSelect, "Cannot resolve select object."},
			{cannotResolveColNameIndex, "Cannot resolve column index."},
			{cannotFindCol, "Cannot find specified colName {0}."},
			{cannotConvertCLOB, "Cannot convert CLOB."},
			{cannotConvertStream, "Cannot convert InputStream."},
			{cannotResolveParm, "Cannot resolve parameter position."},
			{cannotFindParm, "Cannot find specified parameter {0}."},
			{notProcCall, "Referenced object {0} is not a procedure call object."},
			{noEnd, "Cannot determine repeat end condition."},
			{dupParm, "Error - Parameter number {0} has been already been specified."},
			{noPosition, "Error - Cannot determine position of parameter {0}."},
			{noDef, "Error - No definition for parameter in position {0}."},
			{cannotInsertInBatch, "An insertRow tag inside a batch tag cannot have column tags in its body."},
			{outParam, "Error - Cannot set value for output parameter at position {0}."},			
			{notExecuted, "Referenced select tag {0} cannot be within the same batch tag as the  updateRow/ deleteRow/ insertRow tag."},
			{notStatement, "Referenced object {0} is not a statement object."},
			{cannotResolveStatement, "Cannot resolve statement object."}
		};
	}
	return contents;
}

}
