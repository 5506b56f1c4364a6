package fensarix.database;

import java.util.Map;

/**
 * The fields of one row, by column label (case does not matter).
 */
public class FDBFields {
    private final Map m_values;

    FDBFields(final Map values) {
        m_values = values;
    }

    private Object value(final String name) throws FDBSQLException {
        final String key = name.toLowerCase();
        if (!m_values.containsKey(key)) {
            throw new FDBSQLException("No field " + name + " in the row", null);
        }
        return m_values.get(key);
    }

    /** Whether the row has a field of this name. */
    public boolean hasField(final String name) {
        return m_values.containsKey(name.toLowerCase());
    }

    /** The field as text, or null when it is NULL. */
    public String getString(final String name) throws FDBSQLException {
        final Object v = value(name);
        return v == null ? null : v.toString();
    }

    /** The field as a number; NULL gives 0. */
    public int getInt(final String name) throws FDBSQLException {
        return (int) getLong(name);
    }

    /** The field as a number; NULL gives 0. */
    public long getLong(final String name) throws FDBSQLException {
        final Object v = value(name);
        if (v == null) {
            return 0;
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            throw new FDBSQLException("Field " + name + " is not a number: " + v, e);
        }
    }
}
