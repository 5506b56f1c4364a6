/*
 * Speaks a line-based IMAP client dialogue over a plain socket. connect opens the socket and reads
 * the server greeting. Each command then gets a tag built from a per-connection counter, is sent,
 * and has its response lines read until the matching tagged reply or a BYE arrives. Each line is
 * parsed into tag, status code and text, and checkResponses turns a final NO, BAD or BYE into a
 * MailException. Debug lines go to a writer that discards them unless another is set, and LOGIN
 * arguments are masked in that log.
 */
package com.bellano.mail;

import com.bellano.io.DiscardOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

public class ImapClient {

  /**
   * Holds one parsed server line: the tag (a command tag, or "*" for untagged lines), a status
   * code, and the remaining text.
   */
  protected static class ImapResponse {
    protected String tag;
    // 0 = other, 1 = OK, 2 = NO, 3 = BAD, 4 = BYE
    protected int type = 0;
    protected String text;
    /**
     * Goes through the setters, so a null or empty tag or a code outside 0 to 4 throws
     * IllegalArgumentException.
     */
    ImapResponse(String tag, int type, String text) {
      setTag(tag);
      setType(type);
      setText(text);
    }
    public String getTag() {
      return tag;
    }
    public void setTag(String tag) throws IllegalArgumentException {
      if (tag == null || tag.length() == 0) {
        throw new IllegalArgumentException("Invalid tag.");
      }
      this.tag = tag;
    }
    /**
     * Untagged server lines use "*" as the tag, and any other tag counts as tagged.
     */
    public boolean isTagged() {
      return !tag.equals("*");
    }
    public boolean isNo() {
      return type == 2;
    }
    public boolean isBad() {
      return type == 3;
    }
    public boolean isBye() {
      return type == 4;
    }
    public void setType(int type) throws IllegalArgumentException {
      if (type < 0 || type > 4) {
        throw new IllegalArgumentException("Invalid IMAP response type.");
      }
      this.type = type;
    }
    public void setText(String text) {
      this.text = text;
    }
  }

  protected String host;
  protected int port = 143;
  protected Socket socket;
  protected BufferedReader reader;
  protected PrintWriter writer;
  protected int commandCounter;
  /**
   * Output goes nowhere until setDebugWriter supplies a real writer.
   */
  protected PrintWriter debugWriter = new PrintWriter(new DiscardOutputStream());

  public ImapClient(String host) throws IllegalArgumentException {
    this(host, 143);
  }

  public ImapClient(String host, int port) throws IllegalArgumentException {
    if (host == null || host.length() == 0) {
      throw new IllegalArgumentException("Invalid IMAP host name.");
    }
    // Ports 0 through 65535 are accepted, and no connection is made until connect is called.
    if (port < 0 || port > 65535) {
      throw new IllegalArgumentException("Invalid IMAP service port.");
    }
    this.host = host;
    this.port = port;
  }

  public void setDebugWriter(PrintWriter writer) throws IllegalArgumentException {
    if (writer == null) {
      throw new IllegalArgumentException("debugWriter == null");
    }
    debugWriter = writer;
  }

  public void connect() throws MailException {
    openConnection();
    // Resetting the counter makes the first command on each connection carry the tag A0. If
    // reading the greeting fails, the socket is closed before the error is rethrown, and a BYE
    // greeting also closes it.
    commandCounter = 0;
    ImapResponse greeting;
    try {
      greeting = readResponse();
    } catch (MailException e) {
      closeConnection();
      throw e;
    }
    if (greeting.isBye()) {
      closeConnection();
    }
  }

  public void login(String name, String password) throws MailException {
    // The name and password are sent as quoted strings, and sendCommand masks them in the debug
    // log.
    checkResponses(sendCommand("LOGIN " + quote(name) + " " + quote(password)));
  }

  public void logout() throws MailException {
    // The tagged reply or BYE is read but not checked before the socket is closed.
    sendCommand("LOGOUT");
    closeConnection();
  }

  /**
   * Builds an IMAP quoted string, escaping quotes and backslashes and dropping line breaks.
   */
  protected static String quote(String value) {
    // String.valueOf turns null into the text null. For example, a"b\ becomes "a\"b\\", and any CR
    // or LF is dropped so the value cannot end the command line.
    String str = String.valueOf(value);
    StringBuffer sb = new StringBuffer("\"");
    for (int i = 0; i < str.length(); i++) {
      char ch = str.charAt(i);
      if (ch == '\r' || ch == '\n') {
        continue;
      }
      if (ch == '\\' || ch == '"') {
        sb.append('\\');
      }
      sb.append(ch);
    }
    return sb.append('"').toString();
  }

