package fensarix.database;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The rows of a query, read in full when the query ran. next() moves to the first row, then to
 * each following one.
 */
public class FDBRowSet {
    private final List m_rows;
    private int m_current = -1;

    FDBRowSet(final List rows) {
        m_rows = rows;
    }

    public boolean next() {
        if (m_current < m_rows.size()) {
            m_current++;
        }
        return m_current < m_rows.size();
    }

    /** The fields of the current row. */
    public FDBFields getFields() throws FDBSQLException {
        if (m_current < 0 || m_current >= m_rows.size()) {
            throw new FDBSQLException("No current row", null);
        }
        return (FDBFields) m_rows.get(m_current);
    }

    public int size() {
        return m_rows.size();
    }

    /** The FDBFields of all rows, in order. */
    public Iterator iterator() {
        return new ArrayList(m_rows).iterator();
    }

    public void close() {
        m_rows.clear();
        m_current = -1;
    }
}
