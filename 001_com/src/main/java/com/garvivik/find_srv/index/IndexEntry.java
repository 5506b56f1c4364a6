/*
 * Describes one physical index: its search and growth settings, flow and match options, and a
 * table of resources (SearchHit entries keyed by doc number) loaded through IndexDao. The
 * constructor hands the number and open options to the base class, stores the settings, then loads
 * the resources. Entries sort by title ignoring case, and createAnalyzer returns a FindAnalyzer
 * with no stop words.
 */
package com.garvivik.find_srv.index;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.lucene.analysis.Analyzer;

public final class IndexEntry extends AbstractPhysicalIndex implements Comparable {

    protected String title;
    protected int maxSearchers;
    protected int size;
    protected boolean differential;
    protected int differentialIndexId;
    protected Date lastUpdated;
    /**
     * Kept apart from size; nothing here derives one from the other.
     */
    protected int sizeKb;
    protected boolean autoGrow;
    protected boolean sql;
    protected String growPath;
    /**
     * Doc number to SearchHit; a later resource with the same doc number replaces the earlier one.
     */
    protected Hashtable resources;
    protected boolean useFullPath;
    /**
     * Kept as passed: getParticles returns this same Vector, so a caller's changes show here.
     */
    protected Vector particles;
    protected String dstFolderName;
    protected String srcFolderName;
    protected int projectLevel;
    protected boolean autoDelete;
    protected String specialMatchClass;
    protected boolean toBeMatched;
    protected Date minimumDate;
    protected boolean reference;
    protected boolean flowIndex;
    protected int flowId;

    public IndexEntry(int _indexNo, String _title, int _maxSearchers, int _size,
                      boolean _inMemory, boolean _differential, int _differentialIndexId, Date _lastUpdated,
                      int _sizeKb, boolean _autoGrow, boolean _sql,
                      String _growPath, boolean _useFullPath, int _projectLevel,
                      String _srcFolderName, String _dstFolderName, Vector _particles,
                      boolean _autoDelete, String _specialMatchClass, boolean _toBeMatched,
                      Date _minimumDate, boolean _initIndex, boolean _reference, boolean _flowIndex, int _flowId)
            throws Exception {
        // The base constructor runs first; loadResources comes last and reads the inherited
        // indexNo.
        super(_indexNo, _initIndex, _inMemory);
        title = _title;
        maxSearchers = _maxSearchers;
        size = _size;
        differential = _differential;
        differentialIndexId = _differentialIndexId;
        lastUpdated = _lastUpdated;
        sizeKb = _sizeKb;
        autoGrow = _autoGrow;
        sql = _sql;
        growPath = _growPath;
        useFullPath = _useFullPath;
        projectLevel = _projectLevel;
        particles = _particles;
        srcFolderName = _srcFolderName;
        dstFolderName = _dstFolderName;
        autoDelete = _autoDelete;
        specialMatchClass = _specialMatchClass;
        toBeMatched = _toBeMatched;
        minimumDate = _minimumDate;
        reference = _reference;
        flowIndex = _flowIndex;
        flowId = _flowId;
        loadResources();
    }

    /** The folder of the index's first resource: the find_perso client gives each index one folder. */
    public String getFolder() {
        Vector list = getResourceList();
        // With several resources, Hashtable order decides which one comes first; with none the
        // result is an empty string.
        return list.isEmpty() ? "" : ((SearchHit) list.firstElement()).getTitle();
    }

    public String getSpecialMatchClass() {
        return specialMatchClass;
    }

    public boolean isToBeMatched() {
        return toBeMatched;
    }

    public String getSrcFolderName() {
        return srcFolderName;
    }

    public String getDstFolderName() {
        return dstFolderName;
    }

    public Vector getParticles() {
        return particles;
    }

    public int getProjectLevel() {
        return projectLevel;
    }

    public Date getMinimumDate() {
        return minimumDate;
    }

    public boolean isAutoDelete() {
        return autoDelete;
    }

