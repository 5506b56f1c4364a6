/*
 * Timer job that switches its refresher off, pauses for up to one second, then switches it back
 * on.
 */
package com.garvivik.find_srv.index;

import java.util.TimerTask;

class IndexSyncTask extends TimerTask {
	private final IndexRefresher owner;
	
	IndexSyncTask(IndexRefresher refresher){
		owner = refresher;
	}
	
	@Override
	public void run() {
		IndexRefresher.setEnabled(owner, false);
		// Any exception from the wait is ignored, so re-enabling still runs.
		try{
			synchronized (this) {
				IndexSyncTask.this.wait(1000L);
			}
		}catch(Exception ex){
			
		}
		IndexRefresher.setEnabled(owner, true);
	}
}
