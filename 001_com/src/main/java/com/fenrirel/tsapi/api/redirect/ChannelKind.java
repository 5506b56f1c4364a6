/*
 * Three distinct instances act as channel kind tokens and are compared by reference.
 */
package com.fenrirel.tsapi.api.redirect;

public class ChannelKind
{
    public final static ChannelKind KIND_PLAIN = new ChannelKind();
    public final static ChannelKind KIND_TLS = new ChannelKind();
    public final static ChannelKind KIND_PROXY = new ChannelKind();

	protected ChannelKind()
	{
	}
}
