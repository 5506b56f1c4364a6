package com.ibm.entry.fileserver;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Creates a HTML link tag pointing to a URL which transfers
 * a file to the end user.
 * <p>
 * <STRONG>attributes:</STRONG><br>
 * <PRE>
 * fref - the local filesystem path to the file which is requested
 * key - a short string which allows the file to be accessed
 * by the servlet engine.  If none is specified, the hashcode of the filepath
 * is used which gives random looking, but deterministic values.  The
 * string is added to the path of the FileServerServlet to give a unique URL
 * to the servlet which is used to access the file.
 * </PRE>
 * <p><STRONG>Body elements used:</STRONG>
 *	<DD>arbitrary body contents
 * <p><STRONG>Modifies:</STRONG>
 *	<DD>JSPWriter
 */
public class LinkTag extends TagSupport {
    private String fref;
    private String key;

    public int doStartTag() throws JspException {
        try {
            JspWriter out = super.pageContext.getOut();
            out.print("<a href=\""+getServletLink()+"\">");
            return EVAL_BODY_INCLUDE;
        } catch (IOException ioe) {
            throw new JspTagException("Not good, Link tag failed to write response");
        }
    }

    public int doEndTag() throws JspException {
        try {
            JspWriter out = super.pageContext.getOut();
            out.print("</a>");
            return EVAL_PAGE;
        } catch (IOException e) {
            throw new JspTagException("Not good, Link tag failed to write response");
        }
    }

    public void setFref(String fref) {
        this.fref = fref;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Registers the file under its key in the session and builds the link to it.
     * @return the URL which makes the file available
     * @throws JspTagException
     */
    private String getServletLink() throws JspTagException {
        if (fref == null)
            throw new JspTagException("Link tag, fref is missing");
        // fref is filename to link to,
        // generate key to the file if not passed in
        String key = this.key;
        if (key == null)
            key = Integer.toHexString(fref.hashCode());
        // FileServerServlet needs a Hashtable of fileId/filename pairs
        // store all fileId's in session context under the key "fileserverpaths"
        Hashtable<String,String> filepaths = (Hashtable<String,String>)super.pageContext.getAttribute(
                "fileserverpaths", PageContext.SESSION_SCOPE);
        if (filepaths == null) {
	        filepaths = new Hashtable<String,String>();
    	    super.pageContext.setAttribute("fileserverpaths", filepaths, PageContext.SESSION_SCOPE);
        }
        filepaths.put(key, fref);
        HttpServletRequest req = (HttpServletRequest)super.pageContext.getRequest();
        HttpServletResponse resp = (HttpServletResponse)super.pageContext.getResponse();
        return resp.encodeURL(req.getContextPath()+"/docs/"+key);
    }
}
