/*
 * Represents a physical index that is also a named folder in a tree. The superclass gets the index
 * number, the in-memory flag and the enabled flag, while this class keeps the folder's display and
 * tree data. At the end of construction it loads every sub index for its index number from
 * IndexDao into a table keyed by sub index id. findItem, addItem, removeItem and listItems then
 * read and change that table. Folders sort by name, ignoring case.
 */
package com.garvivik.find_srv.index;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class Folder extends AbstractPhysicalIndex implements Comparable {

	protected Hashtable items;

	protected String name;
	protected String path;
	protected String description;
	protected int id;
	protected int parentId;
	protected boolean hidden;
	protected int level;
	protected Date modified;
	protected boolean expanded;
	protected boolean selected;
	protected boolean readOnly;
	protected boolean enabledState;
	protected int depth;
	protected Vector files;
	protected int fileCount;

	protected String title;
	protected String label;
	protected boolean archived;

	protected Date created;
	protected boolean visible;
	protected boolean locked;

	protected int order;

	/**
	 * files is stored as given, not copied, so getFiles hands out the caller's own Vector.
	 */
	public Folder(int indexNo, String name, int id, int parentId, boolean enabled, boolean hidden, int level,
			Date modified, int fileCount, boolean expanded, boolean selected, String description, boolean readOnly,
			int depth, String path, String title, Vector files, boolean archived, String label, boolean enabledState,
			Date created, boolean inMemoryOnly, boolean visible, boolean locked, int order) throws Exception {

		super(indexNo, inMemoryOnly, enabled);

		this.name = name;
		this.id = id;
		this.parentId = parentId;
		this.hidden = hidden;
		this.level = level;
		this.modified = modified;
		this.fileCount = fileCount;
		this.expanded = expanded;
		this.selected = selected;
		this.description = description;
		this.readOnly = readOnly;
		this.depth = depth;
		this.path = path;
		this.title = title;
		this.files = files;
		this.archived = archived;
		this.label = label;
		this.enabledState = enabledState;
		this.created = created;
		this.visible = visible;
		this.locked = locked;
		this.order = order;

		this.loadItems();
	}

	public String getLabel() {
		return this.label;
	}

	/**
	 * Reports enabledState, the constructor's separate flag, not the enabled value passed to the
	 * superclass; isEnabledState returns the same field.
	 */
	public boolean isEnabled() {
		return this.enabledState;
	}

	public String getPath() {
		return this.path;
	}

	public String getTitle() {
		return this.title;
	}

	public Vector getFiles() {
		return this.files;
	}

	public int getDepth() {
		return this.depth;
	}

	public Date getCreated() {
		return this.created;
	}

	public boolean isArchived() {
		return this.archived;
	}

	public void setEnabled(boolean aValue) {
		this.enabledState = aValue;
	}

	public boolean isEnabledState() {
		return this.enabledState;
	}

	/**
	 * Each call builds a new FindAnalyzer.
	 */
	protected org.apache.lucene.analysis.Analyzer createAnalyzer() {
		return new FindAnalyzer();
	}

	/**
	 * Replaces any earlier table, so calling it again discards items added through addItem and
	 * reloads from IndexDao. If two sub indexes share an id, the later one in the returned array
	 * wins.
	 */
	protected void loadItems() {
		items = new Hashtable();
		SubIndex[] subIndex = IndexDao.listSubIndexesByPhysicalIndex(indexNo);
		for (int idx = 0; idx < subIndex.length; idx++) {
			items.put(new Integer(subIndex[idx].getId()), subIndex[idx]);
		}
	}

	/**
	 * Copies the table's values into a new Vector, so callers can change that Vector without
	 * touching the table. Element order follows Hashtable enumeration and is not fixed.
	 */
	protected Vector listItems() {
		Vector result = new Vector();
		Enumeration itemEnum = items.elements();
		while (itemEnum.hasMoreElements()) {
			result.add(itemEnum.nextElement());
		}
		return result;
	}

	/**
	 * Returns null when no sub index has the given id.
	 */
	protected SubIndex findItem(int anItemId) {

		Integer idx = new Integer(anItemId);

		if (items.containsKey(idx)) {
			return (SubIndex) items.get(idx);
		}

		return null;
	}

	/**
	 * An item whose id is already present replaces the earlier one.
	 */
	protected void addItem(SubIndex anItem) {
		items.put(new Integer(anItem.getId()), anItem);
	}

	/**
	 * Removing an id that is not present changes nothing.
	 */
	protected void removeItem(int id) {
		items.remove(new Integer(id));
	}

	public String getName() {
		return this.name;
	}

	public void setName(String aString) {
		this.name = aString;
	}

	public int getId() {
		return this.id;
	}

	public boolean isExpanded() {
		return this.expanded;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public String getDescription() {
		return this.description;
	}

	public boolean isReadOnly() {
		return this.readOnly;
	}

	public int getParentId() {
		return this.parentId;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	public int getLevel() {
		return this.level;
	}

	public Date getModified() {
		return this.modified;
	}

	public int getFileCount() {
		return this.fileCount;
	}

	public void setId(int i) {
		this.id = i;
	}

	public void setExpanded(boolean isExpanded) {
		this.expanded = isExpanded;

	}

	public void setSelected(boolean isSelected) {
		this.selected = isSelected;

	}

	public void setDescription(String aDescription) {
		this.description = aDescription;
	}

	public void setReadOnly(boolean isReadOnly) {
		this.readOnly = isReadOnly;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setHidden(boolean isHidden) {
		this.hidden = isHidden;
	}

	public void setLevel(int value) {
		this.level = value;
	}

	public void setModified(Date aDate) {
		this.modified = aDate;
	}

	public void setFileCount(int value) {
		this.fileCount = value;
	}

	/**
	 * Runs the superclass cleanup first, then empties the sub index table.
	 */
	public void finalize() {
		super.finalize();
		items.clear();
	}

	/**
	 * Compares lowercase names, so "alpha" sorts before "Beta" because "alpha" < "beta". The
	 * argument must be a Folder, and both names must be non-null.
	 */
	public int compareTo(Object anotherFolder) {
		return this.name.toLowerCase().compareTo(((Folder) anotherFolder).getName().toLowerCase());
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setVisible(boolean b) {
		this.visible = b;
	}

	public boolean isLocked() {
		return this.locked;
	}

	public void setLocked(boolean b) {
		this.locked = b;
	}

	public int getOrder() {
		return this.order;
	}

	public void setOrder(int i) {
		this.order = i;
	}

	public int getIndexNo() {
		return this.indexNo;
	}

}
