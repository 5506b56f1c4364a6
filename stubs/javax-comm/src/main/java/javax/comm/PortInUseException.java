/* Stand-in for the Java Communications API (javax.comm): the port is owned by another user. */
package javax.comm;

public class PortInUseException extends Exception {
    public String currentOwner;

    public PortInUseException(String currentOwner) {
        super("Port currently owned by " + currentOwner);
        this.currentOwner = currentOwner;
    }
}
