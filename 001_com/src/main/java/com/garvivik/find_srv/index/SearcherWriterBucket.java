/*
 * Pools the handles opened on one physical index and keeps them apart: up to maxSearchers
 * searchers may be shared, while a reader or a writer is exclusive. A reader or writer is handed
 * out only when no reader or writer is open, and opening one closes every searcher first.
 * Searchers are handed out only while no reader or writer is open. The get methods check and
 * change the vectors under lock and return null when IndexManager is disabled or the rule refuses.
 * The close and release methods take no lock and are called from IndexManager's synchronized
 * methods or from inside the lock.
 */
package com.garvivik.find_srv.index;

import com.garvivik.find_srv.AppLog;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.lucene.index.IndexReader;

/**Holds the searchers, readers and writers opened on one index.*/
class SearcherWriterBucket
{
    /**
     * Open handles of each kind; a handle stays listed until its release method closes it.
     */
    Vector                  readers, searchers, writers;
    /**
     * Copied from the entry's maxSearchers and size at construction, so later changes to the entry
     * do not reach them.
     */
    int                     maxReaders, maxSearchers;
    AbstractPhysicalIndex   index;
    /**
     * Guards the check-then-add steps of the get methods.
     */
    Object                  lock;
    
    public SearcherWriterBucket(AbstractPhysicalIndex aIndexEntry)
    {
        this.lock = new Object();
        this.searchers = new Vector();
        this.writers = new Vector();
        this.readers = new Vector();
        this.index = aIndexEntry;
        this.maxSearchers = ((IndexEntry)aIndexEntry).maxSearchers;
        this.maxReaders = ((IndexEntry)aIndexEntry).size;
    }

    public FindIndexSearcher getSearcher() throws Exception
    {
        FindIndexSearcher searcher = null;
        if (!IndexManager.enabled) return null;
        synchronized(lock)
        {
            // A searcher is refused while any reader or writer is open.
            if (writers.size() == 0 && readers.size() == 0)
            {
                // Below the limit a new searcher is opened; at the limit the least referenced one
                // is shared. Example: with maxSearchers 2 and reference counts 3 and 1, the second
                // searcher is handed out.
                if (searchers.size() < maxSearchers)
                {
                    searcher = new FindIndexSearcher(index,"IndexManager.SearcherWriterBucket.getSearcher for index no "+index.getIndexNo());
                    searcher.acquire();
                    searchers.add(searcher);
                }
                else
                {
                    searcher = findLeastBusySearcher();
                    searcher.acquire();
                }
            }
            else
            {
                AppLog.log("CANNOT GET A SEARCHER, THERE IS ALREADY A WRITER OR A READER OPENED");
            }
        }
        return searcher;
    }

    public FindIndexReader getReader() throws Exception
    {
        FindIndexReader reader = null;
        if (!IndexManager.enabled) return null;
        synchronized (lock)
        {
            if (readers.size() == 0 && writers.size() == 0)
            {
                // Open searchers are closed first, which can wait about two seconds per searcher
                // for its users to finish.
                if (searchers.size() > 0)
                    closeSearchers();
                reader = new FindIndexReader(index,"IndexManager.SearcherWriterBucket for index no "+index.getIndexNo());
                readers.add(reader);
            }
            else
            {
                AppLog.log("CANNOT GET A READER, THERE IS ALREADY A WRITER OR A READER OPENED");
            }
        }

        return reader;
    }

    public FindIndexWriter getWriter(boolean aInRamFlag) throws Exception
    {
        FindIndexWriter writer = null;
        if (!IndexManager.enabled) return null;
        synchronized (lock)
        {
            if (readers.size() == 0 && writers.size() == 0)
            {
                if (searchers.size() > 0)
                    closeSearchers();
                try
                {
                    // A lock left on the directory would block the new writer, so it is removed
                    // first.
                    if (IndexReader.isLocked(index.getDirectory()))
                        IndexReader.unlock(index.getDirectory());
                    writer = new FindIndexWriter(index,aInRamFlag,"IndexManager.searcherWriterBuck.getWriter for index no "+index.getIndexNo());
                    writers.add(writer);
                }
                catch(IOException ie)
                {
                    // Only an IOException turns into a null result; other exceptions from opening
                    // propagate.
                    AppLog.log("CAN NOT INSTANTIATE WRITER FOR INDEX : "+index.getIndexNo());
                    AppLog.log(ie);
                    writer = null;
                }
            }
            else
            {
                AppLog.log("CANNOT GET A WRITER, THERE IS ALREADY A WRITER OR A READER OPENED");
            }
        }
        return writer;
    }
    
