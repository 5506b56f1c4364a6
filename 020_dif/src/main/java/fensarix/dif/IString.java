package fensarix.dif;

import fensarix.database.FDBFields;
import fensarix.database.FDBSQLException;

import java.util.ArrayList;
import java.util.List;

/**
 * An internationalized text: item n is the text of the field named by its base name followed by
 * n (description1, description2, ...). Items are numbered from 1.
 */
public class IString {
    private final List m_items = new ArrayList();

    public IString() {
    }

    /** Read the items base1, base2, ... that the row has. */
    public static IString getIStringFromFields(final FDBFields flds, final String base) throws FDBSQLException {
        final IString rtn = new IString();
        for (int i = 1; flds.hasField(base + i); i++) {
            rtn.m_items.add(flds.getString(base + i));
        }
        return rtn;
    }

    public int count() {
        return m_items.size();
    }

    /** Item n (from 1), or null when there is no such item. */
    public String getItem(final int n) {
        return n >= 1 && n <= m_items.size() ? (String) m_items.get(n - 1) : null;
    }

    /** The first item. */
    public String toString() {
        return StringUtil.safe(getItem(1));
    }
}
