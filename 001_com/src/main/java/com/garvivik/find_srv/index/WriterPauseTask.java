package com.garvivik.find_srv.index;

import java.util.TimerTask;

class WriterPauseTask extends TimerTask {
	final FindIndexWriter provider;

	WriterPauseTask(FindIndexWriter provider) {
		this.provider = provider;
	}

	@Override
	public void run() {
		// clear the flag for about a second, then set it again
		provider.ready = false;
		try {
			synchronized (this) {
				wait(1000L);
			}
		} catch (Exception e) {
		}
		provider.ready = true;
	}
}
