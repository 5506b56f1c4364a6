package org.apache.xerces.impl.locator;

/**
 * Holds the location in the document of an attribute name and value, used
 * when reporting attribute errors.
 *
 */
public class AttributeLocator implements AttributeOrElementLocator {
	/** The namespace prefix of the attribute. */
	private String prefix;

	/** The namespace uri of the attribute. */
	private String uri;

	/** The local name of the attribute. */
	private String localName;

	/** The value of the attribute. */
	private String value;

	/** The position of the name of the attribute in the document. */
	private XMLItemLocator nameLocator;

	/** The position of the value of the attribute in the document. */
	private XMLItemLocator valueLocator;

	/** The public part of the location of this Attribute Locator. */
	private String publicID;

	/** The system part of the location of this Attribute Locator. */
	private String systemID;

	/** The containing <code>ElementLocator</code> for this attribute. */
	private ElementLocator parentElementLocator;

	/**
	 * Creates an AttributeLocator for the given attribute in the document.
	 * 
	 * @param prefix
	 *            The prefix ns declared for this attribute, If any.
	 * @param uri
	 *            The uri for this attribute ns, If any.
	 * @param localName
	 *            The local name of the attribute.
	 * @param value
	 *            The value of the attribute.
	 * @param nameStartLine
	 *            The line in the document where the starting position of
	 *            attribute name of this attribute occurs.
	 * @param nameStartColumn
	 *            The column in the document where the starting position of
	 *            attribute name of this attribute occurs.
	 * @param nameEndLine
	 *            The line in the document where the ends position of attribute
	 *            name of this attribute occurs.
	 * @param nameEndColumn
	 *            The column in the document where the end position of attribute
	 *            name of this attribute occurs.
	 * @param valueStartLine
	 *            The line in the document where the starting position of
	 *            attribute value of this attribute occurs.
	 * @param valueStartColumn
	 *            The column in the document where the starting position of
	 *            attribute value of this attribute occurs.
	 * @param valueEndLine
	 *            The line in the document where the ends position of attribute
	 *            value of this attribute occurs.
	 * @param valueEndColumn
	 *            The column in the document where the end position of attribute
	 *            value of this attribute occurs.
	 * @param publicID
	 *            The public part of the location of this locator.
	 * @param systemID
	 *            The system part of the location of this locator.
	 */
	public AttributeLocator(String prefix, String uri, String localName,
			String value, int nameStartLine, int nameStartColumn,
			int nameEndLine, int nameEndColumn, int valueStartLine,
			int valueStartColumn, int valueEndLine, int valueEndColumn,
			String publicID, String systemID) {
		this.prefix = prefix;
		this.uri = uri;
		this.localName = localName;
		this.value = value;
		this.publicID = publicID;
		this.systemID = systemID;
		this.nameLocator = new XMLItemLocator(nameStartLine, nameStartColumn,
				nameEndLine, nameEndColumn, publicID, systemID);
		this.valueLocator = new XMLItemLocator(valueStartLine, valueStartColumn,
				valueEndLine, valueEndColumn, publicID, systemID);
	}

	/**
	 * Creates an AttributeLocator for the given attribute in the document that
	 * has no attribute value- it means tha it has implied it's value = null.
	 * 
	 * @param prefix
	 *            The prefix ns declared for this attribute, If any.
	 * @param uri
	 *            The uri for this attribute ns, If any.
	 * @param localName
	 *            The local name of the attribute.
	 * @param nameStartLine
	 *            The line in the document where the starting position of
	 *            attribute name of this attribute occurs.
	 * @param nameStartColumn
	 *            The column in the document where the starting position of
	 *            attribute name of this attribute occurs.
	 * @param nameEndLine
	 *            The line in the document where the ends position of attribute
	 *            name of this attribute occurs.
	 * @param nameEndColumn
	 *            The column in the document where the end position of attribute
	 *            name of this attribute occurs.
	 * @param publicID
	 *            The public part of the location of this locator.
	 * @param systemID
	 *            The system part of the location of this locator.
	 */
	public AttributeLocator(String prefix, String uri, String localName,
			int nameStartLine, int nameStartColumn, int nameEndLine,
			int nameEndColumn, String publicID, String systemID) {
		this(prefix, uri, localName, null, nameStartLine, nameStartColumn,
				nameEndLine, nameEndColumn, -1, -1, -1, -1, publicID, systemID);
	}

	/**
	 * Return the prefix declared for this attribute, If any.
	 * 
	 * @return The prefix declared for this attribute, If any.
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * Return the value of the attribute.
	 * 
	 * @return The value of the attribute.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Return the column in the document where the end position of attribute
	 * name of this attribute occurs.
	 * 
	 * @return The column in the document where the end position of attribute
	 *         name of this attribute occurs.
	 */
	public int getNameEndColumn() {
		return nameLocator.getEndColumn();
	}

	/**
	 * Return the line in the document that corresponds to the end position of
	 * attribute name of this attribute.
	 * 
	 * @return The line in the document that corresponds to the end position of
	 *         attribute name of this attribute.
	 */
	public int getNameEndLine() {
		return nameLocator.getEndLine();
	}

	/**
	 * Return the column in the document that corresponds to the start position
	 * of attribute name of this attribute.
	 * 
	 * @return the column in the document that corresponds to the start position
	 *         of attribute name of this attribute.
	 */
	public int getNameStartColumn() {
		return nameLocator.getStartColumn();
	}

