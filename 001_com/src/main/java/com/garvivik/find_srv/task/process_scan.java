/*
 * Reconciles an index's resource folders with the file system in two passes. First, each visible
 * resource whose folder no longer exists is looked for under the entry's grow path by folder name.
 * If it is found there, its title is updated and saved; if not, and the entry allows auto delete,
 * the resource is removed. Then, for an auto grow entry with a grow path, each direct subfolder
 * not matching a known visible resource is added.
 */
package com.garvivik.find_srv.task;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.index.IndexEntry;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.SearchHit;

import java.io.File;
import java.util.Vector;

public class process_scan{
	
	/**
	 * Read only once, before the add pass; the removal pass ignores it.
	 */
	public boolean stopRequested = false;
	
	public void scan(IndexEntry entry){
		
		AppLog.log("SCAN: START MOVED AND DELETED");
		
		//folder deleted or moved
		IndexManager instance = IndexManager.getInstance();
		Vector resources = instance.getIndexResources(entry.getIndexNo());
		
		if(resources != null){
			for(int i = 0; i < resources.size(); i++){
				SearchHit resource = (SearchHit)resources.get(i);
				
				//ignore files marked as hidden
				if(resource.isHidden()) continue;
				
				File folder = new File(resource.getTitle());
				if(!folder.exists()) {
					AppLog.log("FOLDER DOES NOT EXISTS: " + folder.getAbsolutePath());
					//if here, folder was either moved or deleted
					//1. check if on another alias
					boolean delete = true;
					String path = entry.getGrowPath();
					// Only a resource outside the grow path is searched for there. The candidate
					// is the grow path, a backslash and the missing folder's name: grow path
					// "D:\data" with missing "X:\old\report" gives "D:\data\report".
					if(!resource.getTitle().startsWith(path))
					{
						//search inside this folder
						File newFolder = new File(path + "\\" + folder.getName());
						AppLog.log("LOOKING FOR: " + newFolder.getAbsolutePath());
						if(newFolder.exists())
						{
							AppLog.log("FOUND");
							delete = false;
							//update resource
							resource.setTitle(newFolder.getAbsolutePath());
							//save changes
							IndexManager instance2 = IndexManager.getInstance();
							instance2.saveResource(resource);
						}
						else
						{
							AppLog.log("NOT FOUND");
						}
					}
					
					//2. remove folder or its contents from this index
					if(delete && entry.isAutoDelete()){
						AppLog.log("DELETING: " + resource.getTitle());
						IndexManager instance2 = IndexManager.getInstance();
						instance2.removeResource(resource.getDocNumber(),entry.getIndexNo());
					}
				}
			}			
		}
		
		AppLog.log("SCAN: END MOVED AND DELETED");
		
		
		if( entry.isAutoGrow() && !stopRequested && entry.getGrowPath() != null){
			AppLog.log("SCAN: START ADD");
			
			//folder added as subfolder
			File rootFolder = new File(entry.getGrowPath());
			AppLog.log("SCAN: scanning root: " + rootFolder.getAbsolutePath());
			
			if(!rootFolder.exists() || !rootFolder.isDirectory()) {
				AppLog.log("SCAN: CAN'T FIND THE FOLDER");
			}
			else{
			
				//check if there are sub-folders not indexed
				File[] rootFiles = rootFolder.listFiles();
				instance = IndexManager.getInstance();
				// Checks against the resources of all indexes, so a folder indexed elsewhere is
				// not added again. A hidden resource leaves a null slot, and File.equals never
				// matches null.
				Vector existing = instance.listAllResources();
				File[] existingFiles = new File[existing.size()];
				for(int k = 0; k < existing.size(); k++)
				{
					if(!((SearchHit)existing.get(k)).isHidden())
					{
						existingFiles[k] = new File(((SearchHit)existing.get(k)).getTitle());
					}
				}
				
				for(int i = 0; rootFiles != null && i < rootFiles.length; i++)
				{
					File rootFile = rootFiles[i];
					//only scan on level down
					if(rootFile.isDirectory()){
						
						AppLog.log("SCAN: " + rootFile.getAbsolutePath());
						
						//check if already exists in the database
						boolean exists = false;
						for(int j = 0; j < existingFiles.length; j++)
						{
							if(rootFile.equals(existingFiles[j]))
							{
								exists = true;
								break;
							}
						}
						
						if(!exists)
						{
							//add resources
							AppLog.log("SCAN: adding: " + rootFile.getAbsolutePath());
						    instance = IndexManager.getInstance();
						    // The display name is the absolute path when the entry uses full
						    // paths, otherwise only the folder name.
						    instance.addResource(entry.getIndexNo(),rootFile.getAbsolutePath(),(entry.isUseFullPath()?rootFile.getAbsolutePath():rootFile.getName()),0,0,0,true);
						}
					}
				}
			}
			AppLog.log("SCAN: END ADD");
		}
	}
}
