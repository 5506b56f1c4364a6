package com.ibm.db.jsptags;

import com.ibm.db.beans.DBConnectionSpec;
import com.ibm.db.beans.DBSelect;
import com.ibm.db.beans.DBStatement;

import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Manages several statements for processing within a single transaction.  
 * Binds together a zero or more <I>select</I>, <I>insert</I>, <I>delete</I>,  
 * and <I>update</I> tags and executes them in sequential order.  Dependent 
 * statements must be ordered sequentially.  For example, an <I>updateRow</I> 
 * statement must follow the <I>select</I> statement on which the update 
 * depends.  A batch performs only a single commit or rollback of the 
 * transaction.   
 *
 * <P><I>Note:</I> Statements after the first one that failed are not <BR>
 * executed.  <BR>  
 *
 * <P>The tag is processed by processing the contents of the attached statement 
 * objects using the execute() method of each object, in sequence.  Next, if
 * <I>singleTransaction</I> is set, a single rollback() or commit() is issued
 * to complete the transaction. 
 * Finally, the statement objects are closed using the close() method.
 * 
 * <HR>
 * <IMG SRC="../guide/syntax.gif">
 * <PRE>    <I>&lt;dbjsp:batch 
 *          id            ="<I>statementObjectName</I>" 
 *          connectionSpec="<I>ConnectionSpecObjectName</I> | <I>urn</I>:..."
 *          singleTransaction="true | false"
 *    &gt;     
 *    </I>(Select, Insert, Delete, Update statements and tags)<I>
 *    &lt;/dbjsp:batch&gt;
 * </I></PRE>
 * 
 * <HR><TABLE><TR><TD>&nbsp;</TD><TD>
 * <IMG SRC="../guide/attributes.gif">
 * <DL>
 * <DT><I>id - optional</I> <BR>
 * <DD>Specifies a unique identifier for the object and a name for scripting. 
 * (String) 
 *
 * <DT><I>connectionSpec</I> <BR>
 *    <DD>Identifies a previously declared connection specification object. 
 *      (String)           
 *    <BR>This attribute is optional, but at least one of the included <I>select</I>, 
 *       <I>insert</I>, <I>update</I>, or <I>delete</I> statements must specify a 
 *       connection specification object.                     
 * 
 *<DT><I>singleTransaction</I>  <BR>
 *   <DD>Specifies whether the tag is to be managed as a single transaction.              
 *      If <B>true</B>, then only a single commit or rollback is performed 
 *        for all included statements.  (Default is <B>false</B>.)                      
 *    <BR>If you include statements that rely on a dependent statement (for example, 
 *      the update depends on the result of a select statement),  
 *      you must manage the statements as a single transaction, by setting 
 *      the value to <B>true</B>. (boolean)       
 * 
 * </DL>
 * </TD>
 * </TR>
 * </TABLE>
 * <HR>
 */
public class BatchTag extends TagSupport {
    private String connectionSpec;
    private DBConnectionSpec connSpecRef = null;
    private boolean singleTransaction = false;
    private boolean originalAutoCommit = true;
    private Vector statementObjects;

