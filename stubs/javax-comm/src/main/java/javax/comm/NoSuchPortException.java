/* Stand-in for the Java Communications API (javax.comm): no port of that name. */
package javax.comm;

public class NoSuchPortException extends Exception {
    public NoSuchPortException(String message) {
        super(message);
    }
}
