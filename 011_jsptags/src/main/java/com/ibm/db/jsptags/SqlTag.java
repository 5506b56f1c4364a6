package com.ibm.db.jsptags;

import com.ibm.db.beans.DBStatement;

import java.sql.SQLException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * Provides the command text for the enclosing statement tag.
 * 
 * <HR>
 * <IMG SRC="../guide/syntax.gif">
 * <PRE>
 *    <I>&lt;dbjsp:statement&gt;
 *       &lt;dbjsp:sql&gt;<I>SQL Command</I>&lt;/dbjsp:sql&gt;
 *    &lt;/dbjsp:statement&gt;
 * </I></PRE>
 * 
 * <HR><TABLE><TR><TD>
 &nbsp;</TD><TD>
 * <IMG SRC="../guide/attributes.gif">
 * This tag has no attributes.
 * <DL>
 *       <DT><I>SQL Command - required</I> <BR>
 *     <DD>Text of the SQL command for the parent statement. (String)
 * </DL>
 * </TD>
 * </TR>
 * </TABLE>
 * <HR>
 */
public class SqlTag extends BodyTagSupport {

	DBStatement stmt;
	private static final String copyright = "(c) Copyright Example Vendor 2001";
	static Class statementParentClass;
	
	/**
	 * Passes the tag body to the enclosing statement as its SQL command and clears the body.
	 *  
	 * @return int
	 * @see BodyTagSupport
	 * @see DBStatement
	 */  
	public int doAfterBody() throws JspException {

		// Retrieve SQL statement from JSP tag and put into statement object
		//
		BodyContent b = getBodyContent();
		String SQLCommand = b.getString();
		b.clearBody();
		try {
			stmt.setCommand(SQLCommand);
		}
		catch(SQLException sqle) {
			throw CommonUtils.createSqlTagException("SqlTag: ", sqle);
		}
		return SKIP_BODY;
	}
	/**
	 * This method is called when the <dbjsp:sql> end tag is encountered.
	 * @return int A constant value indicating to continue parsing the page.
	 * @see Tag
	 */
	public int doEndTag() throws JspException {
		return Tag.EVAL_PAGE;
	}
	/**
	 * This method is called when the <dbjsp:sql> start tag is encountered. It obtains the statement of the 
	 * enclosing statement tag; without such a parent the rest of the page is skipped.
	 * @return int 
	 * @see Tag
	 */
	public int doStartTag() throws JspException {
		Tag t = getParent();
	    Class statementClass = statementParentClass;
	    if (statementClass == null) {
	    	try {statementClass =  Class.forName("com.ibm.db.jsptags.StatementParent");} catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	    	statementParentClass = statementClass;
	    }
	    if (statementClass.isInstance(t)) {
			stmt = ((StatementParent)t).getStatement();
			return EVAL_BODY_TAG;
		}
		else {
			return Tag.SKIP_PAGE;
		}
    } 
}
