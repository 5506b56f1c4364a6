package com.ibm.db.jsptags;

import com.ibm.db.beans.DBConnectionSpec;
import com.ibm.db.beans.DBSelect;
import com.ibm.db.beans.DBStatement;

import java.sql.SQLException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Configures and issues the SQL SELECT command. 
 * The <I>select</I> tag contains a command definition or 
 * SQL command.  The tag executes the SQL command, 
 * obtains a ResultSet by using the command, and extracts 
 * the column definitions into the MetaData cache.  
 * If specified, the tag labels the select object with 
 * the declared name attribute.  Inner tags provide 
 * a set of named select objects for later processing.     
 * 
 * <P>Typical usage is:  
 * <UL><LI>Declare a connection specification. 
 * <LI>Declare a select object by providing a SQL SELECT 
 *     statement and other optional values (name, command, options). 
 *     The result is an identified select object with an associated 
 *     resultSet and an initialized connection specification  
 *     using the declared connection specification. 
 * </UL>
 * 
 * <P>The <I>select</I> tag can be used as follows to define a query that supports only forward-only cursor 
 * scrolling. 
 * <P>
 * <BLOCKQUOTE><PRE>
 * <I>&lt;dbjsp:connectionSpec 
 *         id="connSpec" 
 *         dataSourceName="<B>default</B>"&gt;
 * 	   UID="<B>userId</B>"
 * 	   PWD="<B>password</B>"
 * 	  &lt;/dbjsp:connectionSpec&gt;
 *    &lt;dbjsp:select
 *           name="selectCommand" 
 *           connectionSpec="connSpec"&gt; 
 *     SELECT t1, t2, dateColumn FROM DRIVER1.COLUMNTYPESTABLE 
 *         WHERE t2 &lt; 500 
 *         ORDER BY t2 DESC FOR LIST ONLY
 *     &lt;/dbjsp:select&gt;
 * </I></PRE></blockquote>
 * <P>
 *
 * <HR>
 * <IMG SRC="../guide/syntax.gif">
 * <PRE>    <I>&lt;dbjsp:select 
 *          id                ="<I>statementObjectName</I>"
 *          scope             ="<I>page | request | session | application</I>"
 *          connectionSpec    ="<I>connSpecName | urn: ...}</I>"
 *          trace             ="<I>true | false</I>" 
 *          autoCommit        ="<I>true | false</I>"
 *          timeOut           ="<I>valueInSeconds | {*expression}</I>"
 *          nullToken         ="<I>replacementString | &amp;notset</I>" 	
 *          name              ="<I>rowSetObjectName</I>"
 *          maxRows           ="<I>maximumRows | {*expression}</I>"
 *          maxFieldSize      ="<I>maximumFieldSize | {*expression}</I>"   
 *          distinctTypesEnabled  ="<I>true | false</I>"
 *          readOnly          ="<I>true | false</I>" 
 * 	</I>(parameters)
 * 	<I>&lt;/dbjsp:select&gt;   	
 * </I></PRE>
 * 
 * <HR>
 * <TABLE><TR><TD>
 &nbsp;
 * </TD>
 * <TD>
 * <IMG SRC="../guide/attributes.gif">
 * <DL>
 * <DT><I>id - optional</I> <BR>
 *    <DD>Specifies a unique identifier for the object. (String)
 *       
 *    <DT><I>scope - optional</I> <BR>
 *    <DD>Specifies the context in which the object exists and is available. 
 *       (String)
 * 
 *       <DT><I>connectionSpec</I> <BR>
 *    <DD>Identifies a previously declared connection specification object. 
 *       (String)              
 *          <BR>This attribute may be optional in an embedded select tag. 
 *       <BR>
 *       Otherwise, this attribute is required, and you must declare a connection specification.  
 * 
 * <DT><I>name</I> <BR>
 *    <DD>Specifies an identifier for the set of select objects.  (String)
 * 
 *  <DT><I>trace - optional</I> <BR>
 *    <DD>Specifies whether the tag is to run with debugging. If you specify 'true', 
 *      then internal processing continues and the values of variables are 
 *      written to the trace file. (boolean)           
 *      
 *    <DT><I>autoCommit - optional</I> <BR>
 *        <DD>Specifies whether the tag is to be committed separately from the surrounding 
 *          <I>batch</I> tag.  Specify <B>true</B> to commit the tag separately.  
 *          <BR>The value is ignored if the statement or rowSet object is inside the <I>batch</I> tag.
 *        
 *    <DT><I>timeOut - optional</I> <BR>
 *        <DD>Sets the query timeout to the JDBC driver, in seconds. (Integer)
 * 
 *       <DT><I>nullToken - optional</I> <BR>
 *        <DD>Specifies a string to substitute for null entries.  
 * 
 *       <DT><I>maxRows - optional</I> <BR>
 *    <DD>Specifies the maximum number of rows that are processed internally 
 *          by the rowSet.  (Integer) 
 *    
 *  <DT><I>maxFieldSize - optional</I> <BR>    
 *        <DD>Specifies the maximum field size in bytes.  (Integer) 
 * 
 *  <DT><I>distinctTypesEnabled - optional</I> <BR>
 *    <DD>Specifies whether distinct types are treated as the base type of the column, or as 
 *      a special class specific to the distinct type.  Specify <B>true</B> to enable 
 *      distinct types and obtain a distinct object.  Specify <B>false</B> to treat the type 
 *        as the base type. (Boolean, default <B>false</B>.)              
 * 
 *     <DT><I>readOnly</I> <BR>
 *    <DD>Specifies whether to return a read-only rowset to the client.  Specify 
 *      <B>true</B> to turn a read-only rowSet. (Boolean, 
 *         default <b>false</b>)        
 *
 * </DL>
 * </TD>
 * </TR>
 * </TABLE>
 * <HR>
 */
 
