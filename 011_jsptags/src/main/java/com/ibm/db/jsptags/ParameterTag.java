package com.ibm.db.jsptags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Declares a parameter of the enclosing statement tag, by the name it has in the
 * command (:name) or by its position, with its value.
 * <PRE>
 *    &lt;dbjsp:parameter name="dept" value="..." nullToken="..."/&gt;
 * </PRE>
 */
public class ParameterTag extends TagSupport {
	private ParamSpec spec = new ParamSpec();

	public int doEndTag() throws JspException {
		Tag parent = getParent();
		if (!(parent instanceof StatementParent)) {
			throw CommonUtils.createSqlTagException("ParameterTag: " + CommonUtils.getMessage(SQLTagMessages.wrongParameterTagParent), null);
		}
		((StatementParent) parent).getParamList().add(spec);
		spec = new ParamSpec();
		return EVAL_PAGE;
	}

	public void setName(String name) {
		spec.name = name;
	}

	public void setPosition(int position) {
		spec.position = position;
	}

	public void setType(int type) {
		spec.type = type;
	}

	public void setValue(String value) {
		spec.value = value;
		spec.valueSet = true;
	}

	public void setNullToken(String nullToken) {
		spec.nullToken = nullToken;
	}
}
