package com.ibm.db.jsptags;

import com.ibm.db.beans.DBSelect;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Clob;
import java.sql.SQLException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Presents the value of a SELECT statement on a JSP page.
 * The <I>getColumn</I> tag references data from a previously declared
 * <I>select</I> tag.  The value is written using its HTML-escaped string
 * representation; CLOB and stream values are read into a string first. 
 * 	
 * <HR>
 * <IMG SRC="../guide/syntax.gif">
 * <PRE>
 * <I>&lt;dbjsp:getColumn 
 *    name="<I>selectObjectName</I>" 
 *    index="<I>indexNumber | {*index}</I>"
 *    row="<I>rowNumber | row indicator</I>"
 *    colName="<I>columnName | {*colName}</I>"
 *    nullToken="value">&lt;/dbjsp:getColumn&gt;
 * </I></PRE> 
 *
 * <HR><TABLE><TR><TD>&nbsp;</TD><TD>
 * <IMG SRC="../guide/attributes.gif">
 * <DL>
 *        <DT><I>name</I> <BR>
 *        <DD>Identifies the select object 
 *            that was provided in an earlier <I>select</I> tag. (String)
 *
 *        <DT><I>index - required</I> <BR>
 *        <DD>Identifies the offset within the column list.  
 *            The index may be specified directly, indicated using a 
 *            runtime expression, or provided by a loop tag.
 *            (Integer)
 *            <BR>You must specify either this attribute or the <I>colName</I> attribute
 *            for the <I>getColumn</I> tag.  
 * 
 *       <DT><I>row - optional</I> <BR>
 *        <DD>Identifies the row number in the cache.  The row number may be
 *          specified as a constant or indicated using a runtime expression, or
 *          provided by a loop tag.  If the attribute is not specified, the
 *          tag accesses the row currently pointed to by the select statement's 
 *          resultSet. (Integer)
 *                 
 *        <DT><I>colName - required</I> <BR>
 *        <DD>Specifies the name of the column to use.  The value must
 *          match one of the column labels in the result set of the select
 *          statement. The column name may be provided as a constant value,
 *          using a runtime expression, or provided by a loop tag. (String)
 *          <BR>You must specify either this attribute or the <I>index</I> attribute
 *            for the <I>getColumn</I> tag.  
 *
 *        <DT><I>nullToken - optional</I> <BR>                      
 *        <DD>Specifies the value to write if the database column value is null. 
 *           (Defaults to the null token of the select object.) (String)
 * </DL>
 * </TD>
 * </TR></TABLE>
 * <HR>
 */

public class GetColumnTag extends TagSupport {
    private String name;
    private int index = -9;
    private int row = -9;
    private String colName;
    private DBSelect select;
    protected String nullToken = "&notset";
    
