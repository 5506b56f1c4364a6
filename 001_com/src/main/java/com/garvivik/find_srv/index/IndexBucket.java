/*
 * Coordinates access to one physical Lucene index by tracking open searchers, readers and writers
 * in three vectors guarded by a shared lock. Searchers can be shared, up to a per-index limit. A
 * reader or writer is granted only when no reader or writer is open, and granting one first closes
 * every searcher. Each getter returns null when indexing is disabled globally or the exclusivity
 * check refuses the request. The static helpers let other classes in the package reach the private
 * index and the private close routines.
 */
package com.garvivik.find_srv.index;

import com.garvivik.find_srv.AppLog;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.lucene.index.IndexReader;

//Referenced classes of package com.garvivik.find_srv.index:
//            FindIndexSearcher, FindIndexReader, FindIndexWriter, IndexManager, 
//            AbstractPhysicalIndex, IndexEntry

class IndexBucket
{

    /**
     * Searchers currently handed out; several callers can share one, tracked by that searcher's
     * reference count.
     */
    Vector searchers;
    Vector writers;
    Vector readers;
    /**
     * Monitor held by the getters so each exclusivity check and the vector update that follows
     * happen together.
     */
    Object lock;
    /**
     * Read from the index entry at construction; setIndex does not recompute it.
     */
    int searcherLimit;
    int writerLimit;
    private AbstractPhysicalIndex index;

    /**
     * The argument must be an IndexEntry, because both limits are read through a cast; any other
     * subtype throws ClassCastException.
     */
    public IndexBucket(AbstractPhysicalIndex abstractphysicalindex)
    {
        searchers = new Vector();
        writers = new Vector();
        readers = new Vector();
        lock = new Object();
        index = abstractphysicalindex;
        searcherLimit = ((IndexEntry)abstractphysicalindex).maxSearchers;
        writerLimit = ((IndexEntry)abstractphysicalindex).size;
    }

    public FindIndexSearcher getSearcher()
      throws Exception
    {
		FindIndexSearcher findindexsearcher = null;
		if(IndexManager.isIndexingEnabled())
		{
			synchronized(lock)
			{
			    // Searchers are refused while any reader or writer is open, so callers must handle
			    // a null result.
			    if(writers.size() == 0 && readers.size() == 0)
			    {
					// Below the limit a fresh searcher is opened; at the limit an existing one is
					// shared, e.g. with limit 2 and two open searchers the third caller gets
					// whichever has the lower reference count.
					if(searchers.size() < searcherLimit)
					{
					    findindexsearcher = new FindIndexSearcher(index, "IndexManager.SearcherWriterBucket.getSearcher for index no " + index.getIndexNo() );
					    // Acquiring in both branches makes the count include this caller, and
					    // releaseSearcher later waits on that count.
					    findindexsearcher.acquire();
					    searchers.add(findindexsearcher);
					} else
					{
					    findindexsearcher = findLeastBusySearcher();
					    findindexsearcher.acquire();
					}
			    } else
			    {
					AppLog.log("CANNOT GET A SEARCHER, THERE IS ALREADY A WRITER OR A READER OPENED");
			    }
			}
		}
		return findindexsearcher;
	}

	public FindIndexReader getReader()
    	throws Exception
    {
		FindIndexReader findindexreader = null;
		if(IndexManager.isIndexingEnabled())
		{
			synchronized(lock)
			{
			    if(readers.size() == 0 && writers.size() == 0)
			    {
		    		// Open searchers are closed before the reader is created, so a reader never
		    		// coexists with a searcher.
		    		if(searchers.size() > 0)
		    			closeSearchers();
					findindexreader = new FindIndexReader(index, "IndexManager.SearcherWriterBucket for index no " + index.getIndexNo() );
					readers.add(findindexreader);
			    } else
			    {
					AppLog.log("CANNOT GET A READER, THERE IS ALREADY A WRITER OR A READER OPENED");
			    }
			}
		}
		return findindexreader;
	}