public class SelectTag extends StatementParent {
	private int maxFieldSize = -9;
	private static final String copyright = "(c) Copyright Example Vendor 2001";
	private boolean distinctTypesEnabled = false;
	private int maxRows = -9; 
	private boolean readOnly = false;

	/**
	 * The doEndTag method is called when the end select tag (</dbjsp:select>) is encountered. It stores the select tag info in 
	 * the Beans and the select statement is then executed against the database and the results are loaded into the DBSelect 
	 * object.
	 * @return int Used to continue evaluating the page.
	 */
	public int doEndTag() throws JspException {
		DBSelect select = (DBSelect) getStatement();
		Object subTagStatementObject = null;
		processParamList();
		DBConnectionSpec theConnSpec = null;	// locally scoped connectionSpec
		
		BatchTag bt = null;
		
		if (getConnectionSpecRef() == null) {
			theConnSpec = CommonUtils.findConnectionSpecObject(this.getConnectionSpec(), this, pageContext);
			bt = getBatch();
		}
		else {
			theConnSpec = this.getConnectionSpecRef();		// Copy reference from earlier in page
			if (batchClass == null) try {batchClass =  Class.forName("com.ibm.db.jsptags.BatchTag");} catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
			bt = (BatchTag) TagSupport.findAncestorWithClass(this, batchClass);
			if (bt != null) throw CommonUtils.createSqlTagException(CommonUtils.determineTagName(this) + ": " + CommonUtils.getMessage(SQLTagMessages.noConnInBatch), null);
		}
		try {
			select.setConnectionSpec(theConnSpec);
			if (this.getTimeOut() != -9) select.setQueryTimeout(this.getTimeOut());

			if (this.getMaxRows() != -9) select.setMaxRows(this.getMaxRows());
			if (this.getMaxFieldSize() != -9) select.setMaxFieldSize(this.getMaxFieldSize());
			
			select.setOptimizeForJsp(true);
			select.setDistinctTypesEnabled(this.distinctTypesEnabled);
			select.setReadOnly(this.readOnly);
			
			select.setJspNullToken(nullToken);
    		
			if (bt != null) {
				bt.addStatementObject(select);
			}
			else {
				// standalone select operation
				//
				this.execute();
				select.close(1);
			}			
		}
	    catch (SQLException e) {
	    	try {
	    		if ((select != null) && select.isOpen(1)) select.close();	// clean up open connection
	    	}
	    	catch (SQLException sqle) {
	    		sqle.printStackTrace();
	    	}
	    	e.printStackTrace();
	    	throw CommonUtils.createSqlTagException("SelectTag - " + this.getId() + ": ", e); 
	    }		

		if (this.getId() != null) {
			pageContext.setAttribute(this.getId(), select);
			pageContext.setAttribute(this.getId(), select, CommonUtils.getScopeIntValue(getScope()));
		}
		
		return Tag.EVAL_PAGE;
	}
	/**
	 * The doStartTag method creates the select statement object for this tag.  
	 * @return int Used to notify the calling object how to evaluate the intervening code.  
	 */
	public int doStartTag() throws JspException {
	    DBStatement select = new DBSelect();
	    this.statement = select;
	    paramList.clear();
	    
	    try {
			statement.setTrace(this.isTrace());
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
	
		return Tag.EVAL_BODY_INCLUDE;
	}
	/**
	 * The execute method is called to execute a SQL SELECT command using the database connection. 
	 * The select object must contain a valid SQL SELECT command. 
	 * @see DBSelect
	 */
	protected void execute() throws SQLException {
		DBSelect select = (DBSelect) getStatement();
		select.execute();
		select.getMetaData();	
	}	
	/**
	 * Returns the maxFieldSize value.
	 * @return int
	 */
	public int getMaxFieldSize() {
		return maxFieldSize;
	}
	/**
	 * Returns the maxRows value.
	 * @return int
	 */
	public int getMaxRows() {
		return maxRows;
	}
	/**
	 * Returns the distinctTypesEnabled value.
	 * @return boolean
	 */
	public boolean isDistinctTypesEnabled() {
		return distinctTypesEnabled;
	}
	/**
	 * Returns the readOnly value.
	 * @return boolean
	 */
	public boolean isReadOnly() {
		return readOnly;
	}
	/**
	 * Sets the distinctTypesEnabled value.
	 * @param distinctTypesEnabled The distinctTypesEnabled to set
	 */
	public void setDistinctTypesEnabled(boolean distinctTypesEnabled) {
		this.distinctTypesEnabled = distinctTypesEnabled;
	}
	/**
	 * Sets the maxFieldSize value.
	 * @param maxFieldSize The maxFieldSize to set
	 */
	public void setMaxFieldSize(int maxFieldSize) {
		this.maxFieldSize = maxFieldSize;
	}
	/**
	 * Sets the maxFieldSize value.
	 * @param maxFieldSize The maxFieldSize to set
	 */
	public void setMaxFieldSize(Integer maxFieldSize) {
		if (maxFieldSize != null) this.maxFieldSize = maxFieldSize.intValue();
	}
	/**
	 * Sets the maxRows value.
	 * @param maxRows The maxRows to set
	 */
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}
	/**
	 * Sets the maxRows value.
	 * @param maxRows The maxRows to set
	 */
	public void setMaxRows(Integer maxRows) {
		if (maxRows != null) this.maxRows = maxRows.intValue();
	}
	/**
	 * Sets the readOnly value.
	 * @param readOnly The readOnly to set
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	static java.lang.Class batchClass = null;
}
