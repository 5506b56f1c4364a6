/*
 * Owns the Lucene Directory and the analyzer for one numbered index, stored at basePath followed
 * by the index number. The constructor opens that directory either as a RAM copy or on disk. If
 * opening fails with an IOException, it creates a fresh on-disk index and writes it out empty.
 * Subclasses supply the analyzer through createAnalyzer. reopen swaps between memory and disk,
 * while closeDirectory and finalize release the directory.
 */
package com.garvivik.find_srv.index;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.util.DirUtil;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.store.Directory;

/**
 * Class to specify how the indexator should be configured, 
 * and to administrate a specific index 
 */
abstract class AbstractPhysicalIndex extends IndexBase
{
	/**
	 * base path of index
	 */
	private String basePath = IndexManager.getIndexPath();

	protected int indexNo;

	/**
	 * Lucene index directory -- in memory or on disk
	 */
	private Directory directory;
	
	private org.apache.lucene.analysis.Analyzer analyzer;

	private boolean inMemory;
	
	protected AbstractPhysicalIndex(int indexNo,boolean initIndex,boolean loadInMemory) throws Exception {
	// Makes sure the IDX folder under the application data path exists; mkdirs also creates any
	// missing parent folders.
	File file = new File(DirUtil.getAppDataPath() + "IDX" + File.separator);
	if(!file.exists())
		file.mkdirs();
	
		this.indexNo = indexNo;
		try {
			if(loadInMemory)
			{
				if(!initIndex)
				{
					// RAMDirectory(String) copies the on-disk index at that path into memory, so
					// that index must already exist.
					directory = new org.apache.lucene.store.RAMDirectory(basePath+ indexNo);
				}
			}
			else
			{
				// When initIndex is true, FSDirectory creates the directory and erases any
				// existing index files in it; otherwise it opens what is there.
				directory = org.apache.lucene.store.FSDirectory.getDirectory(basePath
							+ indexNo, initIndex);
			}
		}
		catch (IOException e) {
			AppLog.log("NO CORRESPONDING INDEX FOUND ON HARD DRIVE FOR DB INDEX NO: "+indexNo);
				try 
				{
					// Recreates the directory with the create flag, then opens and closes a writer
					// in create mode, so an empty but valid index exists on disk.
					directory = org.apache.lucene.store.FSDirectory.getDirectory(basePath
							+ this.indexNo, true);
					AppLog.log(directory.toString());
					FindIndexWriter iwriter = new FindIndexWriter(this,true,"AbstractPhysicalIndex(Constructor) for index no "+this.indexNo);
					iwriter.close();
				} 
				catch (Exception e2) 
				{
					AppLog.logError(e2);
				}
		}
		
		// Runs while the subclass constructor has not finished yet, so createAnalyzer must not
		// rely on fields that the subclass constructor sets.
		this.analyzer=createAnalyzer();
		this.inMemory=loadInMemory;
	}
	
	public Directory getDirectory() {
		return directory;
	}
	
	public void setDirectory(Directory directory) {
		this.directory = directory;
	}
	
	public String getBasePath() {
	return basePath;
	}
	
	protected abstract org.apache.lucene.analysis.Analyzer createAnalyzer();
	
	protected org.apache.lucene.analysis.Analyzer getAnalyzer() {
	return analyzer;
}
	
	public boolean isInMemory() {
		return inMemory;
	}

	public void describe()
	{
		String indent="  ";
		System.out.println("Index : "+this.getIndexNo());
		System.out.println(indent+"PathIO = "+basePath);
		System.out.println(indent+"Directory = "+directory.toString());
		System.out.println("-------------------------------------");
	}

	public void finalize() {
		try {
			directory.close();
		} 
		catch (Exception e) {
			directory=null;
		}
		this.analyzer=null;
	}
	
	/**
	 * Sets directory to null only after a close succeeds. After that, getDirectory returns null
	 * until setDirectory or a new instance supplies one.
	 */
	public void closeDirectory() {
		if(directory != null)
		{
			try 
			{
				directory.close();
				directory=null;
			} 
			catch (Exception e) 
			{
				AppLog.log(e.getMessage());
			}
		}
	}
	
	public int getIndexNo() {
		return indexNo;
	}
	
	/**
	 * Needs a non-null directory, because it closes the current one first. The disk branch opens
	 * without the create flag, so existing index files are kept, and the memory branch loads a
	 * copy of them.
	 */
	protected void reopen(boolean inMemory) throws Exception {
		
		AppLog.log("ABSTRACT PHYSICAL INDEX: CLOSING DIRECTORY");
		directory.close();
		AppLog.log("ABSTRACT PHYSICAL INDEX: Done.");
		if(inMemory)
		{
			directory = new org.apache.lucene.store.RAMDirectory(basePath
					+ indexNo);
		}
		else
		{
			directory = org.apache.lucene.store.FSDirectory.getDirectory(basePath
								+ indexNo, false);
		}
		
		this.inMemory=inMemory;
	}

}
