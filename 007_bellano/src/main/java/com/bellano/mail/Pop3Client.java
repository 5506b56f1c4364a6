package com.bellano.mail;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * The <code>Pop3Client</code> class can be used to retrieve electronic mail
 * from a POP3 server.
 * <p>
 * A connection to the POP3 server can be established by invoking the {@link
 * #login(String, String)} method with the appropriate POP3 user name and
 * password.
 * <p>
 * The <code>Pop3Client</code> class doesn't provide parsing support.
 */
public class Pop3Client {

    // Protected data members /////////////////////////////////////////////////
    /**
     * The host name of the POP3 service to the used.
     */
    protected String host;
    /**
     * The port through which the POP3 service to connect.
     */
    protected int port;
    /**
     * The POP3 network connection socket.
     */
    protected Socket socket;
    /**
     * The stream for reading line oriented texts from the socket.
     */
    protected BufferedReader reader;
    /**
     * The stream for writing texts to the socket.
     */
    protected PrintWriter writer;
    /**
     * The destination of the debug output.
     */
    protected PrintWriter debugWriter;

    // Private inner classes //////////////////////////////////////////////////
    private static class Reply {

        public boolean success;
        public String text;

        Reply(boolean success, String text) {
            this.success = success;
            this.text = text;
        }
    };

    // Public constructors ////////////////////////////////////////////////////

    /**
     * Constructs an instance of <code>Pop3Client</code> dealing with the
     * specified host.
     *
     * @param host Specifies the name of the POP3 host to connect to.
     */
    public Pop3Client(String host) throws IllegalArgumentException {
        this(host, 110);
    }

    /**
     * Constructs an instance of <code>Pop3Client</code> dealing with the
     * specified host.
     *
     * @param host Specifies the name of the POP3 host to connect to.
     * @param port The port number the POP3 service is listening on.
     */
    public Pop3Client(String host, int port) throws IllegalArgumentException {
        super();

        debugWriter = new PrintWriter(new com.bellano.io.DiscardOutputStream());
        this.port = 110;

        if (host == null || host.length() == 0) {
            throw new IllegalArgumentException("Invalid POP3 host name.");
        }

        if (port < 0 || 65535 < port) {
            throw new IllegalArgumentException("Invalid service port number.");
        }

        this.host = host;
        this.port = port;
    }

    /**
     * Sets the <code>PrinterWriter</code> to be used to print various
     * information about the client's and the server's conversation. By default,
     * there is no debug output.
     *
     * @param debugWriter The <code>PrintWriter</code> to be used to write the
     *                    debug information. Null values are not allowed.
     */
    public void setDebugWriter(PrintWriter debugWriter)
            throws IllegalArgumentException {

        if (debugWriter == null) {
            throw new IllegalArgumentException("debugWriter == null");
        }

        this.debugWriter = debugWriter;
    }

    /**
     * Performs - connect - POP3 authentication
     *
     * @param name     The POP3 host authentication user name, **may be null**
     * @param password The POP3 host authentication password, **may be null**
     */
    public void login(String name, String password) throws MailException {
        connect();
        Reply r;
        try {
            r = sendCommand(null);
        } catch (MailException e) {
            disconnect();
            throw e;
        }
        if (!r.success) {
            disconnect();
            throw new MailException();
        }

        if (name != null && password != null) {
            authenticate(name, password);
        }
    }

    public void logout() {
        if (socket == null) {
            return;
        }
        try {
            sendCommand("QUIT");
        } catch (MailException e) {
        }
        disconnect();
    }

    // Protected methods //////////////////////////////////////////////////////
    /**
     * Establishes a connection with the server.
     */
    protected void connect() throws MailException {
        try {
            debug("Connecting to POP3 host: " + host + " on port: " + port);
            socket = new Socket(host, port);
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "8859_1"));
            writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "8859_1")));
            debug("Connection established.");
        } catch (UnknownHostException e) {
            e.printStackTrace(debugWriter);
            throw new MailException(e);
        } catch (UnsupportedEncodingException e) { // Should not occur.
        } catch (IOException e) {
            e.printStackTrace();
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ex) {
                }
            }
            throw new MailException(e);
        }
    }

    /**
     * Closes the connection.
     */
    protected void disconnect() {
        debug("Disconnecting from POP3 host: " + host);
        try {
            socket.close();
        } catch (IOException e1) {
        }
        try {
            reader.close();
        } catch (IOException e2) {
        }
        writer.close();
        socket = null;
        reader = null;
        writer = null;
    }

    /**
     * Attempts to authenticate with the current POP3 server.
     */
    protected void authenticate(String name, String password) throws MailException {
        Reply r;

        r = sendCommand("USER " + name);
        if (r.success) {
            r = sendCommand("PASS " + password);
            if (!r.success) {
                disconnect();
                throw new MailException();
            }
        } else {
            disconnect();
            throw new MailException();
        }
    }

    /**
     * Sends a command and returns the server's reply.
     */
    protected Reply sendCommand(String command) throws MailException {
        try {
            String returnLine;

            if (command != null) {
                // The password is not written to the debug output.
                debug("C: " + (command.startsWith("PASS ") ? "PASS ***" : command));
                writer.print(command + "\r\n");
                writer.flush();
            }

            returnLine = reader.readLine();
            if (returnLine == null) {
                throw new MailException("EOF");
            }
            debug("S: " + returnLine);

            boolean success;
            int idx;
            String text = null;

            if (returnLine.startsWith("+OK")) {
                success = true;
            } else if (returnLine.startsWith("-ERR")) {
                success = false;
            } else {
                throw new MailException(
                        "Unexpected reply: "
                        + returnLine);
            }

            idx = returnLine.indexOf(' ');
            if (idx != -1) {
                text = returnLine.substring(idx + 1);
            }

            return new Reply(success, text);
        } catch (IOException ex) {
            ex.printStackTrace(debugWriter);
            throw new MailException(ex);
        }
    }

    /**
     * Writes the parameter string to the debugging writer.
     *
     * @param message The message to be displayed.
     */
    protected void debug(String message) {
        debugWriter.println(message);
        debugWriter.flush();
    }
}
