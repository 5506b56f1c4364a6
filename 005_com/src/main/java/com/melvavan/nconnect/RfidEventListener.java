/*
 * Callback contract for tag data, error text and reader events, plus an enabled flag per listener.
 */
package com.melvavan.nconnect;

public interface RfidEventListener {
	public void handleData(String data, int offset, int count);
	public void handleError(String error);
	public void handleReaderEvent(ReaderEvent event);
	public void handleReaderEvent(ReaderEvent event, String errorMessage);
	public void setEnabled(boolean enabled);
	public boolean isEnabled();
}
