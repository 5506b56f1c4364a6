/*
 * Deletes one file when the tag starts, joining the optional filePath with fileName. delFile
 * refuses any file whose canonical location lies outside filePath and deletes only an existing
 * file. The tag body is rendered only when nothing was deleted.
 */
package com.ibm.entry.fileIO;

import java.io.File;
import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class DeleteTag extends TagSupport {
	private String filePath;
	private String fileName;
	private boolean success=false;
	JspWriter out;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setFilePath(String filePath) {
		this.filePath=filePath;
	}

	public int doStartTag() throws JspException {
		try {
			out = super.pageContext.getOut();
			success = delFile();
		} catch (IOException ioe) {
			throw new JspTagException(" -- KLP -- IOException");
		}

		// Success skips the body, so the body serves as failure content.
		if (success)
			return SKIP_BODY;
		else
			return EVAL_BODY_INCLUDE;
	}
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	private boolean delFile() throws IOException {
		String destName=null;
		final String slash = "/" ;
		// If file path specified, make sure it has slash at end:
		if (filePath!=null) {
			// to combine file path and file name
			// if it doesn't have a trailing slash,
			// then we need to add one.
			if (!(filePath.endsWith(slash))) {
				// Updates the field itself, so a later call sees the slash already present.
				this.filePath = this.filePath + slash;
			}
			destName=this.filePath+fileName;
		}else{
			destName=fileName;
		}

		File delFile = new File(destName);
		// With filePath "/data/" and fileName "../etc/x", the canonical target "/etc/x" lacks the
		// "/data/" prefix, so nothing is deleted.
		if (filePath != null && !isWithin(new File(filePath), delFile)) {
			success = false;
			return success;
		}
		if (delFile.exists()) {
			success = delFile.delete();
		}else {
			success = false;
		}
		return success;
	}

	private static boolean isWithin(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		// The trailing separator stops "/data2/x" from passing as inside "/data".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}
}
