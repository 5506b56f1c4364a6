package fensarix.dif;

import fensarix.database.FDBDataManager;
import fensarix.database.FDBFields;
import fensarix.database.FDBRowSet;
import fensarix.database.FDBSQLException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A copy of the rows of a query that stays usable after the row set is closed. The current row
 * is the first one after loading; movenext() moves to the next.
 */
public class RecordSet {
    private final FDBDataManager m_connection;
    private final List m_rows = new ArrayList();
    private int m_current;

    public RecordSet(final FDBDataManager connection) {
        m_connection = connection;
    }

    public RecordSet(final FDBDataManager connection, final FDBRowSet rs) {
        this(connection);
        loadRS(rs);
    }

    /** Copy all rows of rs; the first becomes current. */
    public void loadRS(final FDBRowSet rs) {
        m_rows.clear();
        for (Iterator i = rs.iterator(); i.hasNext();) {
            m_rows.add(i.next());
        }
        m_current = 0;
    }

    public int size() {
        return m_rows.size();
    }

    public void movenext() {
        m_current++;
    }

    /** The FDBFields of all rows, in order. */
    public Iterator iterator() {
        return m_rows.iterator();
    }

    /** The fields of the current row. */
    public FDBFields getFields() throws FDBSQLException {
        if (m_current < 0 || m_current >= m_rows.size()) {
            throw new FDBSQLException("No current row", null);
        }
        return (FDBFields) m_rows.get(m_current);
    }

    public String getString(final String name) throws FDBSQLException {
        return getFields().getString(name);
    }

    public int getInteger(final String name) throws FDBSQLException {
        return getFields().getInt(name);
    }

    public long getLong(final String name) throws FDBSQLException {
        return getFields().getLong(name);
    }

    /** True for a non-zero number or a text starting with Y or T; false for NULL. */
    public boolean getBoolean(final String name) throws FDBSQLException {
        final String v = getString(name);
        if (v == null || v.trim().length() == 0) {
            return false;
        }
        final char c = Character.toUpperCase(v.trim().charAt(0));
        if (c == 'Y' || c == 'T') {
            return true;
        }
        try {
            return Double.parseDouble(v.trim()) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public IString getIString(final String base) throws FDBSQLException {
        return IString.getIStringFromFields(getFields(), base);
    }
}
