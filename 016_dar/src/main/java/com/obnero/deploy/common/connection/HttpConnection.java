package com.obnero.deploy.common.connection;

import com.obnero.deploy.authentication.ClientUsernamePassword;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Vector;

/**
 * Sends commands to a deploy server over HTTP. A command is a request to
 * http://&lt;server&gt;/deploy with the command and the tags set (application, version, filename,
 * platform, client) as query parameters, and the user ID object as basic authentication; an
 * upload goes as the body of a POST. The server is "host:port" or a URL. With a server list set,
 * the servers are tried in order until one answers. Status 200 is success; otherwise the body of
 * the answer, or the error of the connection, is the response explanation.
 */
public class HttpConnection {

    protected String server;
    protected Vector serverList;
    protected String lastServer;
    protected String application;
    protected String version;
    protected String filename;
    protected String platform;
    protected String clientID;
    protected ClientUsernamePassword clientAuthentication;
    protected Object userIDObject;
    protected Vector listeners = new Vector();
    protected boolean isAdmin;
    protected boolean useGUI;
    protected boolean successful;
    protected String responseExplanation;

    public void setServer(String server) {
        this.server = server;
    }

    public void setServerList(Vector serverList) {
        this.serverList = serverList;
    }

    public String getLastServer() {
        return lastServer;
    }

    /**
     * Clears the tags of the previous command: application, version, filename and platform.
     */
    public void resetTags() {
        application = null;
        version = null;
        filename = null;
        platform = null;
    }

    public void setClientAuthentication(ClientUsernamePassword auth) {
        clientAuthentication = auth;
    }

    public void setUserIDObject(Object userIDObject) {
        this.userIDObject = userIDObject;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void addConnectionListener(HttpConnectionListener listener) {
        listeners.add(listener);
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setUseGUI(boolean useGUI) {
        this.useGUI = useGUI;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getResponseExplanation() {
        return responseExplanation;
    }

    /**
     * Runs a command; the body of the answer, or null when it failed.
     */
    public InputStream executeCommand(String command) {
        return executeCommand(command, null);
    }

    /**
     * Runs a command that uploads a file; the body of the answer, or null when it failed.
     */
    public InputStream executeCommand(String command, File upload) {
        successful = false;
        responseExplanation = null;
        Vector targets = new Vector();
        if (serverList != null && !serverList.isEmpty()) {
            targets.addAll(serverList);
        } else {
            targets.add(server);
        }
        for (int i = 0; i < targets.size(); i++) {
            String target = (String) targets.elementAt(i);
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url(target, command)).openConnection();
                if (userIDObject != null) {
                    conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                            userIDObject.toString().getBytes(StandardCharsets.UTF_8)));
                }
                if (upload != null) {
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(upload.length());
                    OutputStream out = conn.getOutputStream();
                    Files.copy(upload.toPath(), out);
                    out.close();
                }
                int status = conn.getResponseCode();
                lastServer = target;
                if (status == HttpURLConnection.HTTP_OK) {
                    successful = true;
                    responseExplanation = conn.getResponseMessage();
                    for (int l = 0; l < listeners.size(); l++) {
                        ((HttpConnectionListener) listeners.elementAt(l)).connectionSuccessful(target);
                    }
                    return conn.getInputStream();
                }
                InputStream err = conn.getErrorStream();
                responseExplanation = err == null ? status + " " + conn.getResponseMessage()
                        : new String(err.readAllBytes(), StandardCharsets.UTF_8).trim();
                notifyStatus(target + ": " + responseExplanation);
                return null;
            } catch (IOException ioe) {
                responseExplanation = target + ": " + ioe;
                notifyStatus(responseExplanation);
            }
        }
        return null;
    }

    /**
     * Runs a command and gives the text of its answer, or null when it failed.
     */
    public String executeTextCommand(String command) {
        InputStream in = executeCommand(command);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            in.close();
            return text.toString("UTF-8").trim();
        } catch (IOException ioe) {
            successful = false;
            responseExplanation = ioe.toString();
            return null;
        }
    }

    protected void notifyStatus(String text) {
        for (int l = 0; l < listeners.size(); l++) {
            ((HttpConnectionListener) listeners.elementAt(l)).connectionStatusUpdated(text, true);
        }
    }

    protected String url(String target, String command) throws IOException {
        StringBuffer sb = new StringBuffer(target.contains("://") ? target : "http://" + target);
        sb.append("/deploy?command=").append(URLEncoder.encode(command, "UTF-8"));
        String[][] tags = {{"application", application}, {"version", version}, {"filename", filename},
                {"platform", platform}, {"client", clientID}};
        for (String[] tag : tags) {
            if (tag[1] != null) {
                sb.append('&').append(tag[0]).append('=').append(URLEncoder.encode(tag[1], "UTF-8"));
            }
        }
        return sb.toString();
    }
}
