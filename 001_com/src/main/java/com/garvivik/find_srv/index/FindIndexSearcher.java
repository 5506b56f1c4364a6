package com.garvivik.find_srv.index;

import com.garvivik.find_srv.AppLog;

import org.apache.lucene.search.IndexSearcher;

/**
 * Wrapper class for lucene IndexSearcher. Adds a reference count, an active
 * flag and a name to the searcher
 */
public class FindIndexSearcher extends IndexSearcher {
	private AbstractPhysicalIndex index;
	private boolean active=true;
	private int referenceCount=0;
	protected boolean closed = false;
	private String name;
	/**
	 * constructor
	 * 
	 * @param index
	 * @param name
	 * @throws Exception
	 */
	public FindIndexSearcher(AbstractPhysicalIndex index,String name) throws Exception {
		super(index.getDirectory());
		this.index=index;
		this.name=name;
		AppLog.debug("FindIndexSearcher::open() -> "+getIndexNo());
	}
	
	
	/**
	 * Closes the searcher and resets the reference count
	 * @throws Exception 
	 */
	protected void closeSearcher() throws Exception {
		closed = true;
		close();
		referenceCount=0;
		AppLog.debug("FindIndexSearcher::closeSearcher() -> "+getIndexNo());
	}
	
	protected int getIndexNo()
	{
		return index.getIndexNo();
	}
	
	protected synchronized void acquire()
	{
		referenceCount++;
	}
	
	public synchronized void release()
	{
		referenceCount--;
	}
	
	protected int getReferenceCount()
	{
		return referenceCount;
	}
	
	public void deactivate() {
		active=false;
	}

	public boolean isActive() {
		return active;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}
}