    final void closeSearchers() throws Exception
    {
        FindIndexSearcher searcher;
        // Iterates a copy because releaseSearcher removes each searcher from searchers.
        Enumeration e = new Vector(searchers).elements();
        while (e.hasMoreElements())
        {
            searcher = (FindIndexSearcher)e.nextElement();
            AppLog.log("STOPPING SEARCHER FOR INDEX: "+searcher.getIndexNo());
            searcher.deactivate();
            AppLog.log("CLOSING SEARCHER FOR INDEX: "+searcher.getIndexNo());
            releaseSearcher(searcher);
            AppLog.log("SEARCHER FOR INDEX: "+searcher.getIndexNo()+" is now closed.");
        }
        // Anything still listed after the loop is dropped from the vector.
        if (searchers.size()>0)
        {
            AppLog.log("WARNING, the size of vectReader was "+searchers.size()+", now clearing the vector");
            searchers.clear();
        }
    }

    final void closeReaders() throws Exception
    {
        FindIndexReader reader;
        Enumeration e = readers.elements();
        while(e.hasMoreElements())
        {
            reader = (FindIndexReader)e.nextElement();
            AppLog.log("STOPPING READER FOR INDEX: "+reader.getIndexId());
            // Marks the reader disabled, so isOpen reports false before the reader is closed.
            reader.markDisabled();
            AppLog.log("CLOSING READER FOR INDEX: "+reader.getIndexId());
            releaseReader(reader);
            AppLog.log("READER FOR INDEX: "+reader.getIndexId()+" is now closed.");
        }
        if (readers.size()>0)
        {
            AppLog.log("WARNING, the size of vectReader was "+readers.size()+", now clearing the vector");
            readers.clear();
        }
    }

    final void closeWriters() throws Exception
    {
        FindIndexWriter writer;
        Enumeration e = writers.elements();
        while(e.hasMoreElements())
        {
            writer = (FindIndexWriter)e.nextElement();
            AppLog.log("STOPPING WRITER FOR INDEX: "+writer.getSubIdCount());
            // disableOpen is a static call on FindIndexWriter, not on this particular writer.
            FindIndexWriter.disableOpen();
            AppLog.log("CLOSING WRITER FOR INDEX: "+writer.getSubIdCount());
            releaseWriter(writer);
            AppLog.log("WRITER FOR INDEX: "+writer.getSubIdCount()+" is now closed.");
        }
    }

    public void releaseSearcher(FindIndexSearcher aSearcher) throws Exception
    {
        int i=0;
        // waits up to 40 x 50 ms for the searcher to be released by its users
        while ((aSearcher.getReferenceCount() != 0) && i<40)
        {
            Thread.sleep(50);
            i++;
        }
        // The searcher is closed even if users still hold it after the wait, which lasts about two
        // seconds at most.
        aSearcher.closeSearcher();
        searchers.remove(aSearcher);
        aSearcher = null;
    }

    public void releaseReader(FindIndexReader aReader) throws Exception
    {
        aReader.closeReader();
        readers.remove(aReader);
        aReader = null;
    }

    public void releaseWriter(FindIndexWriter aWriter) throws Exception
    {
        aWriter.close();
        writers.remove(aWriter);
        aWriter = null;
    }

    /**
     * Returns the searcher with the lowest reference count, the earliest one on ties since the
     * comparison is strict, and null for an empty pool.
     */
    private FindIndexSearcher findLeastBusySearcher()
    {
        FindIndexSearcher ret, searcher = null;
        int l = java.lang.Integer.MAX_VALUE;
        Enumeration e = searchers.elements();
        while (e.hasMoreElements())
        {
            ret = (FindIndexSearcher)e.nextElement();
            if (ret.getReferenceCount() < l)
            {
                l = ret.getReferenceCount();
                searcher = ret;
            }
        }
        return searcher;
    }

    @Override
    public void finalize()
    {
        try
        {
            // Closes every kind of handle, logging any failure, then clears and drops the vectors.
            closeReaders();
            closeSearchers();
            closeWriters();
            
        }
        catch(Exception e)
        {
            AppLog.log(e);
        }
        readers.clear();
        readers = null;
        searchers.clear();
        searchers = null;
        writers.clear();
        writers = null;
    }

    public void logBucketContents()
    {
        // Logs each reader, searcher and writer with its index number and the label it was opened
        // with.
        AppLog.log("IndexManager::listReaderSearcherWriter()--");
        AppLog.log("Listing all readers");
        for (int i=0;i<readers.size();i++)
        {
            AppLog.log("Reader: "+((FindIndexReader)readers.elementAt(i)).getIndexNumber()+" is handled by "+((FindIndexReader)readers.elementAt(i)).getName());
        }
        AppLog.log("Listing all searchers");
        for (int i=0;i<searchers.size();i++)
        {
            AppLog.log("Searcher: "+((FindIndexSearcher)searchers.elementAt(i)).getIndexNo()+" is handled by "+((FindIndexSearcher)searchers.elementAt(i)).getName());
        }
        AppLog.log("Listing all writers");
        for (int i=0;i<writers.size();i++)
        {
            AppLog.log("Writer: "+((FindIndexWriter)writers.elementAt(i)).getSubIdCount()+" is handled by "+((FindIndexWriter)writers.elementAt(i)).getLabel());
        }
    }
}
