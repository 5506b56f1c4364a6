/*
 * Records where one attribute sits in a source document: the line and column span of its name and
 * of its value, together with its prefix, namespace URI, local name, value and the document's
 * public and system identifiers. The two spans are held in XMLItemLocator objects built in the
 * constructor, and the position getters and setters read and write through them. A scanner can
 * create the locator as soon as the name is read, then fill in the value and its span later
 * through the setters. As a SAX Locator it reports the start of the name as its line and column.
 */
package org.apache.xerces.impl.locator;

/**
 * Attribute location object.
 */
public class AttributeLocator implements AttributeOrElementLocator {

	private String prefix;
	private String uri;
	private String localName;
	private String value;
	private XMLItemLocator nameLocator;
	private XMLItemLocator valueLocator;
	private String publicID;
	private String systemID;
	
	private ElementLocator parentElementLocator;
	
	/**
	 * Constructor for an attribute whose value and value location are not known yet.
	 */
	public AttributeLocator(String prefix, String uri, String localName, int nameStartLine, int nameStartColumn, int nameEndLine, int nameEndColumn, String publicID, String systemID) {
		// Every value position starts as -1 and the value as null, so until the value setters are
		// called, the value getters and toString report -1.
		this(prefix, uri, localName, null, nameStartLine, nameStartColumn, nameEndLine, nameEndColumn, -1, -1, -1, -1, publicID, systemID);
	}

	/**
	 * Constructor.
	 */
	public AttributeLocator(String prefix, String uri, String localName, String value, 
			int nameStartLine, int nameStartColumn, int nameEndLine, int nameEndColumn,
			int valueStartLine, int valueStartColumn, int valueEndLine, int valueEndColumn,
			String publicID, String systemID) {
		
		this.prefix = prefix;
		this.uri = uri;
		this.localName = localName;
		this.value = value;
		this.publicID = publicID;
		this.systemID = systemID;
		
		// Both spans carry the same public and system identifiers as the attribute itself.
		nameLocator = new XMLItemLocator(nameStartLine, nameStartColumn, nameEndLine, nameEndColumn, publicID,systemID);
		valueLocator = new XMLItemLocator(valueStartLine, valueStartColumn, valueEndLine, valueEndColumn, publicID, systemID);
	}
	
	public String getPrefix() {
		return this.prefix ;
	}
	
	
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}


	/**
	 * @return the nameEndColumn
	 */
	public int getNameEndColumn() {
		return nameLocator.getEndColumn();
	}


	/**
	 * @return the nameEndLine
	 */
	public int getNameEndLine() {
		return nameLocator.getEndLine();
	}


	/**
	 * @return the nameStartColumn
	 */
	public int getNameStartColumn() {
		return nameLocator.getStartColumn();
	}

	/**
	 * @return the nameStartLine
	 */
	public int getNameStartLine() {
		return nameLocator.getStartLine();
	}

	/**
	 * @return the valueEndColumn
	 */
	public int getValueEndColumn() {
		return valueLocator.getEndColumn();
	}

	/**
	 * @return the valueEndLine
	 */
	public int getValueEndLine() {
		return valueLocator.getEndLine();
	}

	/**
	 * @return the valueStartColumn
	 */
	public int getValueStartColumn() {
		return valueLocator.getStartColumn();
	}

	/**
	 * @return the valueStartLine
	 */
	public int getValueStartLine() {
		return valueLocator.getStartLine();
	}

	public String getPublicId() {
		return publicID;
	}

	public String getSystemId() {
		return systemID;
	}

	public String getLocalName() {
        return localName;
	}

	public String getUri() {
		return uri;
	}
	
	
	
	/**
	 * Writes into the value span created by the constructor, so a locator made with the short
	 * constructor gets its value location after construction.
	 */
	public void setValueStartLine(int valStartLine) {
		valueLocator.setStartLine(valStartLine);
	}

	public void setValueStartColumn(int valStartCol) {
		valueLocator.setStartColumn(valStartCol);
	}

	public void setValueEndLine(int valEndLine) {
		valueLocator.setEndLine(valEndLine);
	}

	public void setValueEndColumn(int valEndCol) {
		valueLocator.setEndColumn(valEndCol);
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * A null or empty prefix gives the local name alone; prefix "xml" with local name "lang" gives
	 * "xml:lang".
	 */
	public String getQName() {
		return ( ( prefix != null && prefix.length()>0 )
				? ( prefix + ":" + localName )
						: localName );
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		// Prints only the two spans, not the names or value; for example "Name location: [3,5 - 3,
		// 9]".
		return "Name location: [" + getNameStartLine() + "," + getNameStartColumn() 
		+ " - "
		+ getNameEndLine() + ", " + getNameEndColumn() + "]\n"
		+ "Value location: [" + getValueStartLine() + ", " + getValueStartColumn()
		+ " - "
		+ getValueEndLine() + ", " + getValueEndColumn() + "]";

	}

    /**
     * Return the start column of the attribute name.
     */
    public int getColumnNumber() {
    	// The Locator position is the start of the attribute name, not of its value.
    	return getNameStartColumn();
    }
    
    /**
     * Return the start line of the attribute name.
     */
    public int getLineNumber() {
    	return getNameStartLine();
    }

	/**
	 * Called by ElementLocator.updateAttributesNSURIs for each attribute whose prefix matches a
	 * namespace declaration.
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * Set by ElementLocator.addAttributeLocator when the attribute is added to its element.
	 */
	public void setParentElementLocator(ElementLocator parentElementLocator) {
		this.parentElementLocator = parentElementLocator;
	}
	
	public ElementLocator getParentElementLocator() {
		return parentElementLocator;
	}
	
	
}
