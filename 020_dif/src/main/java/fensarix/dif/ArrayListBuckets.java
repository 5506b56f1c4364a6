package fensarix.dif;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists of objects filed by key; several objects may share a key.
 */
public class ArrayListBuckets {
    private final HashMap m_buckets = new HashMap();

    public void put(final Object key, final Object value) {
        ArrayList list = (ArrayList) m_buckets.get(key);
        if (list == null) {
            list = new ArrayList();
            m_buckets.put(key, list);
        }
        list.add(value);
    }

    /** The objects filed under key; an empty list when there are none. */
    public ArrayList get(final Object key) {
        final ArrayList list = (ArrayList) m_buckets.get(key);
        return list == null ? new ArrayList() : list;
    }

    public void removeItem(final Object key, final Object value) {
        final ArrayList list = (ArrayList) m_buckets.get(key);
        if (list != null) {
            list.remove(value);
            if (list.isEmpty()) {
                m_buckets.remove(key);
            }
        }
    }
}
