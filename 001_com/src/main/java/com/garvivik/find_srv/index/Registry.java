/*
 * Keeps one shared table of physical indexes keyed by index number, built from IndexDao when a
 * Registry is constructed. The static register, unregister and describeAll methods use that table,
 * so a subclass instance must exist first.
 */
package com.garvivik.find_srv.index;

import java.util.Enumeration;
import java.util.Hashtable;

abstract class Registry {

	protected static Hashtable entries;

	protected static IndexDao owner;

	protected Registry() {
		// owner must be set before buildTable runs, because fetchAll reads it.
		owner = IndexDao.getInstance();
		entries = buildTable();
	}

	private static AbstractPhysicalIndex[] fetchAll() {
		return owner.listPhysicalIndexes();
	}

	// Maps each physical index by its index number.
	private Hashtable buildTable() {

		Hashtable map = new Hashtable();

		AbstractPhysicalIndex[] entryArray = fetchAll();

		for (int idx = 0; idx < entryArray.length; idx++) {
			map.put(new Integer(entryArray[idx].getIndexNo()), entryArray[idx]);
		}

		return map;
	}

	protected static void register(AbstractPhysicalIndex aPhysicalIndex) {
		entries.put(new Integer(aPhysicalIndex.getIndexNo()), aPhysicalIndex);
	}

	protected static AbstractPhysicalIndex unregister(int id) {
		return (AbstractPhysicalIndex) entries.remove(new Integer(id));
	}

	public static void describeAll() {
		Enumeration physicalIndexEnum = entries.elements();

		while (physicalIndexEnum.hasMoreElements()) {
			((AbstractPhysicalIndex) physicalIndexEnum.nextElement()).printInfo();
		}
	}

	/**
	 * Clears the shared static table, which affects every caller of the static methods.
	 */
	public void finalize() {
		entries.clear();
	}
}
