/*
 * Declares a byte channel with read, write, positioning and close, plus methods that read charset
 * values and build endpoint options from text or from a value and a redirect mode.
 */
package com.fenrirel.tsapi.api.redirect;

import com.fenrirel.tsapi.api.option.CharsetOption;
import com.fenrirel.tsapi.api.option.ElementOption;

import java.io.IOException;

public interface RedirectChannel
{
	int read(byte buf[], int max) throws IOException;
	void write(byte buf[], int len) throws IOException;
	public void setMode(ChannelKind what, long pos) throws IOException;
	long position() throws IOException;
	void close();
	public CharsetOption readValue();
	public CharsetOption readEndpoint();
	public ElementOption createEndpoint(String type, String text);
	public CharsetOption readTarget();
	public ElementOption createEndpointFromValue(CharsetOption value, RedirectMode mode);
}
