package samurai.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Class <code>Debug</code> provides a minimal debug-logging facility for <samurai> packages. It controls
 * the behavior for public <code>Log</code> methods.
 */
public final class Debug {

	/**
	 * Checks a condition and throws a specified <code>RuntimeException</code> if it is false.
	 *
	 * @param condition the condition that is to be checked.
	 * @param exception the exception to be thrown if <code>condition</code> is <code>false</code>.
	 */
	public final static void require(boolean condition, RuntimeException exception) {
		if (!condition)
			throw exception;
	} /*require*/

	/**
	 * Checks a condition and throws a <code>RuntimeException</code> with a specified message if the condition is false.
	 *
	 * @param condition the condition that is to be checked.
	 * @param message a descriptive message that is to be used if <code>condition</code> is <code>false</code>.
	 */
	public final static void require(boolean condition, String message) {
		if (!condition)
			throw new RuntimeException(message);
	} /*require*/

	/**
	 * Determines if the given name describes an item that is accepted by the debug logging facility.
	 *
	 * @param name the given name
	 * @return <code>true</code> if the given <code>name</code> identifies a name that is accepted by the
	 * <samurai> debug logging facility. The debug facility is not configurable and therefore this
	 * method always returns <code>true</code>.
	 */
	public final static boolean isAccepted(String name) {
		return true;
	} /*isAccepted*/

	//
	//
	//	PRIVATE METHODS.
	//
	//

	private Debug() {
	} /*Debug*/

	private final static boolean isAlphanumeric(char ch) {
		return ('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z') || ('0' <= ch && ch <= '9');
	} /*isAlphanumeric*/

	private final static boolean isAlphanumericPair(String value) {
		return (value != null && value.length() == 2 && isAlphanumeric(value.charAt(0)) && isAlphanumeric(value.charAt(1)));
	} /*isAlphanumericPair*/

	// ---------------------------------------------------------------------------------------------

	/**
	 * Writes a string to the {link java.lang.System#out standard output stream}.
	 *
	 * @param message the string value that is to be displayed to the user.
	 */
	public final static void print(String message) {
		System.out.println(message);
	} /*print*/

	/**
	 * Writes a string and the stack trace of the given throwable to the {link java.lang.System#out standard output stream}.
	 *
	 * @param message the string value that is to be displayed to the user.
	 */
	public final static void debug(String message, Throwable throwable) {
		System.out.println(new StringBuffer().append("DEBUG: ").append(message).append('\n').append(stackTraceToString(throwable)).toString());
	} /*debug*/

	public final static void debug(Throwable throwable) {
		debug(null, throwable);
	} /*debug*/

	public final static String stackTraceToString(Throwable throwable) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
		PrintStream printer = new PrintStream(out);
		throwable.printStackTrace(printer);
		printer.flush();
		printer.close();
		return out.toString();
	} /*stackTraceToString*/

}