    private static final String copyright =
        "(c) Copyright Example Vendor 2001";

/**
 * BatchTag constructor
 */
public BatchTag() {
	super();
	statementObjects = new Vector(2);
}
/**
 * Adds a statement object to the internal collection 
 * @param s the statement to add
 * @exception SQLException if the update deferral cannot be set
 */
public void addStatementObject(DBStatement s) throws SQLException {
	if (statementObjects.indexOf(s) == -1) {	
		statementObjects.add(s);
		if (DBSelect.class.isInstance(s)) ((DBSelect)s).setUpdateDeferral(2);
	}
}
/**
 * Executes the attached statement objects as a batch within the specified 
 * PageContext.  
 */
public int doEndTag() throws JspException {
	
	// Loop through the objects, processing each successfully 
	// 
	DBStatement cur = null;
	DBStatement connectedStatement = null;
	SQLException ex = null;
	boolean failure = false, isSelect;
	for (int i = 0; i < statementObjects.size(); i++) {
		cur = (DBStatement) statementObjects.get(i);
		isSelect = DBSelect.class.isInstance(cur);
		
		if (!failure) {		// Only continue if the previous statements are 
							// not in error.
			try {
				if (connectedStatement == null) {
					if (singleTransaction) { 
						// Set autocommit to false if this object controls transactions
						try {
							originalAutoCommit = cur.getAutoCommit();
							cur.setAutoCommit(false);
						}
						catch (SQLException exc) {
							exc.printStackTrace();
							throw CommonUtils.createSqlTagException("BatchTag: ", exc);
						}
					}
					cur.setConnectionSpec(connSpecRef);
					connectedStatement = cur;
				}
				else cur.shareConnectionWith(connectedStatement);

				if (!cur.isExecuted()) {
					cur.execute();		
				}
				if (isSelect) ((DBSelect)cur).applyUpdates();
			} 
			catch (SQLException e) {
				ex = e;
				failure = true;
			}
		}
			
		if (failure && !singleTransaction && isSelect) {
			try {
				((DBSelect)cur).cancelUpdates();
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
		} 
		if (isSelect) try {
			((DBSelect)cur).setUpdateDeferral(0);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Close the statement, keeping the connection
		//
		try {
			cur.close(2);
		} 	
		catch (SQLException exc) {
			exc.printStackTrace();
			throw CommonUtils.createSqlTagException("BatchTag: ", exc);
		}
		
	}

	try {
		// Complete the transaction and release the connection
		// 

		if (singleTransaction) {
			if ((connectedStatement != null) && (connectedStatement.isOpen(1))) {
				if (!failure) {
					connectedStatement.commit();
				}
				else {
					connectedStatement.rollback();
				}
				connectedStatement.setAutoCommit(originalAutoCommit);
			}
		}
		if (connectedStatement != null) connectedStatement.close(1);
	}
	catch (SQLException e) {
		e.printStackTrace();
		if (!failure) throw CommonUtils.createSqlTagException("BatchTag: ", e);
	}

	if (failure) {
		throw CommonUtils.createSqlTagException("BatchTag: ", ex);
		
	}
	return Tag.EVAL_PAGE;
}  

/**
 * The BatchTag start tag handler.
 */
public int doStartTag() throws JspException {
	statementObjects.clear();
	// Try to resolve reference.
	if (getConnectionSpecRef() == null) {
		connSpecRef = CommonUtils.findConnectionSpecObject(
			getConnectionSpec(), this, pageContext);
	} 
	else {
		// Copy reference from earlier in page
		connSpecRef = getConnectionSpecRef();
	}
	
	return Tag.EVAL_BODY_INCLUDE;
}
/**
 * Returns the connectionSpec.
 * @return java.lang.String
 */
public String getConnectionSpec() {
	return connectionSpec;
}
/**
 * Returns the connectionSpecRef.
 * @return com.ibm.db.beans.DBConnectionSpec
 */
public DBConnectionSpec getConnectionSpecRef() {
	return connSpecRef;
}
/**
 * Returns the singleTransaction.
 * @return boolean
 */
public boolean isSingleTransaction() {
	return singleTransaction;
}
/**
 * Sets the connectionSpec.
 * @param connectionSpec The connectionSpec to set
 */
public void setConnectionSpec(String connectionSpec) {
	this.connectionSpec = connectionSpec;
}
/**
 * Sets the connectionSpecRef.
 * @param connectionSpecRef The connectionSpecRef to set
 */
public void setConnectionSpecRef(DBConnectionSpec connectionSpecRef) {
	this.connSpecRef = connectionSpecRef;
}
/**
 * Sets the singleTransaction.
 * @param singleTransaction The singleTransaction to set
 */
public void setSingleTransaction(boolean singleTransaction) {
	this.singleTransaction = singleTransaction;
}
}
