package org.apache.xerces.impl.locator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the location in the document of an element name, its content and its
 * attributes, used when reporting errors regarding a certain Element.
 *
 */
public class ElementLocator implements AttributeOrElementLocator {
	/**
	 * This locator marks the start line, column and the end line, column of the
	 * content of this element.
	 */
	private XMLItemLocator contentLocator = new XMLItemLocator();

	/** The list of the locations corresponding to the attributes of this element. */
	private List<AttributeLocator> attributeLocators;

	/**
	 * The locations of the Element content that is spanned in more sets to
	 * separate content that can not located on a continuously basis.
	 */
	private List<XMLItemLocator> contentLocators;

	/** The start and end line, column in the document of this element name. */
	private XMLItemLocator elementNameLocator = new XMLItemLocator();

	/** The public id of this locator. */
	private String publicId;

	/** The system id of this locator. */
	private String systemId;

	/**
	 * Construct an instance of this class.
	 *
	 * @param line     The line where this element starts.
	 * @param column   The column where this element starts.
	 * @param publicId The public id of this locator.
	 * @param systemId The system id of this locator.
	 */
	public ElementLocator(int line, int column, String publicId, String systemId) {
		elementNameLocator.setStartLine(line);
		elementNameLocator.setStartColumn(column);
		this.publicId = publicId;
		this.systemId = systemId;
		elementNameLocator.setPublicID(publicId);
		elementNameLocator.setSystemID(systemId);
	}

	/**
	 * Set the column of the end of the content of this element.
	 * 
	 * @param column the column of the end of the content of this element
	 */
	public void setContentEndColumn(int column) {
		contentLocator.setEndColumn(column);
	}

	/**
	 * Set the line of the end of the content of this element.
	 * 
	 * @param line the line of the end of the content of this element
	 */
	public void setContentEndLine(int line) {
		contentLocator.setEndLine(line);
	}

	/**
	 * Set the column of the start of the content of this element.
	 * 
	 * @param column the column of the start of the content of this element
	 */
	public void setContentStartColumn(int column) {
		contentLocator.setStartColumn(column);
	}

	/**
	 * Set the line of the start of the content of this element.
	 * 
	 * @param line the line of the start of the content of this element
	 */
	public void setContentStartLine(int line) {
		contentLocator.setStartLine(line);
	}

	/**
	 * Add an attribute for this element to be the <code>attributeLocator</code>
	 * 
	 * @param attributeLocator the attribute to be added
	 */
	public void addAttributeLocator(AttributeLocator attributeLocator) {
		if (attributeLocators == null) {
			attributeLocators = new ArrayList<AttributeLocator>(1);
		}
		attributeLocators.add(attributeLocator);
		attributeLocator.setParentElementLocator(this);
	}

	/**
	 * Add the <code>contentLocator</code> to list of the content portions of
	 * this element in the order the location is found in the document.
	 * Portions continuing or restarting the last one extend it instead.
	 * 
	 * @param contentLocator the content portion to add
	 */
	public void addContentLocator(XMLItemLocator contentLocator) {
		if (contentLocators == null) {
			contentLocators = new ArrayList<XMLItemLocator>(1);
		}

		if (contentLocators.isEmpty()) {
			contentLocators.add(contentLocator);
		} else {
			XMLItemLocator previousLocator = (XMLItemLocator) contentLocators
					.get(contentLocators.size() - 1);
			if (previousLocator.getEndLine() == contentLocator.getStartLine()
					&& previousLocator.getEndColumn() == contentLocator
							.getStartColumn()) {
				previousLocator.setEndLine(contentLocator.getEndLine());
				previousLocator.setEndColumn(contentLocator.getEndColumn());
			} else if (previousLocator.getStartLine() == contentLocator
					.getStartLine()
					&& previousLocator.getStartColumn() == contentLocator
							.getStartColumn()) {
				previousLocator.setEndLine(contentLocator.getEndLine());
				previousLocator.setEndColumn(contentLocator.getEndColumn());
			} else {
				contentLocators.add(contentLocator);
			}
		}
	}

