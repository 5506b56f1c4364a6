/*
 * Keeps the process-wide registry of physical indexes and their resources. Index entries sit in
 * the inherited cache, keyed by index number. Each index has one SearcherWriterBucket in buckets
 * that hands out searchers, readers and writers, and resources attached to no index are held in
 * resources. Changes are written through IndexDao and mirrored in these tables, and most static
 * methods are synchronized on the class so the tables change together. Readers and writers
 * obtained here go back through releaseReader and releaseWriter, which find the owning bucket from
 * the handle. getInstance must run first, because only the constructor creates buckets and
 * resources.
 */
package com.garvivik.find_srv.index;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.fs.DocumentStore;
import com.garvivik.find_srv.user.User;
import com.garvivik.find_srv.user.UserManager;
import com.garvivik.find_srv.util.DirUtil;

import java.io.File;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public final class IndexManager extends CacheBase
{
    /**
     * Read by SearcherWriterBucket: while this is false, its get methods return null instead of
     * opening handles.
     */
    static boolean                       enabled = true;
    private final static String          indexPath = DirUtil.getAppDataPath()+"IDX" + File.separator;
    private static volatile IndexManager instance;
    /**
     * Resources attached to no index (index number 0), keyed by their number.
     */
    private static Hashtable             resources;
    /**
     * One SearcherWriterBucket per index number, kept in step with the cache entries.
     */
    private static Hashtable             buckets;

    private IndexManager()
    {
        buckets = new Hashtable();
        resources = new Hashtable();
        // Builds a bucket for every index already cached, then loads the orphan resources, then
        // refreshes each index's size and date.
        Enumeration e = cache.keys();
        while (e.hasMoreElements())
        {
            Integer count = (Integer)e.nextElement();
            SearcherWriterBucket bucket = new SearcherWriterBucket((AbstractPhysicalIndex)cache.get(count));
            buckets.put(count,bucket);
        }
        SearchHit[] hits = IndexDao.loadOrphanSubIndexes();
        for (int i=0;i<hits.length;++i)
            resources.put(new Integer(hits[i].getDocNumber()), hits[i]);
        e = cache.elements();
        while(e.hasMoreElements())
        {
            AbstractPhysicalIndex index = (AbstractPhysicalIndex)e.nextElement();
            // updateStats also writes the refreshed size and date back through IndexDao.
            updateStats(index.getIndexNo());
        }
    }

    public static IndexManager getInstance()
    {
        // Double-checked locking: because instance is volatile, a thread never sees a partly built
        // manager.
        if (instance == null)
        {
            synchronized (IndexManager.class)
            {
                if (instance == null)
                    instance = new IndexManager();
            }
        }
        return instance;
    }

    /**
     * Drops the database row, the bucket and the directory through deleteIndex.
     */
    public static synchronized void removeIndex(IndexEntry aEntry)
    {
        deleteIndex(aEntry.getIndexNo());
    }

    /**
     * Linear scan that returns the first entry whose title equals aName exactly, or null if none
     * does.
     */
    public static IndexEntry findIndexByName(String aName)
    {
        Enumeration e = cache.elements();
        while (e.hasMoreElements())
        {
            IndexEntry entry = (IndexEntry)e.nextElement();
            if (entry.getTitle().equals(aName))
                return entry;
        }
        return null;
    }

    static public String getIndexPath()
    {
        return indexPath;
    }

    public static synchronized FindIndexWriter getWriter(int aIndex, boolean aInRamFlag) throws Exception
    {
        FindIndexWriter writer = null;
        // The index must have a bucket; the writer is null when the bucket refuses, that is, when
        // the manager is disabled or a reader or writer is already open.
        SearcherWriterBucket bucket = (SearcherWriterBucket)buckets.get(new Integer(aIndex));
        writer = bucket.getWriter(aInRamFlag);
        return writer;
    }

    /**
     * Gathers the searchers for every hit's index into one vector. A hit whose index gives no
     * array adds a note to aMessages, and a failure on one hit is logged without stopping the
     * rest.
     */
    public static Vector collectSearchers(SearchHit[] aHits, Vector aMessages) throws Exception
    {
        FindIndexSearcher[] searchers;
        Vector ret = new Vector();
        for (int i=0;i<aHits.length;++i)
        {
            try
            {
                if (aHits[i] == null) continue;
                // getCount carries the hit's index number (moveResource sets it), and a
                // differential index contributes a second searcher.
                searchers = getSearchers(aHits[i].getCount());
                if (searchers != null)
                {
                    for (int j=0;j<searchers.length;++j)
                    {
                        if (searchers[j] != null)
                            ret.add(searchers[j]);
                        else
                            AppLog.log("Unable to get Searcher (probably closed).");
                    }
                }
                else
                {
                    // getSearchers returns null only for index number 0, so this message is added
                    // for hits attached to no index.
                    aMessages.add("The index "+aHits[i].getCount()+" is unavailable (updating).");
                }
            }
            catch (Exception e)
            {
                AppLog.log(e);
            }
        }
        return ret;
    }

    public static synchronized FindIndexSearcher[] getSearchers(int aIndex) throws Exception
    {
        SearcherWriterBucket opened, paired;
        FindIndexSearcher[] ret;
        
        // Index 0 means no index, so there is nothing to search.
        if (aIndex == 0) return null;
        opened = (SearcherWriterBucket)buckets.get(new Integer(aIndex));
        // A non-zero differentialIndexId pairs this index with another one. Both searchers are
        // returned, main index first, and either may be null if its bucket refuses.
        if (((IndexEntry)opened.index).differentialIndexId != 0)
        {
            paired = (SearcherWriterBucket)buckets.get(new Integer(((IndexEntry)opened.index).differentialIndexId));
            ret = new FindIndexSearcher[]{opened.getSearcher(),paired.getSearcher()};
        }
        else
            ret = new FindIndexSearcher[]{opened.getSearcher()};
        return ret;
    }

    public static synchronized FindIndexReader getReader(int aIndex) throws Exception
    {
        FindIndexReader reader = null;
        SearcherWriterBucket bucket = (SearcherWriterBucket)buckets.get(new Integer(aIndex));
        reader = bucket.getReader();
        return reader;
    }

    private static void createEmptyIndex(IndexEntry aIndex)
    {
        // Only on-disk entries get an empty index built here; failures are logged, not thrown.
        if (!aIndex.isInMemory())
        {
            try
            {
                FindIndexWriter pw = new FindIndexWriter(aIndex,true,"IndexManager.createEmptyIndex for index no "+aIndex.getIndexNo());
                pw.close();
            }
            catch(Exception ie)
            {
                AppLog.log(ie);
            }
        }
        else
        {
            AppLog.log("CAN NOT CREATE AN EMPTY INDEX THAT IS RAMED");
        }
    }

    public static synchronized IndexEntry createIndex(String aName, int aMaxSearchers, int aMinSearchers,
            boolean aIsRAM, boolean aDifferential, int aDifferentialIndexId, Date aLastUpdated, int aSizeKb,
            boolean aAutoGrow, boolean aSql, String aGrowPath, boolean aUseFullPath,
            int aProjectLevel, String aSrcFolderName, String aDstFolderName, Vector aParticles,
            boolean aAutoDelete, String aSpecialMatchClass, boolean aToBeMatched, Date aMinimumDate,
            boolean aReference, boolean aFlowIndex, int aFlowId) throws Exception
    {
        IndexEntry index;
        // The row and the entry are always created with the in-RAM flag false, so createEmptyIndex
        // can build the on-disk index; the entry is switched to RAM at the end when aIsRAM is set.
        int indexNo = IndexDao.insertPhysicalIndex(aName, aMaxSearchers, aMinSearchers,
                false, aDifferential, aDifferentialIndexId, aLastUpdated, aSizeKb,
                aAutoGrow, aSql, aGrowPath, aUseFullPath,
                aProjectLevel, aSrcFolderName, aDstFolderName, aParticles,
                aAutoDelete, aSpecialMatchClass, aToBeMatched, aMinimumDate,
                aReference, aFlowIndex, aFlowId);
        index = new IndexEntry(indexNo, aName, aMaxSearchers, aMinSearchers,
                false, aDifferential, aDifferentialIndexId, aLastUpdated, aSizeKb,
                aAutoGrow, aSql, aGrowPath, aUseFullPath, aProjectLevel,
                aSrcFolderName, aDstFolderName, aParticles, aAutoDelete,
                aSpecialMatchClass, aToBeMatched, aMinimumDate, true,
                aReference, aFlowIndex, aFlowId);
        // Order: cache entry, then on-disk files, then bucket, so the bucket is made for an index
        // that already exists on disk.
        putIndex(index);
        createEmptyIndex(index);
        SearcherWriterBucket bucket = new SearcherWriterBucket((AbstractPhysicalIndex)index);
        buckets.put(new Integer(indexNo), bucket);
        if (aIsRAM)
            index.reopen(true);
        return index;
    }
    
    /**
     * Does not rename in place. It creates a new index with a fresh number, the new name and
     * aEntry's settings, and leaves aEntry as it is. Returns null if creation fails. aEntry.size
     * is passed in the aMinSearchers position.
     */
    public static synchronized IndexEntry renameIndex(IndexEntry aEntry, String aName)
    {
        try
        {
            return createIndex(aName, aEntry.maxSearchers,
                    aEntry.size, aEntry.isInMemory(), 
                    aEntry.differential, aEntry.differentialIndexId, aEntry.lastUpdated,
                    aEntry.sizeKb, aEntry.autoGrow,
                    aEntry.sql, aEntry.growPath,
                    aEntry.useFullPath, aEntry.projectLevel,
                    aEntry.srcFolderName, aEntry.dstFolderName, aEntry.particles,
                    aEntry.autoDelete, aEntry.specialMatchClass, aEntry.toBeMatched,
                    aEntry.minimumDate, aEntry.reference,
                    aEntry.flowIndex, aEntry.flowId);
        }
        catch(Exception ignore)
        {
            AppLog.log(ignore);
        }
        return null;
    }

    /**
     * Wipes an index's files but keeps its database row. The bucket and cache entry are dropped,
     * every handle is closed, the directory is deleted, and a fresh entry and bucket are rebuilt
     * from IndexDao.
     */
    public static synchronized void cleanIndex(int aIndexNo)
    {
        IndexEntry newIndex;
        SearcherWriterBucket bucket = (SearcherWriterBucket)buckets.remove(new Integer(aIndexNo));
        removeIndex(aIndexNo);
        try
        {
            // Every handle and the directory are closed first, so nothing is left in use when the
            // directory is deleted.
            bucket.closeSearchers();
            bucket.closeReaders();
            bucket.closeWriters();
            bucket.index.closeDirectory();
            String finalPath = bucket.index.getBasePath()+bucket.index.getIndexNo();
            AppLog.log("CleanIndex whose response = "+DirUtil.deleteDirectory(new File(finalPath)));
        }
        catch(Exception e)
        {
            AppLog.log(e);
        }
        // This runs even when closing or deleting failed above, so the index is put back into the
        // cache and buckets either way.
        newIndex = (IndexEntry)IndexDao.loadPhysicalIndex(aIndexNo);
        bucket = new SearcherWriterBucket((AbstractPhysicalIndex)newIndex);
        buckets.put(new Integer(aIndexNo), bucket);
        putIndex(newIndex);
    }

    /**
     * Unlike cleanIndex, this removes the database row first and does not rebuild the entry, so
     * afterwards the index number has no bucket.
     */
    public static synchronized void deleteIndex(int aIndexNo)
    {
        IndexDao.deletePhysicalIndex(aIndexNo);
        SearcherWriterBucket bucket = (SearcherWriterBucket)buckets.remove(new Integer(aIndexNo));
        removeIndex(aIndexNo);
        try
        {
            bucket.closeSearchers();
            bucket.closeReaders();
            bucket.closeWriters();
            bucket.index.closeDirectory();
            String finalPath = bucket.index.getBasePath()+bucket.index.getIndexNo();
            bucket.index = null;
            bucket = null;
            AppLog.log("DeleteIndex whose response = "+DirUtil.deleteDirectory(new File(finalPath)));
        }
        catch(Exception e)
        {
            AppLog.log(e);
        }
    }

    private static synchronized void resetIndexState(IndexEntry aFmd)
    {
        // Detaches the index from its differential partner and calls DocumentStore.clearIndex for
        // it.
        aFmd.differentialIndexId = 0;
        DocumentStore.clearIndex(aFmd.getIndexNo());
    }

    /**
     * Only persists; the cache and the bucket are not touched.
     */
    public static void saveIndex(IndexEntry aIndex)
    {
        IndexDao.updatePhysicalIndex(aIndex);
    }

    /**
     * Returns false after logging any failure, including an index number that has no bucket.
     */
    public static synchronized boolean updateIndex(int aIndexNo, String aTitle,
            int aMaxSearchers, int aMinSearchers, boolean aInRamFlag, int aDifferentialIndexId,
            Date aLastUpdated, int aSizeKb, boolean aAutoGrow,
            boolean aSql, String aGrowPath, boolean aUseFullPath, int aProjectLevel,
            String aSrcFolderName, String aDstFolderName, Vector aParticles, boolean aAutoDelete,
            String aSpecialMatchClass, boolean aToBeMatched,
            Date aMinimumDate, boolean aReference,
            boolean aFlowIndex, int aFlowId)
    {
        AppLog.log("INDEX MANAGER: UPDATING INDEX.");
        SearcherWriterBucket bucket = (SearcherWriterBucket)buckets.get(new Integer(aIndexNo));
        try
        {
            IndexEntry index = (IndexEntry)bucket.index;
            // Every handle is closed before the RAM state changes, so none of them carries on
            // across reopen.
            if (index.isInMemory() != aInRamFlag)
            {
                AppLog.log("INDEX MANAGER: CLOSE ALL SEARCHERS.");
                bucket.closeSearchers();
                AppLog.log("INDEX MANAGER: CLOSE ALL WRITERS.");
                bucket.closeWriters();
                AppLog.log("INDEX MANAGER: CLOSE ALL READERS.");
                bucket.closeReaders();
                AppLog.log("INDEX MANAGER: CHANGING RAM STATE.");
                index.reopen(aInRamFlag);
                AppLog.log("INDEX MANAGER: FINISHED CHANGING RAM STATE.");
            }
            // Switching away from a differential partner first resets the old pairing, while going
            // from 0 to a partner skips the reset. Example: 5 to 7 resets and then sets 7; 0 to 7
            // just sets 7; 7 to 0 resets and leaves 0.
            if (index.differentialIndexId != aDifferentialIndexId)
            {
                if (index.differentialIndexId != 0)
                    resetIndexState(index);
                index.differentialIndexId = aDifferentialIndexId;
            }
            index.title = aTitle;
            index.maxSearchers = aMaxSearchers;
            // size holds the minimum-searchers value. The bucket copied maxSearchers and size when
            // it was built, so the new limits reach it only once the bucket is rebuilt, as in
            // cleanIndex.
            index.size = aMinSearchers;
            index.lastUpdated = aLastUpdated;
            index.sizeKb = aSizeKb;
            index.autoGrow = aAutoGrow;
            index.sql = aSql;
            index.growPath = aGrowPath;
            index.useFullPath = aUseFullPath;
            index.projectLevel = aProjectLevel;
            index.srcFolderName = aSrcFolderName;
            index.dstFolderName = aDstFolderName;
            index.particles = aParticles;
            index.autoDelete = aAutoDelete;
            index.specialMatchClass = aSpecialMatchClass;
            index.toBeMatched = aToBeMatched;
            index.minimumDate = aMinimumDate;
            index.reference = aReference;
            index.flowIndex = aFlowIndex;
            index.flowId = aFlowId;
            IndexDao.updatePhysicalIndex(index);
            return true;
        }
        catch(Exception e)
        {
            AppLog.log(e);
        }
        return false;
    }

    /**
     * Closes every handle of the bucket and reopens the index with aInRam. Returns false when no
     * bucket exists or a step throws.
     */
    public static synchronized boolean reloadIndex(int aIndexNo, boolean aInRam)
    {
        try
        {
            SearcherWriterBucket bucket = (SearcherWriterBucket)buckets.get(new Integer(aIndexNo));
            if (bucket == null)
                return false;
            IndexEntry index = (IndexEntry)bucket.index;
            AppLog.log("INDEX MANAGER: CLOSE ALL SEARCHERS.");
            bucket.closeSearchers();
            AppLog.log("INDEX MANAGER: CLOSE ALL WRITERS.");
            bucket.closeWriters();
            AppLog.log("INDEX MANAGER: CLOSE ALL READERS.");
            bucket.closeReaders();
            AppLog.log("INDEX MANAGER: CHANGING RAM STATE.");
            index.reopen(aInRam);
            AppLog.log("INDEX MANAGER: FINISHED CHANGING RAM STATE.");
            return true;
        }
        catch(Exception e)
        {
            AppLog.log("ERROR IndexManager::reloadIndex");
            AppLog.log(e);
        }
        return false;
    }
    
    /**
     * Reopens with the index's current RAM setting, which closes all its handles. Returns false
     * when the index is not cached.
     */
    public static synchronized boolean refreshIndex(int aIndexNo)
    {
        AbstractPhysicalIndex iEntry = (AbstractPhysicalIndex)cache.get(new Integer(aIndexNo));
        if (iEntry != null)
            return reloadIndex(aIndexNo, iEntry.isInMemory());
        return false;
    }

    /**
     * Stores a new resource through IndexDao and then in memory: on its index entry when aIndexNo
     * is non-zero, otherwise in the orphan table. UserManager is reloaded afterwards, and the
     * generated resource number is returned.
     */
    public static synchronized int addResource(int aIndexNo, String aTitle, String aPath,
                                               int aItemNo, int aDocNo, int aProjectNo,
                                               boolean aFlag)
    {
        int resourceNo;
        SearchHit hit;
        
        resourceNo = IndexDao.insertSubIndex(aIndexNo, aTitle, aPath, aItemNo, aDocNo, aProjectNo, aFlag);
        hit = new SearchHit(resourceNo, aIndexNo, aTitle, aPath, aItemNo, aDocNo, aProjectNo, aFlag);
        if (aIndexNo != 0)
            ((IndexEntry)cache.get(new Integer(aIndexNo))).addResource(hit);
        else
            resources.put(new Integer(resourceNo), hit);
        UserManager.getInstance().reload();
        return resourceNo;
    }
    
    /**
     * Same as addResource, except that the row and the hit also carry aResourceFlag.
     */
    public static synchronized int addResourceFlagged(int aIndexNo, String aTitle, String aPath,
            int aItemNo, int aDocNo, int aProjectNo, boolean aFlag, boolean aResourceFlag)
    {
        int resourceNo;
        SearchHit hit;
        
        resourceNo = IndexDao.insertSubIndexWithRoot(aIndexNo, aTitle, aPath, aItemNo, aDocNo, aProjectNo, aFlag, aResourceFlag);
        hit = new SearchHit(resourceNo, aIndexNo, aTitle, aPath, aItemNo, aDocNo, aProjectNo, aFlag, aResourceFlag);
        if (aIndexNo != 0)
            ((IndexEntry)cache.get(new Integer(aIndexNo))).addResource(hit);
        else
            resources.put(new Integer(resourceNo), hit);
        UserManager.getInstance().reload();
        return resourceNo;
    }

    /**
     * Detaching first deletes the resource's documents and puts it in the orphan table. Removing
     * it from resources afterwards drops it from there too, so it ends up in neither place.
     */
    public static synchronized void removeResource(int aItemNo, int aIndexNo)
    {
        if (aIndexNo != 0)
            detachResource(aItemNo);
        IndexDao.deleteSubIndex(aItemNo);
        resources.remove(new Integer(aItemNo));
        UserManager.getInstance().reload();
    }

    public static void saveResource(SearchHit hit)
    {
        IndexDao.updateSubIndex(hit);
    }
    
    public static synchronized void releaseReader(FindIndexReader aReader)
    {
        // The bucket is found from the reader's index number, and failures while closing are
        // logged, not thrown.
        SearcherWriterBucket bucket = (SearcherWriterBucket)buckets.get(new Integer(aReader.getIndexId()));
        try
        {
            bucket.releaseReader(aReader);
        }
        catch(Exception e)
        {
            AppLog.log(e);
        }
    }


    public static synchronized void releaseWriter(FindIndexWriter aWriter)
    {
        // The bucket is looked up by the writer's getSubIdCount value.
        SearcherWriterBucket bucket = (SearcherWriterBucket)buckets.get(new Integer(aWriter.getSubIdCount()));
        try
        {
            bucket.releaseWriter(aWriter);
        }
        catch(Exception e)
        {
            AppLog.log(e);
        }
    }

    public static synchronized IndexEntry getIndexById(int aIndexNo)
    {
        Integer key = new Integer(aIndexNo);
        // Returns null when the index is not cached.
        if (cache.containsKey(key))
            return (IndexEntry)cache.get(key);
        return null;
    }

    public static synchronized Vector listIndexes()
    {
        Vector vect = new Vector();
        Enumeration e = cache.elements();
        while (e.hasMoreElements())
            vect.add(e.nextElement());
        return vect;
    }

    /**
     * An index is listed when at least one of its resources is absent from the excluded items of
     * at least one of the account's users. An index with no resources, or an account with no
     * users, never qualifies.
     */
    public static synchronized Vector findIndexesForUser(int aUserNo)
    {
        boolean isIncluded;
        Vector users = UserManager.getInstance().getAccount(aUserNo).getUsers();
        Vector vect = new Vector();
        Enumeration e = cache.elements();
        while (e.hasMoreElements())
        {
            isIncluded = false;
            IndexEntry index = (IndexEntry)e.nextElement();
            Vector hits = getIndexResources(index.getIndexNo());
            Iterator it = hits.iterator();
            while (it.hasNext())
            {
                SearchHit hit = (SearchHit)it.next();
                Iterator iterator = users.iterator();
                while (iterator.hasNext())
                {
                    User user = (User) iterator.next(); 
                    if (!user.getExcludedItems().contains(hit))
                    {
                        isIncluded = true;
                        // Leaves only the user loop; isIncluded stays true, so later resources
                        // cannot undo the match.
                        break;
                    }
                }
            }
            if (isIncluded)
                vect.add(index);
        }
        return vect;
    }

    public static synchronized Vector getIndexResources(int aIndexNo)
    {
        return ((IndexEntry)cache.get(new Integer(aIndexNo))).getResourceList();
    }

    public static synchronized Vector listResources()
    {
        // A copy of the orphan resources only.
        return new Vector(resources.values());
    }
    
    public static synchronized Vector listAllResources()
    {
        // Resources of every cached index, followed by the orphans.
        Vector ret = new Vector();
        Enumeration e = cache.elements();
        while (e.hasMoreElements())
            ret.addAll(((IndexEntry)e.nextElement()).getResourceList());
        ret.addAll(resources.values());
        return ret;
    }
    
    /**
     * Orphans are checked first, then each index's resources; returns null when the number is
     * found nowhere.
     */
    public static synchronized SearchHit getResourceById(int aSubIndexNo)
    {
        Integer key = new Integer(aSubIndexNo);
        if (resources.containsKey(key))
            return (SearchHit)resources.get(key);
        else
        {
            Enumeration e = cache.elements();
            while(e.hasMoreElements())
            {
                IndexEntry index = (IndexEntry)e.nextElement();
                if (index.resources.containsKey(key))
                    return (SearchHit)index.resources.get(key);
            }
        }
        return null;
    }

    /**
     * Only an orphan resource moves, and one already in an index is left alone. The hit gets the
     * target index number, is saved, and is then added to the target entry.
     */
    public static synchronized void moveResource(int aTargetIndexNo, int aResourceNo)
    {
        if (resources.containsKey(new Integer(aResourceNo)))
        {
            SearchHit hit = (SearchHit)resources.remove(new Integer(aResourceNo));
            IndexEntry index = (IndexEntry)cache.get(new Integer(aTargetIndexNo));
            hit.setCount(aTargetIndexNo);
            IndexDao.updateSubIndex(hit);
            index.addResource(hit);
        }
    }
    
    /**
     * Moves every orphan into the target index, saving each one, then empties the orphan table.
     */
    public static synchronized void adoptResources(int aTargetIndexNo)
    {
        IndexEntry index = (IndexEntry)cache.get(new Integer(aTargetIndexNo));
        Enumeration e = resources.elements();
        SearchHit hit;
        while (e.hasMoreElements())
        {
            hit = (SearchHit)e.nextElement();
            hit.setCount(aTargetIndexNo);
            IndexDao.updateSubIndex(hit);
            index.addResource(hit);
        }
        resources.clear();
    }

    /**
     * After DocumentStore.restoreIndex, each resource of the index is removed from it, reset,
     * saved and put back among the orphans. Nothing happens for an index that is not cached.
     */
    public static synchronized void restoreResources(int aIndexNo)
    {
        IndexEntry index = (IndexEntry)cache.get(new Integer(aIndexNo));
        if (index != null)
        {
            DocumentStore.restoreIndex(aIndexNo);
            Enumeration e = index.getResourceList().elements();
            SearchHit hit;
            while (e.hasMoreElements())
            {
                hit = (SearchHit)e.nextElement();
                index.removeResource(hit.getDocNumber());
                hit.reset();
                IndexDao.updateSubIndex(hit);
                resources.put(new Integer(hit.getDocNumber()), hit);
            }
        }
    }

    /**
     * Takes an attached resource out of its index. It removes the resource from the entry and
     * deletes its documents through a reader. Then the hit is reset and saved, detached in
     * DocumentStore, and stored as an orphan.
     */
    public static synchronized void detachResource(int aItemNo)
    {
        FindIndexReader reader = null;
        SearchHit hit = getResourceById(aItemNo);
        IndexEntry index = (IndexEntry)cache.get(new Integer(hit.getCount()));
        index.removeResource(aItemNo);
        try
        {
            // The reader shuts out searchers and writers on this index while held, so it is
            // released in finally even when the deletion fails.
            reader = getReader(index.getIndexNo());
            Indexer indexer = new Indexer();
            indexer.deleteBySubId(hit.getDocNumber(), reader);
        }
        catch(Exception e)
        {
            AppLog.log(e);
        }
        finally
        {
            if (reader != null)
                releaseReader(reader);
        }
        // These steps run whether or not the document deletion succeeded.
        hit.reset();
        IndexDao.updateSubIndex(hit);
        DocumentStore.detachDocument(hit.getDocNumber());
        resources.put(new Integer(hit.getDocNumber()), hit);
    }

    @Override
    public void finalize()
    {
        super.finalize();
        buckets.clear();
        resources.clear();
    }

    public static synchronized void enable()
    {
        // Only allows new handles again; buckets reopen them on demand.
        enabled = true;
    }

    public static synchronized void disable()
    {
        // The flag is cleared first, so buckets stop opening new handles while the existing ones
        // close. A failure in one bucket is logged and the other buckets are still closed.
        enabled = false;
        SearcherWriterBucket bucket;
        Enumeration e = buckets.elements();
        while (e.hasMoreElements())
        {
            bucket = (SearcherWriterBucket)e.nextElement();
            try
            {
                bucket.closeWriters();
                bucket.closeReaders();
                bucket.closeSearchers();
            }
            catch(Exception ex)
            {
                AppLog.log(ex);
            }
        }
    }
    
    public static synchronized void updateStats(int aIndexNo)
    {
        AppLog.log("IndexManager::updateStatsIndex("+aIndexNo+")");
        IndexEntry index = getIndexById(aIndexNo);
        if (index != null)
        {
            // Size is stored in kilobytes, truncated: a directory of 5,000,000 bytes gives
            // 5,000,000 / 1024 = 4882.
            index.setSize((int)(DirUtil.sizeOf(new File(index.getBasePath()+index.getIndexNo()))/1024));
            index.setLastUpdated(new Date());
            IndexDao.updatePhysicalIndex(index);
        }
    }

    public static void listBuckets()
    {
        SearcherWriterBucket bucket;
        Enumeration e = buckets.elements();
        while (e.hasMoreElements())
        {
            bucket = (SearcherWriterBucket)e.nextElement();
            // Logs the contents of only the first bucket the enumeration returns.
            bucket.logBucketContents();break;
        }
    }

    public static void setIndexOption(boolean aOption, int aIndexNo)
    {
        // Writes straight to the store; no cached entry is changed here.
        IndexDao.setSubIndexToBeMatched(aOption, aIndexNo);
    }
    
    public static void setIndexFlag(boolean aToBeMatched, int aIndexNo)
    {
        IndexDao.setPhysicalIndexToBeMatch(aToBeMatched, aIndexNo);
    }
    
    /**
     * Each row of aNames holds an index number as text, followed by resource paths. Hits of that
     * index whose path matches a listed path, ignoring case, are collected. Example: {"3","a/b"}
     * returns index 3 resources with path a/b or A/B. A non-numeric first element throws
     * NumberFormatException.
     */
    public static Vector findResourcesByNames(String[][] aNames)
    {
        Vector ret = new Vector();
        for (int i=0;i<aNames.length;++i)
        {
            int indexNo = Integer.parseInt(aNames[i][0]);
            Vector hits = getIndexResources(indexNo);
            for (int j=0;j<aNames[i].length;++j)
            {
                // Element 0 is the index number, not a path.
                if (j==0) continue;
                Iterator it = hits.iterator() ;
                SearchHit hit = null;
                while (it.hasNext())
                {
                    hit = (SearchHit) it.next();
                    if (hit.path.equalsIgnoreCase(aNames[i][j]))
                        ret.add(hit);
                }
            }
        }
        return ret;
    }
    
    /**
     * True only when aName begins with aResource and some attached resource has a title equal to
     * aResource, ignoring case; orphans are not searched. Example: aResource "docs" with aName
     * "docs/a.txt" passes the prefix check and then needs a resource titled docs.
     */
    public static boolean matchesResourceName(String aResource, String aName)
    {
        if (!aName.startsWith(aResource)) return false;
        Enumeration e = cache.elements();
        while (e.hasMoreElements())
        {
            IndexEntry it = (IndexEntry) e.nextElement();
            Vector hits = it.getResourceList();
            Iterator itr = hits.iterator();
            while (itr.hasNext())
            {
                SearchHit hit = (SearchHit)itr.next();
                if (hit.getTitle().equalsIgnoreCase(aResource))
                    return true;
            }
        }
        return false;
    }
}
