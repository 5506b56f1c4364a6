/*
 * Keeps a static table from index number to every physical index IndexDao loads; the table and the
 * DAO are shared by all subclasses and instances. Each construction reloads all indexes and
 * replaces the table, and the static helpers need at least one construction first, since only the
 * constructor assigns it.
 */
package com.garvivik.find_srv.index;

import java.util.Enumeration;
import java.util.Hashtable;

abstract class CacheBase {

    protected static Hashtable cache;
    protected static IndexDao indexDao;

    protected CacheBase() {
        indexDao = IndexDao.getInstance();
        cache = buildCache();
    }

    private static AbstractPhysicalIndex[] loadAllIndexes() {
        return indexDao.loadAllPhysicalIndexes();
    }

    private Hashtable buildCache() {
        Hashtable result = new Hashtable();
        AbstractPhysicalIndex[] physicalIndexes = loadAllIndexes();
        for (int i = 0; i < physicalIndexes.length; i++) {
            result.put(new Integer(physicalIndexes[i].getIndexNo()), physicalIndexes[i]);
        }
        return result;
    }

    protected static void putIndex(AbstractPhysicalIndex index) {
        Integer key = new Integer(index.getIndexNo());
        // Replaces any index already stored under the same number.
        cache.put(key, index);
    }

    protected static AbstractPhysicalIndex removeIndex(int indexNumber) {
        Integer key = new Integer(indexNumber);
        // Returns null when no index has that number.
        return (AbstractPhysicalIndex) cache.remove(key);
    }

    public static void describeAll() {
        Enumeration indexes = cache.elements();
        while (indexes.hasMoreElements()) {
            ((AbstractPhysicalIndex) indexes.nextElement()).describe();
        }
    }

    public void finalize() {
        // Empties the shared table, not a per-instance copy.
        cache.clear();
    }
}