    private static final String copyright =
        "(c) Copyright Example Vendor 2001";

/**
 * Writes the selected column value to the page.
 */
public int doEndTag() throws JspException {

	// Determine the column being accessed
	//
	if (colName != null) colName = colName.trim();
	else if (index == -9) {
		index = CommonUtils.resolveIndex(this);
		if (index == -9) {
			throw CommonUtils.createSqlTagException("GetColumnTag: " + CommonUtils.getMessage(SQLTagMessages.cannotResolveColNameIndex), null);
		}
	}

	// Determine the row being accessed
	//
	int currentRow = row;
	if (currentRow == -9) currentRow = CommonUtils.resolveRow(this);	
	
	select = CommonUtils.resolveName(name, this, pageContext);

	if ("&notset".equals(nullToken)) nullToken = select.getJspNullToken();
	String s = null;

	try {
		if (currentRow == -9) currentRow = select.getRowInCache();
		if (colName != null) {
			try {
				index = select.getMetaData().getColumnNumber(colName);
			}
			catch (IndexOutOfBoundsException ibe) {
				Object parms[] = {colName};
				throw CommonUtils.createSqlTagException("GetColumnTag: " + CommonUtils.getMessage(SQLTagMessages.cannotFindCol, parms), null);
			}
		}
		Object rowdata = select.getCacheValueAt(currentRow,index);
		boolean isNullValue = (rowdata == null);
		if (isNullValue) rowdata = nullToken;	// Handle case where data in result set is null
		if (clobClass == null) try {clobClass =  Class.forName("java.sql.Clob");} catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
		if (clobClass.isInstance(rowdata)) {
			// convert Clob to string
			InputStream in = null;
			try {
				in = ((java.sql.Clob) rowdata).getAsciiStream();
			}
			catch(SQLException sqle) {
				s = "GetColumnTag: " +
					CommonUtils.getMessage(SQLTagMessages.cannotConvertCLOB) + ": " +
					sqle.getMessage();
				throw new SqlTagException(s, sqle);
			}

			if (in == null) {
				rowdata = null;
			}
			else {
				try {
					byte[] bytetemp = new byte[4096];
					java.io.ByteArrayOutputStream bout = new java.io.ByteArrayOutputStream();
					int size;
					while ((size = in.read(bytetemp)) != -1) bout.write(bytetemp, 0, size);
					rowdata = new String(bout.toByteArray());
				}
				catch(IOException ioe) {
					s = "GetColumnTag: " +
						CommonUtils.getMessage(SQLTagMessages.cannotConvertCLOB) + ": " +
						ioe.getMessage();
					throw new SqlTagException(s, ioe);
				}
				finally {
					in.close();
				}
			}
		}
		else {
			if (inputStreamClass == null) try {inputStreamClass =  Class.forName("java.io.InputStream");} catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
			if (inputStreamClass.isInstance(rowdata)) {
				// convert input stream to string
				try {
					((InputStream) rowdata).reset();
					byte[] bytetemp;
					int size;
					size = ((InputStream) rowdata).available();
					bytetemp = new byte[size];
					((InputStream) rowdata).read(bytetemp, 0, size);
					rowdata = new String(bytetemp);
				}
				catch(IOException ioe) {
					s = "GetColumnTag: " +
						CommonUtils.getMessage(SQLTagMessages.cannotConvertStream) + ": " +
						ioe.getMessage();
					throw new SqlTagException(s, ioe);
				}
			}
		}
		if (isNullValue) pageContext.getOut().print(rowdata);
		else pageContext.getOut().print(escapeHtml(String.valueOf(rowdata)));
	} 
	catch (SQLException e) {
		throw CommonUtils.createSqlTagException("GetColumnTag: ", e);
    }	
	catch (IndexOutOfBoundsException e) {
    	throw CommonUtils.createSqlTagException("GetColumnTag: ", e);
    }	
	catch (java.io.IOException e) {
		throw new SqlTagException("GetColumnTag: " + e.getMessage(), e);
	}		
    
	return Tag.EVAL_PAGE;
}
/**
 * The tag has no body to evaluate.
 */
public int doStartTag() throws javax.servlet.jsp.JspException {
	return Tag.SKIP_BODY;
}
/**
 * Returns the column name.
 * @return java.lang.String
 */
public java.lang.String getColName() {
	return colName;
}
/**
 * Returns the index in the select list
 * @return int
 */
public int getIndex() {
	return index;
}
/**
 * Returns the select Object name
 * @return java.lang.String
 */
public java.lang.String getName() {
	return name;
}
/**
 * Returns the nullToken.
 * @return String
 */
public String getNullToken() {
	return nullToken;
}
/**
 * Returns the row.
 * @return int
 */
public int getRow() {
	return row;
}
/**
 * Sets the column name.  If specified, this overrides the index.
 * @param name java.lang.String
 */
public void setColName(java.lang.String name) {
	colName = name;
}
/**
 * Sets the index in the select list
 * @param i int
 */
public void setIndex(int i) {
	index = i;
}
/**
 * Sets the index in the select list
 * @param idx Integer
 */
public void setIndex(Integer idx) {
	if (idx != null) index = idx.intValue();
}
/**
 * Sets the select Object name
 * @param string java.lang.String
 */
public void setName(java.lang.String string) {
	name = string;
}
/**
 * Sets the nullToken.
 * @param nullToken The nullToken to set
 */
public void setNullToken(String nullToken) {
	this.nullToken = nullToken;
}
/**
 * Sets the row.
 * @param row The row to set
 */
public void setRow(int row) {
	this.row = row;
}
/**
 * Sets the row.
 * @param row The row to set
 */
public void setRow(Integer row) {
	if (row != null) this.row = row.intValue();
}

/**
 * Encodes the characters that have a special meaning in HTML.
 * @param text java.lang.String
 * @return java.lang.String
 */
private static String escapeHtml(String text) {
	StringBuffer sb = new StringBuffer(text.length());
	for (int i = 0; i < text.length(); i++) {
		char c = text.charAt(i);
		switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
		}
	}
	return sb.toString();
}

static java.lang.Class clobClass = null;
static java.lang.Class inputStreamClass = null;
}