	public FindIndexWriter getWriter(boolean flag)
		throws Exception
    {
		FindIndexWriter findindexwriter = null;
		if(IndexManager.isIndexingEnabled())
		{
			synchronized(lock)
			{
			    if(readers.size() == 0 && writers.size() == 0)
			    {
			    	// Searchers are closed even if creating the writer then fails with an
			    	// IOException.
			    	if(searchers.size() > 0)
			    		closeSearchers();
			    	try
				    {
						// remove a stale lock left on the index directory
						if( IndexReader.isLocked(index.getDirectory()) )								
						{
							IndexReader.unlock(index.getDirectory());
						}
						findindexwriter = new FindIndexWriter(index, flag, ("IndexManager.searcherWriterBuck.getWriter for index no " + index.getIndexNo()));
						writers.add(findindexwriter);
				    }
				    catch(IOException ioexception)
				    {
						AppLog.log("CAN NOT INSTANTIATE WRITER FOR INDEX : " + index.getIndexNo());
						AppLog.logException(ioexception);
						findindexwriter = null;
				    }
			    } else
			    {
					AppLog.log("CANNOT GET A WRITER, THERE IS ALREADY A WRITER OR A READER OPENED");
			    }
			}
		}
			
	return findindexwriter;
    }

    private void closeSearchers()
    	throws Exception
    {
		// Iterates over a copy because releaseSearcher removes each searcher from the live vector,
		// which would otherwise shift elements under the enumeration.
		Enumeration enumeration = new Vector(searchers).elements();
		do
		{
		    if(!enumeration.hasMoreElements())
		        break;
		    FindIndexSearcher findindexsearcher = (FindIndexSearcher)enumeration.nextElement();
		    AppLog.log("STOPPING SEARCHER FOR INDEX: " + findindexsearcher.getIndexNo());
		    findindexsearcher.markInvalid();
		    AppLog.log("CLOSING SEARCHER FOR INDEX: " + findindexsearcher.getIndexNo());
		    releaseSearcher(findindexsearcher);
		    AppLog.log("SEARCHER FOR INDEX: " + findindexsearcher.getIndexNo() + " is now closed.");
		} while(true);
		// Any searcher still listed after the loop is dropped from the vector without a further
		// close.
		if(searchers.size() > 0)
		{
		    AppLog.log("WARNING, the size of vectReader was " + searchers.size() + ", now clearing the vector");
		    searchers.clear();
		}
    }

    private void closeReaders()
	throws Exception
    {
		Enumeration enumeration = readers.elements();
		do
		{
		    if(!enumeration.hasMoreElements())
		        break;
		    FindIndexReader findindexreader = (FindIndexReader)enumeration.nextElement();
		    AppLog.log("STOPPING READER FOR INDEX: " + findindexreader.getIndexId());
		    findindexreader.markInvalid();
		    AppLog.log("CLOSING READER FOR INDEX: " + findindexreader.getIndexId());
		    releaseReader(findindexreader);
		    AppLog.log("READER FOR INDEX: " + findindexreader.getIndexId() + " is now closed.");
		} while(true);
		// Any reader still listed after the loop is dropped from the vector without a further
		// close.
		if(readers.size() > 0)
		{
		    AppLog.log("WARNING, the size of vectReader was " + readers.size() + ", now clearing the vector");
		    readers.clear();
		}
    }

    private void closeWriters()
	throws Exception
    {
		// Each writer is finished through releaseWriter; unlike the other close routines, no final
		// clear follows the loop.
		Enumeration enumeration = writers.elements();
		do
		{
		    if(!enumeration.hasMoreElements())
		        break;
		    FindIndexWriter findindexwriter = (FindIndexWriter)enumeration.nextElement();
		    AppLog.log("STOPPING WRITER FOR INDEX: " + findindexwriter.getId());
		    FindIndexWriter.disableWriting();
		    AppLog.log("CLOSING WRITER FOR INDEX: " + findindexwriter.getId());
		    releaseWriter(findindexwriter);
		    AppLog.log("WRITER FOR INDEX: " + findindexwriter.getId() + " is now closed.");
		} while(true);
    }