	/**
	 * Return the line in the document that corresponds to the start position of
	 * attribute name of this attribute.
	 * 
	 * @return The line in the document that corresponds to the start position of
	 *         attribute name of this attribute.
	 */
	public int getNameStartLine() {
		return nameLocator.getStartLine();
	}

	/**
	 * Return the column in the document that corresponds to the end position of
	 * attribute value of this attribute.
	 * 
	 * @return The column in the document that corresponds to the end position of
	 *         attribute value of this attribute.
	 */
	public int getValueEndColumn() {
		return valueLocator.getEndColumn();
	}

	/**
	 * Return the line in the document that corresponds to the end position of
	 * attribute value of this attribute.
	 * 
	 * @return The line in the document that corresponds to the end position of
	 *         attribute value of this attribute.
	 */
	public int getValueEndLine() {
		return valueLocator.getEndLine();
	}

	/**
	 * Return the column in the document that corresponds to the start position
	 * of attribute value of this attribute.
	 * 
	 * @return The column in the document that corresponds to the start position
	 *         of attribute value of this attribute.
	 */
	public int getValueStartColumn() {
		return valueLocator.getStartColumn();
	}

	/**
	 * Return the line in the document that corresponds to the start position of
	 * attribute value of this attribute.
	 * 
	 * @return The line in the document that corresponds to the start position of
	 *         attribute value of this attribute.
	 */
	public int getValueStartLine() {
		return valueLocator.getStartLine();
	}

	/**
	 * Return The public part of the location of this locator.
	 * 
	 * @return The public part of the location of this locator.
	 */
	public String getPublicId() {
		return publicID;
	}

	/**
	 * Return the system part of the location of this locator.
	 * 
	 * @return The system part of the location of this locator.
	 */
	public String getSystemId() {
		return systemID;
	}

	/**
	 * Return the local name of the attribute.
	 * 
	 * @return The local name of the attribute.
	 */
	public String getLocalName() {
		return localName;
	}

	/**
	 * Return the namespace uri of the attribute.
	 * 
	 * @return The namespace uri of the attribute.
	 */
	public String getUri() {
		return uri;
	}

	/**
	 * Set the start line of the attribute value to be the <code>line</code>
	 * 
	 * @param line
	 *            The start line of the attribute value
	 */
	public void setValueStartLine(int line) {
		valueLocator.setStartLine(line);
	}

	/**
	 * Set the start column of the attribute value to be the <code>column</code>
	 * 
	 * @param column
	 *            The start column of the attribute value
	 */
	public void setValueStartColumn(int column) {
		valueLocator.setStartColumn(column);
	}

	/**
	 * Set the end line of the attribute value to be the <code>line</code>
	 * 
	 * @param line
	 *            The end line of the attribute value
	 */
	public void setValueEndLine(int line) {
		valueLocator.setEndLine(line);
	}

	/**
	 * Set the end column of the attribute value to be the <code>column</code>
	 * 
	 * @param column
	 *            The end column of the attribute value
	 */
	public void setValueEndColumn(int column) {
		valueLocator.setEndColumn(column);
	}

	/**
	 * Set the value of this attribute to be the <code>value</code>
	 * 
	 * @param value
	 *            The value of this attribute to be the <code>value</code>
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Return The qualified name of the attribute that has form
	 * 
	 * <pre>
	 *  prefix + &quot;:&quot;+ local name
	 * </pre>
	 * 
	 * or just the local name when there is no prefix.
	 * 
	 * @return The qualified name of the attribute
	 */
	public String getQName() {
		return (prefix == null || prefix.length() <= 0) ? localName : prefix
				+ ":" + localName;
	}

	/**
	 * Return a string representing the location
	 * 
	 * @return A string representing the location
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(255);
		sb.append("Name location: [").append(getNameStartLine()).append(',')
				.append(getNameStartColumn()).append(" - ").append(
						getNameEndLine()).append(", ").append(
						getNameEndColumn()).append(']').append('\n').append(
						"Value location: [").append(getValueStartLine()).append(
						", ").append(getValueStartColumn()).append(" - ")
				.append(getValueEndLine()).append(", ").append(
						getValueEndColumn()).append(']');
		return sb.toString();
	}

	/**
	 * @see org.apache.xerces.xni.XMLLocator#getColumnNumber()
	 */
	public int getColumnNumber() {
		return getNameStartColumn();
	}

	/**
	 * @see org.apache.xerces.xni.XMLLocator#getLineNumber()
	 */
	public int getLineNumber() {
		return getNameStartLine();
	}

	/**
	 * Set the URI associated with this locator to be the
	 * <code>uri</code>
	 * 
	 * @param uri
	 *            The URI associated with this locator to be the
	 *            <code>uri</code>
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * Sets the containing element locator for this attribute.
	 * 
	 * @param parentElementLocator
	 *            The containing element locator for this attribute.
	 */
	public void setParentElementLocator(ElementLocator parentElementLocator) {
		this.parentElementLocator = parentElementLocator;
	}

	/**
	 * Getter for the parentElementLocator member.
	 * 
	 * @return Returns the parentElementLocator.
	 */
	public ElementLocator getParentElementLocator() {
		return parentElementLocator;
	}
}
