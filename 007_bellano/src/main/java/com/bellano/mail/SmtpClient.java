package com.bellano.mail;

import com.bellano.util.StringResourceBundle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class implements the SMTP protocol for sending mail. Use the {@link
 * #login(String, String)} and {@link #sendMessage(MailMessage)} method to send
 * an e-mail message. <p> This implementation features SMTP Authentication.
 * This means that this SMTP client class attempts to authenticate with the
 * remote SMTP host using the 'AUTH LOGIN' or 'AUTH PLAIN' command.
 */
public class SmtpClient {

    // Private static /////////////////////////////////////////////////////////

    private static StringResourceBundle resources
            = StringResourceBundle.getBundle(
            "com.bellano.mail.resource.mail");

    // Protected data members /////////////////////////////////////////////////

    /**
     * The resource bundle for localizable strings.
     */
    protected StringResourceBundle resourceBundle;

    /**
     * The destination of the debugging output.
     */
    protected PrintWriter debugOut;

    /**
     * The host name of the SMTP service to the used.
     */
    protected String host;

    /**
     * The port through which the SMTP service to connect.
     */
    protected int port;

    /**
     * The SMTP socket.
     */
    protected Socket socket;

    /**
     * The stream for reading binary data from the socket.
     */
    protected InputStream input;

    /**
     * The stream for reading line oriented texts from the socket.
     */
    protected LineInputStream reader;

    /**
     * The stream for writing data to the socket.
     */
    protected OutputStream output;

    /**
     * Dotted output stream for writing the message data to the stream.
     */
    protected DotStuffingOutputStream dataStream;

    /**
     * Represents the last received response from the SMTP server.
     */
    protected String lastResponse;

    /**
     * Hashtable containing the SMTP extensions enabled by the SMTP host. The
     * keys are the extension names, the values are the enabled parameters for
     * the extension. If the extension has no parameters, the value is an empty
     * String.
     */
    protected Hashtable extensions;

    /**
     * Defines whether the remote SMTP host supports the extended HELO command.
     */
    protected boolean ehloSupported;

    /**
     * <code>true</code> if the client is authenticated to the SMTP host.
     */
    protected boolean authenticated;

    /**
     * <code>true</code> while credentials are sent, so they are not written to
     * the debug output.
     */
    private boolean hideCommand;

    // Public Constructor /////////////////////////////////////////////////////

    /**
     * Constructs an <code>SmtpClient</code> object for the specified host and
     * port.
     *
     * @param host <code>Stirng</code> representing the target host.
     * @param port the port of the target host.
     * @throws IllegalArgumentException if the hosts string value is null or has
     *                                  zero length. - if the port value is not
     *                                  between 0 and 65535
     */
    public SmtpClient(String host, int port) {

        this.resourceBundle = resources;
        this.debugOut = new PrintWriter(
                new com.bellano.io.DiscardOutputStream());

        this.port = 25;

        this.extensions = new Hashtable(100);

        if (host == null || host.length() == 0) {
            throw new IllegalArgumentException("Invalid SMTP host name.");
        }

        if (port < 0 || 65535 < port) {
            throw new IllegalArgumentException(
                    "Invalid SMTP port: " + port + " .");
        }

        this.host = host;
        this.port = port;
    }

    // Public /////////////////////////////////////////////////////////////////

    /**
     * With this method you can localize the strings thrown in the getMessage()
     * method of MailException.
     *
     * @param bundle The <code>ResourceBundle</code> to be used.
     * @see com.bellano.mail.MailException
     */
    public void setResourceBundle(StringResourceBundle bundle) {
        if (bundle == null) {
            throw new IllegalArgumentException(
                    "Invalid string resource bundle.");
        }

        resourceBundle = bundle;
    }

    /**
     * Sets the <code>PrinterWriter</code> to be used to print various
     * information about the client's and the server's conversation. By default,
     * there is no debug output.
     *
     * @param debugOut The <code>PrintWriter</code> to be used to write the
     *                 debug information. Null values are not allowed.
     */
    public void setDebugOut(PrintWriter debugOut)
            throws IllegalArgumentException {

        if (debugOut == null) {
            throw new IllegalArgumentException("debugOut == null");
        }

        this.debugOut = debugOut;
    }

    /**
     * Performs connect and SMTP authentication
     *
     * @param name     The SMTP host authentication user name, **may be null**
     * @param password The SMTP host authentication password, **may be null**
     * @return always <code>true</code>
     */
    public boolean login(String name, String password)
            throws MailException {

        connect();
        ehloSupported = false;
        sendEhlo();
        if (name != null && name.length() > 0 && password != null) {
            authenticate(name, password);
        }

        if (!ehloSupported) {
            sendHelo();
        }
        return true;
    }

    /**
     * @return whether the client has successfully authenticated to the SMTP
     * host
     */
    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * Disconnects from the SMTP host. Sends QUIT and close the TCP connection.
     */
    public void disconnect()
            throws MailException {

        if (socket != null) {
            sendCommand("QUIT");
            try {
                closeSocket();
            } catch (IOException ex) {
                ex.printStackTrace(debugOut);
                throw new MailException(
                        resourceBundle.getString("ID-ME-001"),
                        ex);
            }
        }
    }

    /**
     * Sends the specified message to the SMTP host. The method does not close
     * the TCP connection when finished.
     *
     * @param msg The mail message to be sent. Null values are not allowed.
     * @throws MailException thrown when an unrecoverable error occurred while
     *                       sending the mail message.
     */
    public void sendMessage(MailMessage msg)
            throws MailException {

        if (msg == null) {
            throw new IllegalArgumentException("message == null");
        }

        // The SMTP socket should have been established.
        if (socket == null) {
            debug("Connection to the SMTP hasn't established yet!");
            debug("Invoke the connect method before send!");
            throw new MailException(
                    resourceBundle.getString("ID-ME-002"));
        }

        // Send MAIL FROM, RCPT TO and DATA commands.
        sendMailFrom(msg.getFrom());
        sendRcptTo(msg.getAllRecipients());
        sendCommandExpect("DATA", 354);

        // Write the mail message to the stream.
        msg.writeTo(dataStream);

        //Send <CRLF>.<CRLF>
        sendCommandExpect("\r\n.", 250);
    }

    // Protected //////////////////////////////////////////////////////////////

    /**
     * Connects to the server.
     */
    protected void connect()
            throws MailException {

        try {
            socket = new Socket(host, port);
            input = new BufferedInputStream(socket.getInputStream(), 1024);
            output = new BufferedOutputStream(socket.getOutputStream(), 1024);
            reader = new LineInputStream(input);
            dataStream = new DotStuffingOutputStream(output);

            // The status code of the response should be 220.
            if (readReplyCode() != 220) {
                // Something went wrong at this point. On a reply without a
                // reply code readReplyCode has already disconnected.
                if (socket != null) {
                    socket.close();
                }

                socket = null;
                input = null;
                output = null;
                reader = null;
                dataStream = null;

                debug(
                        "connect : failed to connect to host: "
                        + host + " ,port: " + port);
                throw new MailException(
                        resourceBundle.format(
                        "ID-ME-003",
                        new Object[]{host}));
            }

            debug(
                    "connect : connection established to host: "
                    + host + " ,port: " + port);
        } catch (UnknownHostException ex) {
            debug(
                    "connect : failed to connect to host: "
                    + host + " ,port: " + port);
            ex.printStackTrace(debugOut);
            throw new MailException(
                    resourceBundle.format(
                    "ID-ME-004",
                    new Object[]{host}),
                    ex);
        } catch (IOException ex) {
            debug(
                    "connect : failed to connect to host: "
                    + host + " ,port: " + port);
            ex.printStackTrace(debugOut);
            throw new MailException(
                    resourceBundle.format(
                    "ID-ME-003",
                    new Object[]{host}),
                    ex);
        }

        // The connection is sucessfully established and initialized at this
        // point.
    }

    /**
     * Closes the SMTP socket.
     */
    protected void closeSocket()
            throws IOException {

        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            throw e;
        } finally {
            socket = null;
            input = null;
            output = null;
            reader = null;
            dataStream = null;
        }
    }

    /**
     * Sends a SMTP command to the server. Appends the line delimiter after
     * command.
     *
     * @param command SMTP command to be sent.
     * @throws MailException thrown if there were an I/O error.
     */
    protected void sendCommand(String command)
            throws MailException {

        // Credentials are not written to the debug output.
        String shown = hideCommand ? "***" : command;
        debug("sendCommand - sent : " + shown);

        if (output == null) {
            // readReplyCode disconnects on a reply without a reply code.
            throw new MailException(resourceBundle.getString("ID-ME-001"));
        }

        try {
            output.write(AsciiEncoder.toBytes(command));
            output.write('\r');
            output.write('\n');
            output.flush();
        } catch (IOException e) {
            debug("sendCommand : failed to send command : " + shown);
            e.printStackTrace(debugOut);
            throw new MailException(
                    resourceBundle.getString("ID-ME-001"),
                    e);
        }
    }

    /**
     * Reads a SMTP response and returns the reply code.
     *
     * @return The reply code received from the server or -1 on error.
     */
    protected int readReplyCode() {

        StringBuffer buffer = new StringBuffer();
        String line;

        // Read lines while the received line contains a continue marker.
        try {
            do {
                line = reader.readLine();
                if (line != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }
            } while (line != null && !isLastLine(line));
            if (line == null) {
                // There is no more response.
                return -1;
            }
        } catch (IOException e) {
            debug("readResponse - failed - received : " + buffer.toString());
            e.printStackTrace(debugOut);
            return -1;
        }

        // String representation of the buffer.
        String response = buffer.toString();
        // Store the last response for displaying when an exception is thrown.
        lastResponse = response;

        debug("readResponse - received : " + response);

        int code;
        if (response != null && response.length() > 3) {
            try {
                code = Integer.parseInt(response.substring(0, 3));
            } catch (NumberFormatException e) {
                try {
                    disconnect();
                } catch (MailException ex) {
                }
                return -1;
            }
        } else {
            return -1;
        }

        return code;
    }

    /**
     * Sends a SMTP command to the server and checks whether the reply matches
     * the specified code.
     *
     * @param command     SMTP command to be sent.
     * @param expectedRes the expected reply code.
     * @throws MailException thrown when an I/O error occurred or the reply code
     *                       didn't match to the expected.
     */
    protected void sendCommandExpect(String command, int expectedRes)
            throws MailException {

        sendCommand(command);
        if (readReplyCode() != expectedRes) {
            throw new WrappedMailException(lastResponse);
        }
    }

    /**
     * Determines whether the parameter string is the last line of the SMTP
     * reply.
     */
    protected boolean isLastLine(String message) {
        // If the 4th character is a hyphen then the end of line is not reached
        // yet
        return (message != null && message.length() > 3
                ? (message.charAt(3) != '-' ? true : false) : false);
    }

    /**
     * Sends the SMTP HELO command to the server.
     *
     * @throws MailException thrown when an I/O error occurred.
     */
    protected void sendHelo()
            throws MailException {

        String localHostName = getLocalHostName();
        String localHostAddr = getLocalHostAddress();
        if (localHostName == null || localHostName.length() == 0
                || !isValidDomain(localHostName)) {
            localHostName = (localHostAddr != null
                    ? "[" + localHostAddr + "]" : "localhost");
        }
        sendCommandExpect("HELO " + localHostName, 250);
    }

    /**
     * Sends the extended SMTP HELO, EHLO command and parses the capabilities of
     * the mail server.
     *
     * @throws MailException thrown when an I/O error occurred.
     */
    protected void sendEhlo()
            throws MailException {

        String localHostName = getLocalHostName();
        String localHostAddr = getLocalHostAddress();
        if (localHostName == null || localHostName.length() == 0
                || !isValidDomain(localHostName)) {
            localHostName = (localHostAddr != null
                    ? "[" + localHostAddr + "]" : "localhost");
        }
        sendCommand("EHLO " + localHostName);

        if (readReplyCode() == 250) {
            ehloSupported = true;
            BufferedReader br
                    = new BufferedReader(new StringReader(lastResponse));
            String line;
            try {
                while ((line = br.readLine()) != null) {
                    if (line.length() >= 4) {
                        // Skip SMTP response code.
                        line = line.substring(4);
                        String name;
                        String param;
                        int idx = line.indexOf(' ');
                        name = idx != -1 ? line.substring(0, idx) : line;
                        param = idx != -1 ? line.substring(idx + 1) : "";
                        // Name should be in upper case for comparison
                        // reasons later.
                        extensions.put(name.toUpperCase(), param);
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace(debugOut);
            }
        }
    }

    /**
     * Tries to authenticate with the SMTP host.
     */
    protected void authenticate(String name, String password)
            throws MailException {

        debug("doAuth : checking whether 'AUTH' extension is supported...");
        if (supportsExtension("AUTH")) {
            if (supportsAuthMechanism("LOGIN")) {
                debug(
                        "doAuth :"
                        + " attempting to authenticate with"
                        + " 'LOGIN' mechanism...");
                try {
                    sendCommandExpect("AUTH LOGIN", 334);
                    hideCommand = true;
                    try {
                        sendCommandExpect(
                                MimeUtil.base64Encode(AsciiEncoder.toBytes(name)),
                                334);
                        sendCommandExpect(
                                MimeUtil.base64Encode(AsciiEncoder.toBytes(password)),
                                235);
                    } finally {
                        hideCommand = false;
                    }
                    authenticated = true;
                    debug("doAuth : authentication succeeded!");
                } catch (MailException ex) {
                    ex.printStackTrace(debugOut);
                    try {
                        debug("doAuth : authentication failed!");
                        closeSocket();
                    } catch (IOException ex2) {
                        throw new WrappedMailException(ex2);
                    }
                    throw new AuthenticationFailedException();
                }
            } else if (supportsAuthMechanism("PLAIN")) {
                debug(
                        "doAuth :"
                        + " attempting to authenticate with"
                        + " 'PLAIN' mechanism...");
                try {
                    sendCommandExpect("AUTH PLAIN", 334);
                    hideCommand = true;
                    try {
                        sendCommandExpect(
                                MimeUtil.base64Encode(
                                AsciiEncoder.toBytes(
                                "\u0000" + name + "\u0000" + password)),
                                235);
                    } finally {
                        hideCommand = false;
                    }
                    authenticated = true;
                    debug("doAuth : authentication succeeded!");
                } catch (MailException ex) {
                    ex.printStackTrace(debugOut);
                    try {
                        debug("doAuth : authentication failed!");
                        closeSocket();
                    } catch (IOException ex2) {
                        throw new WrappedMailException(ex2);
                    }
                    throw new AuthenticationFailedException();
                }
            } else {
                debug(
                        "doAuth : none of 'LOGIN' and 'PLAIN'"
                        + " authentication mechanism are"
                        + " supported by this host!");
            }
        } else {
            debug(
                    "doAuth : 'AUTH' extension is"
                    + " not supported by this SMTP host!");
        }
    }

    /**
     * Sends the SMTP MAIL FROM command to the SMTP host.
     */
    protected void sendMailFrom(MailAddress from)
            throws MailException {
        sendCommandExpect("MAIL FROM: " + formatAddress(from), 250);
    }

    /**
     * Sends the SMTP RCPT TO command to the SMTP host for all specified e-mail
     * addresses. Invalid and unsent e-mail addresses are collected to separate
     * vectors and an appropriate exception is thrown.
     *
     * @param addresses The MailAddress objects representing the recipient's
     *                  e-mail addresses. Null values are not allowed.
     */
    protected void sendRcptTo(MailAddress[] addresses)
            throws MailException {
        if (addresses == null) {
            throw new IllegalArgumentException("addresses == null");
        }

        int response;

        // Collection of the sent addresses.
        Vector sentAddr = new Vector();
        // Collection of the not sent addresses.
        Vector unsentAddr = new Vector();
        // Collection of the invalid addresses.
        Vector invalidAddr = new Vector();

        for (int addrIdx = 0; addrIdx < addresses.length; addrIdx++) {
            sendCommand("RCPT TO:" + formatAddress(addresses[addrIdx]));
            response = readReplyCode();
            switch (response) {
                case 250: // Command is OK.
                case 251: // Command is OK and address is not local.
                {
                    sentAddr.addElement(addresses[addrIdx]);
                    break;
                }
                case 450: // Addr unavailable, try again later.
                case 451: // Local error in processing, try again later.
                case 452: // Insufficient system storage.
                case 552: // Action aborted due to exceeded storage.
                {
                    unsentAddr.addElement(addresses[addrIdx]);
                    break;
                }
                case 501: // Syntax error in parameters or arguments.
                case 503: // Bad sequence of commands.
                case 550: // Mailbox unavailable.
                case 551: // User not local.
                case 553: // Addr not acceptable.
                {
                    invalidAddr.addElement(addresses[addrIdx]);
                    break;
                }
                default: {
                    // Error, should never occur.
                    String serverResp = lastResponse;
                    sendCommandExpect("RSET", 250);
                    debug(
                            "doRcptTo : unexpected reply code : "
                            + response);
                    unsentAddr.removeAllElements();
                    for (int i = 0; i < addresses.length; i++) {
                        unsentAddr.addElement(addresses[i]);
                    }

                    throw new SendFailedException(serverResp, null, unsentAddr);
                }
            }
        }

        // Show the valid addresses and invalid addresses on the debug
        // writer.
        if (sentAddr.size() > 0) {
            debug("doRcptTo : valid sent addresses :");
            for (int i = 0; i < sentAddr.size(); i++) {
                debug(sentAddr.elementAt(i).toString());
            }
        }

        if (unsentAddr.size() > 0) {
            debug("doRcptTo : valid unsent addresses :");
            for (int i = 0; i < unsentAddr.size(); i++) {
                debug(unsentAddr.elementAt(i).toString());
            }
        }

        if (invalidAddr.size() > 0) {
            debug("doRcptTo : invalid addresses :");
            for (int i = 0; i < invalidAddr.size(); i++) {
                debug(invalidAddr.elementAt(i).toString());
            }
        }

        // Throw an appropriate exception when no address was accepted.
        if (sentAddr.isEmpty()) {
            try {
                sendCommandExpect("RSET", 250);
            } catch (MailException e) {
                try {
                    disconnect();
                } catch (MailException ex) {
                }
            }
            debug(
                    "doRcptTo : there is no valid e-mail address among"
                    + " the specified addresses.");
            throw new SendFailedException(
                    resourceBundle.getString("ID-ME-005"),
                    invalidAddr,
                    unsentAddr);
        }
    }

    /**
     * Returns the local host name. The virtual machine must have a sensible
     * name service configured for this to work.
     *
     * @return The hostname of the local machine or
     *         <code>null</code> if an
     *         error occurs
     */
    protected String getLocalHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return null;
        }
    }

    /**
     * Returns the string representation of the local host's IP address. The
     * virtual machine must have a sensible name service configured for this to
     * work.
     *
     * @return The IP address of the local machine as a string, or
     *         <code>null</code> if an error
     *         occurs
     */
    protected String getLocalHostAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }

    /**
     * Returns whether the extension is supported by the SMTP host.
     */
    private boolean supportsExtension(String name) {
        return (extensions.get(name.toUpperCase()) != null);
    }

    /**
     * Returns whether the specified AUTH mechanism is supported by the SMTP
     * host.
     */
    private boolean supportsAuthMechanism(String name) {
        String mechanisms = (String) extensions.get("AUTH");
        if (mechanisms == null) {
            return false;
        }
        StringTokenizer st = new StringTokenizer(mechanisms);
        String mechanism = null;
        while (st.hasMoreTokens()) {
            mechanism = st.nextToken();
            if (name.equalsIgnoreCase(mechanism)) {
                // Mechanism name is found in the response.
                return true;
            }
        }
        return false;
    }

    /**
     * Formats the address to be <code>local-part@domain</code>. Should be used
     * with SMTP commands like MAIL and RCPT.
     *
     * @param address The MailAddress object to be formatted.
     * @return The formatted string.
     */
    protected String formatAddress(MailAddress address) {
        final String sName = address.getAddress();
        if (sName.startsWith("<") || sName.endsWith(">")) {
            return sName;
        }
        return "<" + sName + ">";
    }

    /**
     * Writes the parameter string to the debugging writer.
     *
     * @param message The message to be displayed.
     */
    protected void debug(String message) {
        debugOut.println(message);
        debugOut.flush();
    }

    // Checks whether the given string is a valid domain name.
    private static final boolean isValidDomain(final String domain) {
        if (domain.indexOf('.') == -1) {
            // Single label (e.g. localhost)
            return (isValidLabel(domain));
        }
        final StringTokenizer st
                = new StringTokenizer("#" + domain + "#", ".");
        final String[] labels = new String[st.countTokens()];
        for (int i = 0; i < labels.length && st.hasMoreTokens(); i++) {
            // Next label.
            labels[i] = st.nextToken();
            if (labels[i].length() == 0 && labels[i].charAt(0) == '#') {
                return false;
            }
            if (labels[i].startsWith("#")) {
                labels[i] = labels[i].substring(1);
            }
            if (labels[i].endsWith("#")) {
                labels[i] = labels[i].substring(0, labels[i].length() - 1);
            }
        }
        // Check labels other than the top level domain.
        for (int i = 0; i < labels.length - 1; i++) {
            if (!isValidLabel(labels[i])) {
                return false;
            }
        }
        // Check the top level domain.
        return (isValidTopLevelDomain(labels[labels.length - 1]));
    }

    // Checks whether the given string is a valid domain label.
    private static final boolean isValidLabel(final String label) {
        for (int i = 0; i < label.length(); i++) {
            char ch = label.charAt(i);
            if (!(isAsciiLetter(ch) || isAsciiDigit(ch))) {
                if (ch != '-') {
                    return false;
                }
                if (i == 0 || i == label.length() - 1) {
                    // '-' at the beginning or at the end.
                    return false;
                }
            }
        }
        return true;
    }

    // Checks whether the given string is a valid top-level domain name.
    private static final boolean isValidTopLevelDomain(final String label) {
        for (int i = 0; i < label.length(); i++) {
            char ch = label.charAt(i);
            if (!isAsciiLetter(ch)) {
                if (isAsciiDigit(ch)) {
                    if (i == 0) {
                        // Digit at the beginning.
                        return false;
                    }
                } else {
                    if (ch != '-') {
                        return false;
                    }
                    if (i == 0 || i == label.length() - 1) {
                        // '-' at the beginning or at the end.
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // Returns whether the specified character is an ASCII letter.
    private static final boolean isAsciiLetter(char ch) {
        return ('a' <= ch && ch <= 'z' || 'A' <= ch && ch <= 'Z');
    }

    // Returns whether the specified character is an ASCII digit.
    private static final boolean isAsciiDigit(char ch) {
        return ('0' <= ch && ch <= '9');
    }
}
