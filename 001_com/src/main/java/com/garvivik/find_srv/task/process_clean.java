/*
 * Rebuilds each given physical index from scratch, then runs an UpdateProcess over the rebuilt
 * indexes. For each index it clears the stored document of each resource IndexManager lists and
 * flags those resources and the index for matching. It then swaps in a fresh index under the same
 * title, moves references and resources to it, deletes the old index and updates stats. The new
 * entries collect in processedIndexes, which feeds both the update step and the returned
 * ProcessResult. A monitor record then notes the count and duration.
 */
package com.garvivik.find_srv.task;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.fs.DocumentStore;
import com.garvivik.find_srv.index.IndexDao;
import com.garvivik.find_srv.index.IndexEntry;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.SearchHit;
import com.garvivik.find_srv.util.DirUtil;

import java.util.Vector;

import org.apache.lucene.store.Directory;

public class process_clean extends FindProcess{
    
    UpdateProcess updateProcess = null;
    boolean paused = false;
    boolean cancelled = false;
    
    private Directory directory;
    
    UpdateProcess finalUpdate = null;
    
    IndexEntry currentIndex = null;
    Vector processedIndexes = new Vector();

    
    public process_clean(){
    }
    
    /**
     * Any exception stops the loop and skips the update step and the monitor record. A result
     * holding the indexes rebuilt so far is still returned. resourceList is only passed through to
     * UpdateProcess.
     */
    @Override
    public ProcessResult execute(Vector indexlist, Vector resourceList){
        try {
            long startTime = System.currentTimeMillis();
            
            IndexEntry tmpIndex = null;
            for (int i=0;i<indexlist.size();i++) {
                
                tmpIndex = ((IndexEntry)indexlist.elementAt(i));
                Vector tmpSearchItemList = IndexManager.getIndexResources(tmpIndex.getIndexNo());
                AppLog.log("process_clean::Preparing subIndexes of : "+tmpIndex.getTitle());
                SearchHit tmpSearchItem = null;
                for (int j=0; j<tmpSearchItemList.size(); j++) {
                    tmpSearchItem = ((SearchHit)tmpSearchItemList.elementAt(j));
                    DocumentStore.clearDocument(tmpSearchItem.getDocNumber());
                    tmpSearchItem.setFlagged(true);
                    IndexManager.setIndexOption(true,tmpSearchItem.getDocNumber());
                    AppLog.log("\tprocess_clean::to_be_matched=true for sub "+tmpSearchItem.getPath());
                }
                AppLog.log("process_clean::SubIndex preparation for : "+tmpIndex.getTitle()+" is finished");
                
                tmpIndex.setToBeMatched(true);
                IndexManager.setIndexFlag(true,tmpIndex.getIndexNo());
                AppLog.log("process_clean::PhysicalIndex : "+tmpIndex.getTitle()+" is set to_be_matched");

                AppLog.log("process_clean::PhysicalIndex : "+tmpIndex.getTitle()+" is being cleaned");
                
                IndexManager.restoreResources(tmpIndex.getIndexNo());
                
                // a fresh index replaces the old one; references move over to it
                currentIndex = IndexManager.renameIndex(tmpIndex, tmpIndex.getTitle());
                
                // References and resources are moved to the new index number before deleteIndex
                // removes the old one at the end of the pass.
                IndexDao.movePhysicalIndexReferences(tmpIndex.getIndexNo(),currentIndex.getIndexNo());

                IndexManager.adoptResources(currentIndex.getIndexNo());
                IndexManager.refreshIndex(tmpIndex.getIndexNo());
                
                IndexManager.deleteIndex(tmpIndex.getIndexNo());
                
                processedIndexes.add(currentIndex);               
                
                IndexManager.updateStats(currentIndex.getIndexNo());
                AppLog.log("process_clean::Stats updated on Index"+tmpIndex.getTitle());
            }
            
            // updateProcess is assigned only here, so shutdown has an effect only once this update
            // step exists; earlier signals do nothing.
            finalUpdate = updateProcess = new UpdateProcess(false,false);
            finalUpdate.execute(processedIndexes,resourceList);
            AppLog.log("process_clean::FINISHED");
            
            long endTime = System.currentTimeMillis();
            // The duration is passed in whole seconds: 95400 ms becomes 95 before formatting.
            TaskDB.insertMonitorRecord("Complete Rebuild","The task rebuilded "+indexlist.size()+" indexes.\nDuration : "+DirUtil.formatDuration((endTime-startTime)/1000));
            
        } catch (Exception e) {
            AppLog.log("PROCESS CLEAN: EXCEPTION:");
            AppLog.log(e);
        } 
        
        return new ProcessResult("",processedIndexes,null);
        
    }
    
    @Override
    public void shutdown() {
        if (updateProcess != null) {
            shutdownRequested = true;
            updateProcess.shutdownRequested = true;
            updateProcess.shutdown();
            AppLog.log("PROCESS CLEAN: SHUTDOWN SIGNAL RECEIVED.");
        }
    }
    
    @Override
    public String getSummary() {
        return "ProcessClean";
    }
    
    @Override
    public String getDetails() {
        return "ProcessClean";
    }
    
}
