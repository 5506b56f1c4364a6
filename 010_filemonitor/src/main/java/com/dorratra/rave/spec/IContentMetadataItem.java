package com.dorratra.rave.spec;

/**
 * One named metadata value of a content summary, such as a file's size or digest.
 */
public interface IContentMetadataItem {

	String getName();

	String getValue();
}
