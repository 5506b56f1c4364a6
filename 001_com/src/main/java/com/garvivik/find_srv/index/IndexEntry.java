package com.garvivik.find_srv.index;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.lucene.analysis.Analyzer;

public final class IndexEntry extends AbstractPhysicalIndex implements Comparable {

    // physicalindex_tbl columns (IndexDao) behind the fields: title = physicalindex_name, score = max_searcher,
    // size = min_searcher, hidden = isdifferential, depth = differential_physicalindex_id (the paired index),
    // date = last_updated, total = size_kb, selected = isautogrow, matched = issql, sourceName = grow_path (the
    // root scanned for new folders), expanded = use_full_path, rank = project_level, description = src_folder_name,
    // location = dst_folder_name, entries = the particles, searched = isautodelete, key = special_match_class,
    // active = to_be_match, modified = minimum_date, ignored = reference, locked = flow_index, limit = flow_id;
    // documents holds the index's resources (subindex_tbl rows, SearchHit)

    protected String title;
    protected int score;
    protected int size;
    protected boolean hidden;
    protected int depth;
    protected Date date;
    protected int total;
    protected boolean selected;
    protected boolean matched;
    protected String sourceName;
    protected Hashtable documents;
    protected boolean expanded;
    protected Vector entries;
    protected String location;
    protected String description;
    protected int rank;
    protected boolean searched;
    protected String key;
    protected boolean active;
    protected Date modified;
    protected boolean ignored;
    protected boolean locked;
    protected int limit;

    public IndexEntry(int _indexNo, String _title, int _score, int _size,
                      boolean _create, boolean _hidden, int _depth, Date _date,
                      int _total, boolean _selected, boolean _matched,
                      String _sourceName, boolean _expanded, int _rank,
                      String _description, String _location, Vector _entries,
                      boolean _searched, String _key, boolean _active,
                      Date _modified, boolean _immutable, boolean _ignored, boolean _locked, int _limit)
            throws Exception {
        super(_indexNo, _immutable, _create);
        title = _title;
        score = _score;
        size = _size;
        hidden = _hidden;
        depth = _depth;
        date = _date;
        total = _total;
        selected = _selected;
        matched = _matched;
        sourceName = _sourceName;
        expanded = _expanded;
        rank = _rank;
        entries = _entries;
        description = _description;
        location = _location;
        searched = _searched;
        key = _key;
        active = _active;
        modified = _modified;
        ignored = _ignored;
        locked = _locked;
        limit = _limit;
        loadDocuments();
    }

    /** The folder of the index's first resource: the find_perso client gives each index one folder. */
    public String getFolder() {
        Vector list = getDocumentList();
        return list.isEmpty() ? "" : ((SearchHit) list.firstElement()).getTitle();
    }

    public String getKey() {
        return key;
    }

    public boolean isActive() {
        return active;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public Vector getEntries() {
        return entries;
    }

    public int getRank() {
        return rank;
    }

    public Date getModified() {
        return modified;
    }

    public boolean isSearched() {
        return searched;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isEnabled() {
        return active;
    }

    @Override
    protected Analyzer createAnalyzer() {
        return new FindAnalyzer();
    }

    protected void loadDocuments() {
        documents = new Hashtable();
        SearchHit[] loadedDocuments = IndexDao.loadSubIndexesByPhysicalIndex(indexNo);
        for (int i = 0; i < loadedDocuments.length; i++) {
            documents.put(new Integer(loadedDocuments[i].getDocNumber()), loadedDocuments[i]);
        }
    }

    protected Vector getDocumentList() {
        Vector result = new Vector();
        Enumeration docEnum = documents.elements();
        while (docEnum.hasMoreElements()) {
            result.add(docEnum.nextElement());
        }
        return result;
    }

    protected SearchHit getDocument(int subIndexNo) {
        Integer subKey = new Integer(subIndexNo);
        if (documents.containsKey(subKey)) {
            return (SearchHit) documents.get(subKey);
        }
        return null;
    }

    protected void addDocument(SearchHit subIndex) {
        documents.put(new Integer(subIndex.getDocNumber()), subIndex);
    }

    protected void removeDocument(int subIndexNo) {
        documents.remove(new Integer(subIndexNo));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        title = value;
    }

    public int getHits() {
        return score;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isMatched() {
        return matched;
    }

    public String getSourceName() {
        return sourceName;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getSize() {
        return size;
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getDepth() {
        return depth;
    }

    public Date getDate() {
        return date;
    }

    public int getTotal() {
        return total;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void finalize() {
        super.finalize();
        documents.clear();
    }

    public int compareTo(Object o) {
        return title.toLowerCase().compareTo(((IndexEntry)o).getTitle().toLowerCase());
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean value) {
        ignored = value;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean value) {
        locked = value;
    }

    public int getLimit(){
        return limit;
    }

    public void setLimit(int value){
        limit = value;
    }

    @Override
    public int getIndexNo(){
        return indexNo;
    }


}