	public void releaseSearcher(FindIndexSearcher findindexsearcher)
		throws Exception
	{
		// wait up to two seconds for the searcher to be no longer in use
		for(int i = 0; findindexsearcher.getRefCount() != 0 && i < 40; i++)
			Thread.sleep(50L);
	
  
		// Closed whether or not the reference count reached zero during the wait.
		findindexsearcher.closeSearcher();
		// Takes no lock itself; closeSearchers reaches this while a getter holds lock.
		searchers.remove(findindexsearcher);
		findindexsearcher = null;
	}
	
	public void releaseReader(FindIndexReader findindexreader)
		throws Exception
	{
		findindexreader.closeReader();
		readers.remove(findindexreader);
		findindexreader = null;
	}
	
	public void releaseWriter(FindIndexWriter findindexwriter)
		throws Exception
	{
		// Releasing a writer runs an index optimization rather than a separate close call.
		findindexwriter.optimizeIndex();
		writers.remove(findindexwriter);
		findindexwriter = null;
	}

    private FindIndexSearcher findLeastBusySearcher()
    {
        // Starts at Integer.MAX_VALUE so a real count replaces it; the strict comparison keeps the
        // earliest searcher on ties, e.g. counts 3, 1, 1 pick the second. Returns null when the
        // vector is empty.
        int i = 0x7fffffff;
        FindIndexSearcher findindexsearcher = null;
        for(Enumeration enumeration = searchers.elements(); enumeration.hasMoreElements();)
        {
            FindIndexSearcher findindexsearcher1 = (FindIndexSearcher)enumeration.nextElement();
            if(findindexsearcher1.getRefCount() < i)
            {
                findindexsearcher = findindexsearcher1;
                i = findindexsearcher1.getRefCount();
            }
        }

        return findindexsearcher;
    }

    public void finalize()
    {
        try
        {
            // Closes readers, then searchers, then writers; a failure skips the remaining closes,
            // but the vectors below are still cleared.
            closeReaders();
            closeSearchers();
            closeWriters();
        }
        catch(Exception exception)
        {
            AppLog.logException(exception);
        }
        readers.clear();
        // Afterwards any call that touches the vectors throws NullPointerException.
        readers = null;
        searchers.clear();
        searchers = null;
        writers.clear();
        writers = null;
    }

    public void listContents()
    {

        // Logs a snapshot of the three vectors without taking lock.
        AppLog.log("IndexManager::listReaderSearcherWriter()--");
        AppLog.log("Listing all readers");
        int i = 0;
        do
        {
            if(i >= readers.size())
                break;
            AppLog.log("Reader: " + ((FindIndexReader)readers.elementAt(i)).getIndexNo() + " is handled by " + ((FindIndexReader)readers.elementAt(i)).getName());
            i++;
        } while(true);
        AppLog.log("Listing all searchers");
        i = 0;
        do
        {
            if(i >= searchers.size())
                break;
            AppLog.log("Searcher: " + ((FindIndexSearcher)searchers.elementAt(i)).getIndexNo() + " is handled by " + ((FindIndexSearcher)searchers.elementAt(i)).getDescription());
            i++;
        } while(true);
        AppLog.log("Listing all writers");
        i = 0;
        do
        {
            if(i >= writers.size())
                break;
            AppLog.log("Writer: " + ((FindIndexWriter)writers.elementAt(i)).getId() + " is handled by " + ((FindIndexWriter)writers.elementAt(i)).getLocation());
            i++;
        } while(true);

    }

	/**
	 * Static bridges that give other classes in the package access to the private index field and
	 * close routines.
	 */
	static AbstractPhysicalIndex getIndex(IndexBucket indexbucket)
	{
		return indexbucket.index;
	}

	static void closeSearchers(IndexBucket indexbucket)
		throws Exception
	{
		indexbucket.closeSearchers();
	}

	static void closeReaders(IndexBucket indexbucket)
		throws Exception
	{
		indexbucket.closeReaders();
	}

	static void closeWriters(IndexBucket indexbucket)
		throws Exception
	{
		indexbucket.closeWriters();
	}

	static AbstractPhysicalIndex setIndex(IndexBucket indexbucket, AbstractPhysicalIndex abstractphysicalindex)
	{
		// Replaces the index without changing the limits or any searcher, reader or writer already
		// open.
		return indexbucket.index = abstractphysicalindex;
	}
}