  protected void openConnection() throws MailException {
    try {
      logDebug("Connecting to IMAP host: " + host + " on port: " + port);
      socket = new Socket(host, port);
      // ISO-8859-1 maps every byte to one char and back, so protocol bytes pass through unchanged.
      reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "8859_1"));
      writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "8859_1")));
      logDebug("Connection established.");
    } catch (UnknownHostException e) {
      logDebug("Connection failed. The host: " + host + " is unknown.");
      e.printStackTrace(debugWriter);
      throw new MailException(e);
    } catch (UnsupportedEncodingException e) {
    } catch (IOException e) {
      logDebug("An I/O error occured during the connecting process.");
      e.printStackTrace(debugWriter);
      // The socket is null when the Socket constructor itself failed; otherwise it is closed
      // before the wrapped error is thrown.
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
   * Dereferences socket, reader and writer, so it only works while connected; afterwards the
   * fields stay null until openConnection runs again.
   */
  protected void closeConnection() {
    logDebug("Disconnecting from IMAP host: " + host);
    try {
      socket.close();
    } catch (IOException e) {}
    try {
      reader.close();
    } catch (IOException e) {}
    writer.close();
    socket = null;
    reader = null;
    writer = null;
  }

  protected ImapResponse readResponse() throws MailException {
    String input;
    try {
      input = reader.readLine();
      // A null line means the server closed the stream.
      if (input == null) {
        throw new MailException("EOF");
      }
      logDebug("S: " + input);
      StringTokenizer st = new StringTokenizer(input);
      // Every line needs at least a tag and one more token, otherwise a MailException without a
      // message is thrown.
      if (st.countTokens() < 2) {
        throw new MailException();
      }
      String tag = st.nextToken();
      String type = st.nextToken();
      String text = null;
      if (st.hasMoreTokens()) {
        // The text keeps everything after the second token, including its leading space; for
        // example, "A1 OK done" gives tag A1, code 1 and text " done".
        text = input.substring(input.indexOf(type) + type.length());
      }
      int typeCode = 0;
      if (type.equals("OK")) {
        typeCode = 1;
      } else if (type.equals("NO")) {
        typeCode = 2;
      } else if (type.equals("BAD")) {
        typeCode = 3;
      } else if (type.equals("BYE")) {
        typeCode = 4;
      } else if (text == null) {
        text = type;
      } else {
        text = type + " " + text;
      }
      return new ImapResponse(tag, typeCode, text);
    } catch (IOException e) {
      e.printStackTrace(debugWriter);
      throw new MailException(e);
    }
  }

  protected ImapResponse[] sendCommand(String commandStr) throws MailException {
    String tag = "A" + Integer.toString(commandCounter);
    writer.print(tag + " " + commandStr + "\r\n");
    writer.flush();
    // The counter is incremented after sending, so tags run A0, A1, A2 within one connection.
    commandCounter++;
    // keep credentials out of the debug log
    String loggedCommand = commandStr.startsWith("LOGIN ") ? "LOGIN ****" : commandStr;
    logDebug("C: " + tag + " " + loggedCommand);
    boolean repeat = true;
    Vector responses = new Vector();
    while (repeat) {
      ImapResponse response = readResponse();
      responses.addElement(response);
      // Untagged lines and lines with other tags are collected and reading continues; a BYE ends
      // the loop even without the tagged reply.
      if (response.isBye() || (response.isTagged() && response.getTag().equals(tag))) {
        repeat = false;
      }
    }
    if (responses.isEmpty()) {
      return null;
    }
    ImapResponse[] retval = new ImapResponse[responses.size()];
    responses.copyInto(retval);
    return retval;
  }

  protected void checkResponses(ImapResponse[] responses) throws MailException {
    if (responses == null || responses.length == 0) {
      return;
    }
    // Only the last response decides: it is the tagged reply or the BYE that ended sendCommand.
    ImapResponse lastResponse = responses[responses.length - 1];
    if (lastResponse.isNo() || lastResponse.isBad()) {
      throw new MailException();
    } else if (lastResponse.isBye()) {
      closeConnection();
      throw new MailException();
    }
  }

  protected void logDebug(String message) {
    // Flushing after each message keeps the log current even if the client later fails.
    debugWriter.println(message);
    debugWriter.flush();
  }
}
