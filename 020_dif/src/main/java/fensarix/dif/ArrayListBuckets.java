package fensarix.dif;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists of objects filed by key; several objects may share a key. A text key is filed trimmed
 * and in upper case, the form in which ScreenConditions binds IDs, so that the row found for
 * " htn" (bound as "HTN") comes back to it.
 */
public class ArrayListBuckets {
    private final HashMap m_buckets = new HashMap();

    public void put(final Object key, final Object value) {
        ArrayList list = (ArrayList) m_buckets.get(key(key));
        if (list == null) {
            list = new ArrayList();
            m_buckets.put(key(key), list);
        }
        list.add(value);
    }

    /** The objects filed under key; an empty list when there are none. */
    public ArrayList get(final Object key) {
        final ArrayList list = (ArrayList) m_buckets.get(key(key));
        return list == null ? new ArrayList() : list;
    }

    public void removeItem(final Object key, final Object value) {
        final ArrayList list = (ArrayList) m_buckets.get(key(key));
        if (list != null) {
            list.remove(value);
            if (list.isEmpty()) {
                m_buckets.remove(key(key));
            }
        }
    }

    private static Object key(final Object key) {
        return key instanceof String ? ((String) key).trim().toUpperCase() : key;
    }
}