	/**
	 * Return the attribute that has the name <code>attributeName</code>, given
	 * either as prefix:localName or as uri,localName.
	 * 
	 * @param attributeName the name of the attribute locator to be retrieved
	 * @return the attribute that has the name <code>attributeName</code>
	 * 
	 */
	public AttributeLocator getAttributeWithName(String attributeName) {
		AttributeLocator retValue = null;
		if (attributeLocators != null) {
			for (int i = attributeLocators.size() - 1; i >= 0; i--) {
				AttributeLocator attLocator = (AttributeLocator) attributeLocators
						.get(i);
				String qname = attLocator.getLocalName();
				if (attLocator.getPrefix() != null) {
					qname = attLocator.getPrefix() + ":"
							+ attLocator.getLocalName();
				}
				if (attributeName.equals(qname)) {
					retValue = attLocator;
					break;
				}
				qname = attLocator.getLocalName();
				if (attLocator.getUri() != null) {
					qname = attLocator.getUri() + "," + attLocator.getLocalName();
				}
				if (attributeName.equals(qname)) {
					retValue = attLocator;
					break;
				}
			}
		}
		return retValue;
	}

	/**
	 * Return the attribute that has the value <code>attributeValue</code>
	 * 
	 * @param attributeValue the value of the attribute locator to be retrieved
	 * @return the attribute that has the value <code>attributeValue</code>
	 * 
	 */
	public AttributeLocator getAttributeWithValue(String attributeValue) {
		AttributeLocator retValue = null;
		if (attributeLocators != null) {
			for (AttributeLocator attributeLocator : attributeLocators) {
				String value = attributeLocator.getValue();
				if (attributeValue.equals(value)) {
					retValue = attributeLocator;
					break;
				}
			}
		}
		return retValue;
	}

	/**
	 * Returns the column of the end of the content of this element.
	 */
	public int getContentEndColumn() {
		return contentLocator.getEndColumn();
	}

	/**
	 * Returns the line of the end of the content of this element.
	 */
	public int getContentEndLine() {
		return contentLocator.getEndLine();
	}

	/**
	 * Returns the column of the start of the content of this element.
	 */
	public int getContentStartColumn() {
		return contentLocator.getStartColumn();
	}

	/**
	 * Returns the line of the start of the content of this element.
	 */
	public int getContentStartLine() {
		return contentLocator.getStartLine();
	}

	/**
	 * Returns in the document order the content locators that spans the content
	 * of this element.
	 * 
	 * @return in the document order the content locators that spans the content
	 *         of this element.
	 */
	public List<XMLItemLocator> getElementContentLocators() {
		return contentLocators;
	}

	/**
	 * Set the end line and the end column of this element name.
	 * 
	 * @param line the end line of this element name
	 * @param col  the end column of this element name
	 */
	public void setNameEndLocation(int line, int col) {
		elementNameLocator.setEndLine(line);
		elementNameLocator.setEndColumn(col);
	}

	/**
	 * The location in the document of this element name.
	 * 
	 * @return The location in the document of this element name.
	 */
	public XMLItemLocator getNameLocation() {
		return elementNameLocator;
	}

	/**
	 * Returns the public id of this locator.
	 * 
	 * @return the public id of this locator.
	 */
	public String getPublicId() {
		return publicId;
	}

	/**
	 * Returns the system id of this locator.
	 * 
	 * @return the system id of this locator.
	 */
	public String getSystemId() {
		return systemId;
	}

	/**
	 * Return the current column number for this locator. <br>
	 * The column number is the column number where the element starts.
	 * <p>
	 * 
	 * @return the current column number, or <code>1</code> if none is
	 *         available.
	 * 
	 * @see org.apache.xerces.xni.XMLLocator#getColumnNumber()
	 */
	public int getColumnNumber() {
		int retVal = 1;
		XMLItemLocator itemLocator = getNameLocation();
		if (itemLocator != null) {
			retVal = itemLocator.getStartColumn();
		}
		return retVal;
	}

	/**
	 * Return the current line number for this locator. <br>
	 * The line number is the line number where the element starts.
	 * <p>
	 * 
	 * @return the current line number, or <code>1</code> if none is
	 *         available.
	 * @see org.apache.xerces.xni.XMLLocator#getLineNumber()
	 */
	public int getLineNumber() {
		int retVal = 1;
		XMLItemLocator itemLocator = getNameLocation();
		if (itemLocator != null) {
			retVal = itemLocator.getStartLine();
		}
		return retVal;
	}

	/**
	 * Update the attributes of this locator that have the prefix
	 * <code>prefix</code> to be in the namespace <code>uri</code>.
	 * 
	 * @param prefix the prefix of the attributes to update
	 * @param uri    the uri of the namespace
	 */
	public void updateAttributesNSURIs(String prefix, String uri) {
		if (attributeLocators == null) {
			return;
		}

		if (uri == null) {
			return;
		}

		if (prefix == null) {
			return;
		}

		for (AttributeLocator attributeLocator : attributeLocators) {
			if (prefix.equals(attributeLocator.getPrefix())) {
				attributeLocator.setUri(uri);
			}
		}
	}
}
