package com.ibm.db.jsptags;

import com.ibm.db.beans.DBConnectionSpec;
import com.ibm.db.beans.DBSelect;
import com.ibm.db.beans.DBStatement;

import java.sql.SQLException;
import java.text.MessageFormat;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Helpers shared by the database tags.
 */
public class CommonUtils {

	public static SqlTagException createSqlTagException(String message, Throwable cause) {
		return new SqlTagException(cause == null ? message : message + cause.getMessage(), cause);
	}

	public static String determineTagName(Tag tag) {
		return tag.getClass().getName().substring(tag.getClass().getName().lastIndexOf('.') + 1);
	}

	/**
	 * Finds the connection specification named by the tag, or inside a batch tag without a name the
	 * batch's one; a statement tag inside a batch tag is handed that batch.
	 */
	public static DBConnectionSpec findConnectionSpecObject(String name, Tag tag, PageContext pageContext) throws SqlTagException {
		BatchTag batch = (BatchTag) TagSupport.findAncestorWithClass(tag, BatchTag.class);
		if (batch != null && tag instanceof StatementParent) {
			((StatementParent) tag).setBatch(batch);
		}
		if (name == null) {
			if (batch != null) return batch.getConnectionSpecRef();
			if (tag instanceof BatchTag) return null;
			throw createSqlTagException(determineTagName(tag) + ": " + getMessage(SQLTagMessages.noConnection), null);
		}
		Object found = pageContext.findAttribute(name);
		if (found == null) {
			throw createSqlTagException(determineTagName(tag) + ": " + getMessage(SQLTagMessages.notFind, new Object[] {name}), null);
		}
		if (!(found instanceof DBConnectionSpec)) {
			throw createSqlTagException(determineTagName(tag) + ": " + getMessage(SQLTagMessages.notConnection, new Object[] {name}), null);
		}
		return (DBConnectionSpec) found;
	}

	public static String getMessage(String key) {
		return SQLTagMessages.getText(key);
	}

	public static String getMessage(String key, Object[] args) {
		return MessageFormat.format(SQLTagMessages.getText(key), args);
	}

	public static int getScopeIntValue(String scope) {
		if ("request".equals(scope)) return PageContext.REQUEST_SCOPE;
		if ("session".equals(scope)) return PageContext.SESSION_SCOPE;
		if ("application".equals(scope)) return PageContext.APPLICATION_SCOPE;
		return PageContext.PAGE_SCOPE;
	}

	/** The column index that an enclosing loop tag provides; there is none here, so -9. */
	public static int resolveIndex(Tag tag) {
		return -9;
	}

	/** The row that an enclosing loop tag provides; there is none here, so -9. */
	public static int resolveRow(Tag tag) {
		return -9;
	}

	public static DBSelect resolveName(String name, Tag tag, PageContext pageContext) throws SqlTagException {
		if (name == null) {
			throw createSqlTagException(determineTagName(tag) + ": " + getMessage(SQLTagMessages.cannotResolveSelect), null);
		}
		Object found = pageContext.findAttribute(name);
		if (found == null) {
			throw createSqlTagException(determineTagName(tag) + ": " + getMessage(SQLTagMessages.notFind, new Object[] {name}), null);
		}
		if (!(found instanceof DBSelect)) {
			throw createSqlTagException(determineTagName(tag) + ": " + getMessage(SQLTagMessages.notSelect, new Object[] {name}), null);
		}
		return (DBSelect) found;
	}

	/** Sets a parameter value; a null value or one equal to the null token is sent as SQL NULL. */
	public static void setParameterValue(DBStatement statement, int position, Object value, String nullToken) throws SQLException {
		if (value != null && value.equals(nullToken)) value = null;
		statement.setParameter(position, value);
	}
}
