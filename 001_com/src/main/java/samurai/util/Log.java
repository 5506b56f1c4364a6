package samurai.util;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Class <code>Log</code> provides a minimal debug-logging facility for <samurai> packages. Its
 * methods delegate to {@link Debug}.
 */
public abstract class Log {

	//
	//
	//	PUBLIC METHODS.
	//
	//

	/**
	 * Sends a message to the {link java.lang.System#out standard output stream}.
	 *
	 * @param message the string value that is to be displayed to the user.
	 * @return the text that was written; an empty string if no message was provided.
	 */
	public static String log(String message) {
		return log(message, null);
	} /*log*/

	/**
	 * Sends information to the user via the {link java.lang.System#out standard output stream}.
	 *
	 * @param message a text string describing the context of the message, can be <code>null</code>.
	 * @param throwable describes the context of the message, can be <code>null</code>. Its class name is
	 *        appended unless it is <code>java.lang.RuntimeException</code>, followed by its message if it has one;
	 *        when present, its stack trace is written as well.
	 * @return the text that was built from <code>message</code> and <code>throwable</code>, never <code>null</code>.
	 */
	public static String log(String message, Throwable throwable) {

		StringBuffer buffer = new StringBuffer();
		String string = null;
		if (message != null)
			buffer.append(message);
		if (throwable != null) {
			if (!throwable.getClass().getName().equals(RUNTIME_EXCEPTION_NAME)) {
				buffer.append(" | ");
				buffer.append(throwable.getClass().getName());
			}
			if (throwable.getMessage() != null) {
				buffer.append(": ");
				buffer.append(throwable.getMessage());
			}
		}
		string = buffer.toString();
		
		if (throwable != null)
			debug(string, throwable);
		else
			print(string);
		
		return string;
		
	} /*log*/

	// ---------------------------------------------------------------------------------------------

	/**
	 * Writes a string to the {link java.lang.System#out standard output stream}.
	 *
	 * @param message the string value that is to be displayed to the user.
	 */
	public static void print(String message) {
		Debug.print(message);
	} /*print*/

	/**
	 * Writes a string and the stack trace of the given throwable to the {link java.lang.System#out standard output stream}.
	 *
	 * @param message the string value that is to be displayed to the user.
	 */
	public static void debug(String message, Throwable throwable) {
		Debug.debug(message, throwable);
	} /*debug*/

	/**
	 * Checks a condition and throws a specified <code>RuntimeException</code> if it is false.
	 *
	 * @param condition the condition that is to be checked.
	 * @param exception the exception to be thrown if <code>condition</code> is <code>false</code>.
	 */
	public final static void require(boolean condition, RuntimeException exception) {
		Debug.require(condition, exception);
	} /*require*/

	/**
	 * Checks a condition and throws a <code>RuntimeException</code> with a specified message if the condition is false.
	 *
	 * @param condition the condition that is to be checked.
	 * @param message a descriptive message that is to be used if <code>condition</code> is <code>false</code>.
	 */
	public final static void require(boolean condition, String message) {
		Debug.require(condition, message);
	} /*require*/

	/**
	 * Formats a map as <code>{key=value, ...}</code>, listing array values element by element.
	 */
	public static String mapToString(Map map) {
		int last = map.size() - 1;
		StringBuffer buffer = new StringBuffer();
		Iterator iterator = map.entrySet().iterator();
		int index = 0;
		buffer.append("{");
		while (index <= last) {
			Map.Entry entry = (Map.Entry)iterator.next();
			Object object = entry.getValue();
			String value = null;
			if (object == null)
				value = "null";
			else if (object.getClass().isArray())
				value = arrayToString(object);
			else
				value = object.toString();
			buffer.append(new StringBuffer().append(entry.getKey()).append("=").append(value).toString());
			if (index < last)
				buffer.append(", ");
			index++;
		}
		buffer.append("}");
		return buffer.toString();
	} /*mapToString*/

	private static String arrayToString(Object array) {
		StringBuffer buffer = new StringBuffer("[");
		int length = Array.getLength(array);
		for (int i = 0; i < length; i++) {
			if (i > 0)
				buffer.append(", ");
			buffer.append(Array.get(array, i));
		}
		buffer.append("]");
		return buffer.toString();
	}

	private static String RUNTIME_EXCEPTION_NAME = loadClass("java.lang.RuntimeException").getName();

	static Class loadClass(String className)
			{
				try
				{
					return Class.forName(className);
				}
				catch (ClassNotFoundException e)
				{
					throw new NoClassDefFoundError(e.getMessage());
				}		
			}

	
}
