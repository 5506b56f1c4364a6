/*
 * Renames sourceName to targetName when the tag starts and renders the body only if the rename did
 * not happen.
 */
package com.ibm.entry.fileIO;

import java.io.File;
import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class RenameTag extends TagSupport {
	private String sourceName;
	private String targetName;
	private boolean success=false;
	JspWriter out;

	public void setSourceName(String sourceName) {
	   this.sourceName=sourceName;}

	public void setTargetName(String targetName){
	   this.targetName=targetName;}


	public int doStartTag() throws JspException {
		try {
			out = super.pageContext.getOut();
			success = renFile();
		} catch (IOException ioe) {
			throw new JspTagException(" -- KLP -- IOException");
		}
		// The body acts as failure output; success suppresses it.
		if (success)
			return SKIP_BODY;
		else
			return EVAL_BODY_INCLUDE;
	}

   private boolean renFile() throws IOException{
	   // This local hides the field, so the field keeps its value until doStartTag assigns the
	   // result.
	   boolean success=false;
	   File sourceFile = new File(sourceName);
	   File targetFile = new File(targetName);
	   if (sourceFile.exists()) {
		   // An existing target is never overwritten; a false result from renameTo also counts as
		   // failure.
		   if (!targetFile.exists()) {
			   success= sourceFile.renameTo(targetFile);
		   }
	   }
	   return success;
   }

}
