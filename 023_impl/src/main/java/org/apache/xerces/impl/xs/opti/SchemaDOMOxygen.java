package org.apache.xerces.impl.xs.opti;

import org.apache.xerces.impl.locator.ElementLocator;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;

/**
 * Overwrites Schema DOM from Xerces
 * We need to wrap the Node objects around some proprietary objects, in order to provide
 * locators for each edge (when reporting errors)
 *
 */
public class SchemaDOMOxygen extends SchemaDOM {

	private ElementLocator elLocator;
	
	public void endElement() {
		// Attach the locator to the element being closed before the superclass call finishes that
		// element.
		parent.setElementLocator(elLocator);
		super.endElement();		
	}

	public ElementImpl emptyElement(QName element, XMLAttributes attributes, int line, int column, int offset) {
		ElementImpl elImpl= super.emptyElement(element, attributes, line, column, offset);
		elImpl.setElementLocator(elLocator);
		return elImpl;
	}
	
	/**
	 * The value is kept until replaced, so it applies to every later end or empty element until
	 * the parser sets a new one.
	 */
	public void setCurrentElementLocator(ElementLocator elLocator) {
		this.elLocator= elLocator;
	}


	
}
