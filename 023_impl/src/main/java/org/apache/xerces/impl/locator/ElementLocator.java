package org.apache.xerces.impl.locator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Element location object, holding the locations of the element name,
 * its content and its attributes.
 */
public class ElementLocator implements AttributeOrElementLocator {
	
	
	/**
	 * The single content span comes from setContent*. It is kept apart from the list of content
	 * pieces built by addContentLocator.
	 */
	private XMLItemLocator contentLocator = new XMLItemLocator();
	/**
	 * Both lists are created on first add. Until then they stay null, so getElementContentLocators
	 * returns null for an element with no recorded content.
	 */
	private List<AttributeLocator> attributeLocators;
	private List<XMLItemLocator> contentLocators;

	private XMLItemLocator elementNameLocator = new XMLItemLocator();

	private String publicId;
	private String systemId;

	/**
	 * Constructor.
	 * <br/>The end of the element name must be set later with
	 * {@link #setNameEndLocation(int, int)}.
	 */
	public ElementLocator(int elNameStartLine, int elNameStartColumn, String publicId,String systemId) {

		// Only the name start is known here. The end comes later through setNameEndLocation.
		elementNameLocator.setStartLine(elNameStartLine);
		elementNameLocator.setStartColumn(elNameStartColumn);
		this.publicId = publicId;
		this.systemId = systemId;
		
		elementNameLocator.setPublicID(publicId);
		elementNameLocator.setSystemID(systemId);
	}

	

	/**
	 * @param contentEndColumn the contentEndColumn to set
	 */
	public void setContentEndColumn(int contentEndColumn) {
		this.contentLocator.setEndColumn(contentEndColumn);
	}

	/**
	 * @param contentEndLine the contentEndLine to set
	 */
	public void setContentEndLine(int contentEndLine) {
		this.contentLocator.setEndLine(contentEndLine);
	}


	/**
	 * @param contentStartColumn the contentStartColumn to set
	 */
	public void setContentStartColumn(int contentStartColumn) {
		this.contentLocator.setStartColumn(contentStartColumn);
	}

	/**
	 * @param contentStartLine the contentStartLine to set
	 */
	public void setContentStartLine(int contentStartLine) {
		this.contentLocator.setStartLine(contentStartLine);
	}

	public void addAttributeLocator(AttributeLocator attributeLocator) {
		if ( attributeLocators == null ) {
			attributeLocators = new ArrayList<AttributeLocator>(1);
		}
		attributeLocators.add(attributeLocator);
		// Sets the back-link so an attribute locator can reach its element.
		attributeLocator.setParentElementLocator(this);
	}

	public void addContentLocator(XMLItemLocator elementContentLocator) {
		if ( contentLocators == null ) {
			contentLocators = new ArrayList<XMLItemLocator>(1);
		}

		boolean addAsNew = true;
		if ( contentLocators.isEmpty() ) {
			contentLocators.add(elementContentLocator);
			addAsNew = false;
		}
		else {
			XMLItemLocator previous = contentLocators.get( contentLocators.size() - 1 );
			// merge with the previous locator when it continues it or starts at the same place
			if( previous.getEndLine() == elementContentLocator.getStartLine() 
					&& previous.getEndColumn() == elementContentLocator.getStartColumn() )
			{
				previous.setEndLine( elementContentLocator.getEndLine() );
				previous.setEndColumn( elementContentLocator.getEndColumn() );
				addAsNew = false;
			}
			else if ( previous.getStartLine() == elementContentLocator.getStartLine() 
					&& previous.getStartColumn() == elementContentLocator.getStartColumn() )
			{
				previous.setEndLine( elementContentLocator.getEndLine() );
				previous.setEndColumn( elementContentLocator.getEndColumn() );
				addAsNew = false;
			}
			
		}

		if ( addAsNew ) {
			contentLocators.add(elementContentLocator);
		}
	}


