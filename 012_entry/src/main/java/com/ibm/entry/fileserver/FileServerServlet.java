package com.ibm.entry.fileserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Transfers a file from web server to client.
 * The file ID (received in the URL) is mapped to a filename in the session
 * context, using the "fileserverpaths" attribute.
 * The default behavior is for the file is to be inlined to the client,
 * so that the browser will decide whether to save to disk or to launch
 * the appropriate app. This behavior can be overridden by changing the
 * INLINE final static flag to "false".
 * <p>
 * This servlet can be mapped to, for example, "/docs/*"
 * and files can be accessed with URLs of the form
 * "http://localhost/docs/6dbab053" which would correspond to a key
 * registered by the LinkTag.
 * <DT><STRONG>Context parameters:</STRONG> none
 * <DT><STRONG>Servlet init parameters:</STRONG> none
 * <DT><STRONG>Pooled resources:</STRONG> none
 * <DT><STRONG>Request parameters:</STRONG>
 *	<DD>none
 * <DT><STRONG>Request attributes set:</STRONG>
 *	<DD>none
 * <DT><STRONG>Session attributes used:</STRONG>
 *	<DD>fileserverpaths		a Hashtable created by the FileLink components
 * <DT><STRONG>Session attributes set:</STRONG>
 *	<DD>none
 * <DT><STRONG>Application attributes used:</STRONG>
 *	<DD>none
 * <DT><STRONG>Application attributes set:</STRONG>
 *	<DD>none
 * <DT><STRONG>Forwards to:</STRONG>
 *	<DD>none
 * <DT><STRONG>Error pages used:</STRONG>
 *	<DD>none - errors are returned directly
 *
 */
public class FileServerServlet extends HttpServlet
{
// one thread can be used to serve each request,
// so need a singleton with some connection flags...
    private static final int MAXCONNECTIONS = 6;
    private static int connected = 0;
    // this final static flag determines if the behavior is to be "inline"
    // or "attachment"
    private static final boolean INLINE = true;

    private void debug(String debugstring) {
    }

    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        debug("## init ");
    }
    public void destroy()
    {
        debug("## destroy");
    }

    protected synchronized boolean startNewDownload() {
        if (connected < MAXCONNECTIONS) {
            connected++;
            return true;
        }
        else
            return false;
    }

    protected synchronized void finishDownload() {
        --connected;
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res)
                                throws ServletException, IOException {
        String pathInfo = req.getPathInfo();
        if (pathInfo == null) {
            res.sendError(HttpServletResponse.SC_FORBIDDEN, "access restricted");
            debug("download rejected, no file id");
            return;
        }
        String fileId = pathInfo.substring(1);
        debug("ID requested: "+fileId);
        HttpSession session = req.getSession(false);
        if (session == null ) {
            res.sendError(HttpServletResponse.SC_FORBIDDEN, "access restricted");
            debug("download rejected, no session");
            return;
        }
        // only files registered in the session's filepaths attribute
        // can be downloaded; if it is missing or empty, nothing is served.
        String filename = null;
        try {
            Hashtable filepaths = (Hashtable)session.getAttribute("fileserverpaths");
            filename = (String)filepaths.get(fileId);
        }
        catch (Exception e) {
            debug("no filepaths");
        }
        if (filename == null) {
            res.sendError(HttpServletResponse.SC_FORBIDDEN, "access restricted");
            debug("download rejected, id="+fileId+" not found");
            return;
        }
        if (startNewDownload()) {
            try {
                putFile(filename, res);
                log("FileServer transfer to "+
                    req.getRemoteUser()+"@"+
                    req.getRemoteHost()+" ("+
                    req.getRemoteAddr()+") of "+filename);
            }
            catch (IOException e) {
                debug("putFile IO err: "+e);
                throw e;
            }
            finally {
                finishDownload();
            }
        }
        else {
            res.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE,
                                 "too many users - try again later");
            debug("download rejected - too many users");
        }
    }

    private void putFile(String pathname, HttpServletResponse res) throws IOException {
        debug("sending "+pathname);
        final int BUFFER = 4096;
        File file = new File(pathname);
        int size = (int)file.length();
        String mimeType = getServletContext().getMimeType(pathname);
        if (mimeType != null)
            res.setContentType(mimeType);
        else
            res.setContentType("application/octet-stream");
        res.setContentLength(size);

        // the "inline" flag allows the browser to
        // prompt user to save or launch external application.
        String directive = (INLINE) ? "inline" : "attachment";
        res.setHeader("Content-Disposition", directive + "; filename=\""
                                           + file.getName() + "\"");
        int nread = 0;
        OutputStream out=res.getOutputStream();
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte buffer[] = new byte[BUFFER];
            while ((nread = in.read(buffer)) != -1)
                out.write(buffer, 0, nread);
        }
        finally {
            if (in != null)
                in.close();
        }
    }
}
