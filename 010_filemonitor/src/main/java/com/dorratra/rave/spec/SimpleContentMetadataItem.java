package com.dorratra.rave.spec;

/**
 * A metadata item holding a name and a text value.
 */
public class SimpleContentMetadataItem implements IContentMetadataItem {

	private final String fName;
	private final String fValue;

	public SimpleContentMetadataItem(String name, String value) {
		fName = name;
		fValue = value;
	}

	public String getName() {
		return fName;
	}

	public String getValue() {
		return fValue;
	}
}
