package fensarix.dif;

import fensarix.database.FDBDataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Builds a SELECT statement piece by piece. Values given to whereBind are bound as parameters.
 * A query made from a whole SQL text runs that text as it is.
 */
public class SQLQuery {
    private final String m_sql;
    private String m_description;
    private boolean m_distinct;
    private final StringBuffer m_select = new StringBuffer();
    private final StringBuffer m_from = new StringBuffer();
    private final StringBuffer m_where = new StringBuffer();
    private final StringBuffer m_orderBy = new StringBuffer();
    private final List m_binds = new ArrayList();

    public SQLQuery() {
        m_sql = null;
    }

    public SQLQuery(final String sql) {
        m_sql = sql;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(final String description) {
        m_description = description;
    }

    public void setDistinct(final boolean distinct) {
        m_distinct = distinct;
    }

    /** Strip a leading keyword (case ignored), or return null when the text does not start with it. */
    private static String strip(final String text, final String keyword) {
        final String t = text.trim();
        if (t.length() >= keyword.length() && t.substring(0, keyword.length()).equalsIgnoreCase(keyword)
                && (t.length() == keyword.length() || Character.isWhitespace(t.charAt(keyword.length())))) {
            return t.substring(keyword.length()).trim();
        }
        return null;
    }

    private static void appendList(final StringBuffer clause, final String item) {
        final String sofar = clause.toString().trim();
        if (sofar.length() > 0 && !sofar.endsWith(",")) {
            clause.append(", ");
        }
        clause.append(item);
    }

    /** Add a column or expression to the select list; it may start with SELECT [DISTINCT]. */
    public void selectAppend(final String column) {
        String item = column;
        String rest = strip(item, "SELECT");
        if (rest != null) {
            item = rest;
        }
        rest = strip(item, "DISTINCT");
        if (rest != null) {
            m_distinct = true;
            item = rest;
        }
        appendList(m_select, item.trim());
    }

    public void selectAppend(final String column, final String alias) {
        selectAppend(column + " AS " + alias);
    }

    /**
     * Select the first item of an internationalized column, named by alias (or by the column's
     * own name when alias is empty) followed by the item number, as IString reads it.
     */
    public void buildIStringSelectClause(final String column, final String alias, final FDBDataManager connection) {
        String name = alias;
        if (StringUtil.isEmpty(name)) {
            name = column.substring(column.lastIndexOf('.') + 1);
        }
        selectAppend(column + "1", name + "1");
    }

    public void fromAppend(final String table) {
        appendList(m_from, table.trim());
    }

    public void fromAppend(final String table, final String alias) {
        fromAppend(table + " " + alias);
    }

    /** Add a condition, joined to the others with AND. */
    public void whereAppend(final String condition) {
        if (m_where.length() > 0) {
            m_where.append(" AND ");
        }
        m_where.append(condition);
    }

    /** Add "column IN (values)", binding each value; an empty collection matches no row. */
    public void whereBind(final String column, final Collection values) {
        if (values.isEmpty()) {
            whereAppend("1 = 0");
            return;
        }
        final StringBuffer b = new StringBuffer(column).append(" IN (");
        for (Iterator i = values.iterator(); i.hasNext();) {
            m_binds.add(i.next());
            b.append(i.hasNext() ? "?, " : "?)");
        }
        whereAppend(b.toString());
    }

    /** Add "column operator value", binding the value. */
    public void whereBind(final String column, final String operator, final Object value) {
        m_binds.add(value);
        whereAppend(column + " " + operator + " ?");
    }

    /** Add to the ORDER BY list; the text may start with ORDER BY. */
    public void orderByAppend(final String order) {
        final String rest = strip(order, "ORDER BY");
        appendList(m_orderBy, rest != null ? rest : order.trim());
    }

    /** The values bound to the statement's parameters, in order. */
    public List getBindValues() {
        return m_binds;
    }

    public String toString() {
        if (m_sql != null) {
            return m_sql;
        }
        final StringBuffer b = new StringBuffer("SELECT ");
        if (m_distinct) {
            b.append("DISTINCT ");
        }
        String select = m_select.toString().trim();
        if (select.endsWith(",")) {
            select = select.substring(0, select.length() - 1);
        }
        b.append(select).append(" FROM ").append(m_from);
        if (m_where.length() > 0) {
            b.append(" WHERE ").append(m_where);
        }
        if (m_orderBy.length() > 0) {
            b.append(" ORDER BY ").append(m_orderBy);
        }
        return b.toString();
    }
}