	/**
	 * Finds the last attribute whose "prefix:localName" or "uri,localName"
	 * equals the given name.
	 */
	public AttributeLocator getAttributeWithName(String name) {
		AttributeLocator attribute = null;
		
		if ( attributeLocators != null ) {
			int size = attributeLocators.size();
			// Walks backwards so that the last matching attribute wins when names repeat.
			for (int i = size - 1; i >= 0; i--) {
				AttributeLocator attr = attributeLocators.get(i);
				String rawName = attr.getLocalName();
				// With a null prefix, the raw form is the bare local name.
				if (attr.getPrefix() != null ) {
					rawName = attr.getPrefix() + ":" + attr.getLocalName();
				}
				// name must not be null, because equals is called on it.
				if (name.equals(rawName)) {
					attribute = attr;
					break;
				}
				// try the namespace-qualified form
				String nameWithNS = attr.getLocalName();
				if (attr.getUri() != null ) {
					// For example, uri "ns" and localName "id" give "ns,id". With a null URI, only
					// the bare local name is compared.
					nameWithNS = attr.getUri() + "," + attr.getLocalName();
				}
				if (name.equals(nameWithNS)) {
					attribute = attr;
					break;
				}
			}
		}

		return attribute;
	}

	/**
	 * Finds the first attribute with the given value.
	 */
	public AttributeLocator getAttributeWithValue(String value) {
		AttributeLocator attribute = null;
		if ( attributeLocators != null ) {
			Iterator<AttributeLocator> iter = attributeLocators.iterator();
			while ( iter.hasNext() ) {
				AttributeLocator atr = iter.next();
				// value must not be null. An attribute whose value is still null never matches.
				if ( value.equals(atr.getValue()) ) {
					attribute = atr;
					break;
				}
			}
		}

		
		return attribute;
	}

	/**
	 * @return the contentEndColumn
	 */
	public int getContentEndColumn() {
		return contentLocator.getEndColumn();
	}

	/**
	 * @return the contentEndLine
	 */
	public int getContentEndLine() {
		return contentLocator.getEndLine();
	}

	/**
	 * @return the contentStartColumn
	 */
	public int getContentStartColumn() {
		return contentLocator.getStartColumn();
	}

	/**
	 * @return the contentStartLine
	 */
	public int getContentStartLine() {
		return contentLocator.getStartLine();
	}

	public List<XMLItemLocator> getElementContentLocators() {
		return contentLocators;
	}

	public void setNameEndLocation(int lineNumber, int columnNumber) {
		elementNameLocator.setEndLine(lineNumber);
		elementNameLocator.setEndColumn(columnNumber);
	}
	
	public XMLItemLocator getNameLocation() {
		return elementNameLocator;
	}


	public String getPublicId() {
		return publicId;
	}

	public String getSystemId() {
		return systemId;
	}

	

	/**
	 * Returns the start column of the element name.
	 */
    public int getColumnNumber() {
    	// Falls back to line/column 1 when there is no name location.
    	int col = 1;
    	XMLItemLocator nameLocation = getNameLocation();
    	if ( nameLocation != null ) {
    		col = nameLocation.getStartColumn();
    	}
    	return col;
    }
    
    /**
	 * Returns the start line of the element name.
     */
    public int getLineNumber() {
    	int line = 1;
    	XMLItemLocator nameLocation = getNameLocation();
    	if ( nameLocation != null ) {
    		line = nameLocation.getStartLine();
    	}
    	return line;
    }

	public void updateAttributesNSURIs(String prefix, String uri) {
		// Does nothing if any argument is null. Attributes with a null prefix are never matched,
		// so they keep their URI.
		if ( this.attributeLocators != null && uri != null && prefix != null ) {
			Iterator<AttributeLocator> iterator = this.attributeLocators.iterator();
			while ( iterator.hasNext() ) {
				AttributeLocator locator = iterator.next();
				if ( prefix.equals(locator.getPrefix()) ) {
					locator.setUri(uri);
				}
			}
		}
	}
	
}
