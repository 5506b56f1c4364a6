package com.dorratra.rave.spec;

/**
 * Summary of one monitored resource: its name, owner, change time and metadata items.
 */
public interface IContentSummary {

	String getResourceOwner();

	long getChangeTimestamp();

	String getResourceName();

	IContentMetadataItem[] getMetadata();

	boolean hasMetadata();
}
