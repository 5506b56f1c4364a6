/*
 * Lucene index writer for one physical index, opened on that index's directory with a FindAnalyzer
 * that removes no words; create true starts a new index there, false adds to the existing one.
 * Indexer loops check isOpen before each item, so one disableOpen call halts the work of every
 * writer.
 */
package com.garvivik.find_srv.index;

import com.garvivik.find_srv.AppLog;

import org.apache.lucene.index.IndexWriter;

public class FindIndexWriter extends IndexWriter {

    private AbstractPhysicalIndex owner;
    // shared by all writers; once cleared, no writer accepts more work
    private static boolean openedFlag = true;
    protected boolean ready = true;
    private String label;

    public FindIndexWriter(AbstractPhysicalIndex _owner, boolean create, String _label) throws Exception {
        super(_owner.getDirectory(), new FindAnalyzer(), create);
        owner = _owner;
        label = _label;
        AppLog.info("FindIndexWriter::open() -> " + getSubIdCount());
    }

    protected void closeIndex() throws Exception {
        ready = true;
        close();
    }

    public void optimizeAndClose() throws Exception {
        ready = true;
        optimize();
        close();
    }

    public static void disableOpen() {
        openedFlag = false;
    }

    public boolean isOpen() {
        // Returns the shared flag, not this writer's state, so it stays true after close().
        return openedFlag;
    }

    public int getSubIdCount() {
          return owner.getIndexNo();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