    public void setToBeMatched(boolean toBeMatched) {
        this.toBeMatched = toBeMatched;
    }

    public boolean isEnabled() {
        // Reads toBeMatched, the same flag as isToBeMatched.
        return toBeMatched;
    }

    @Override
    protected Analyzer createAnalyzer() {
        return new FindAnalyzer();
    }

    protected void loadResources() {
        // A new table replaces the old one, so reloading drops resources added since with
        // addResource.
        resources = new Hashtable();
        SearchHit[] loadedResources = IndexDao.loadSubIndexesByPhysicalIndex(indexNo);
        for (int i = 0; i < loadedResources.length; i++) {
            resources.put(new Integer(loadedResources[i].getDocNumber()), loadedResources[i]);
        }
    }

    protected Vector getResourceList() {
        // A fresh Vector each call: changing the list leaves the table alone, and its order
        // follows Hashtable enumeration, not insertion.
        Vector result = new Vector();
        Enumeration docEnum = resources.elements();
        while (docEnum.hasMoreElements()) {
            result.add(docEnum.nextElement());
        }
        return result;
    }

    protected SearchHit getResource(int subIndexNo) {
        Integer subKey = new Integer(subIndexNo);
        // A number that is not in the table gives null.
        if (resources.containsKey(subKey)) {
            return (SearchHit) resources.get(subKey);
        }
        return null;
    }

    protected void addResource(SearchHit subIndex) {
        // Replaces any resource already stored under the same doc number.
        resources.put(new Integer(subIndex.getDocNumber()), subIndex);
    }

    protected void removeResource(int subIndexNo) {
        // Does nothing when the number is absent.
        resources.remove(new Integer(subIndexNo));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        title = value;
    }

    public int getMaxSearchers() {
        return maxSearchers;
    }

    public boolean isAutoGrow() {
        return autoGrow;
    }

    public boolean isSql() {
        return sql;
    }

    public String getGrowPath() {
        return growPath;
    }

    public boolean isUseFullPath() {
        return useFullPath;
    }

    public int getSize() {
        return size;
    }

    public boolean isDifferential() {
        return differential;
    }

    public int getDifferentialIndexId() {
        return differentialIndexId;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public int getSizeKb() {
        return sizeKb;
    }

    public void setMaxSearchers(int maxSearchers) {
        this.maxSearchers = maxSearchers;
    }

    public void setAutoGrow(boolean autoGrow) {
        this.autoGrow = autoGrow;
    }

    public void setSql(boolean sql) {
        this.sql = sql;
    }

    public void setGrowPath(String growPath) {
        this.growPath = growPath;
    }

    public void setUseFullPath(boolean useFullPath) {
        this.useFullPath = useFullPath;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setDifferential(boolean differential) {
        this.differential = differential;
    }

    public void setDifferentialIndexId(int differentialIndexId) {
        this.differentialIndexId = differentialIndexId;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setSizeKb(int sizeKb) {
        this.sizeKb = sizeKb;
    }

    public void finalize() {
        // Base cleanup runs before the resource table is cleared.
        super.finalize();
        resources.clear();
    }

    public int compareTo(Object o) {
        // Both titles are lower-cased first, so "alpha" sorts before "Beta", while a plain compare
        // puts "Beta" first since 'B' precedes 'a'. A null title on either side throws
        // NullPointerException, and a non-IndexEntry argument throws ClassCastException.
        return title.toLowerCase().compareTo(((IndexEntry)o).getTitle().toLowerCase());
    }

    public boolean isReference() {
        return reference;
    }

    public void setReference(boolean value) {
        reference = value;
    }

    public boolean isFlowIndex() {
        return flowIndex;
    }

    public void setFlowIndex(boolean value) {
        flowIndex = value;
    }

    public int getFlowId(){
        return flowId;
    }

    public void setFlowId(int value){
        flowId = value;
    }

    @Override
    public int getIndexNo(){
        return indexNo;
    }


}
