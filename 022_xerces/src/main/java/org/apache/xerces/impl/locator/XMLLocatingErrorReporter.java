package org.apache.xerces.impl.locator;

import java.util.List;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.apache.xerces.impl.XMLErrorReporter;
import org.apache.xerces.impl.xs.opti.ElementImpl;
import org.apache.xerces.util.MessageFormatter;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLLocator;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLComponentManager;
import org.apache.xerces.xni.parser.XMLConfigurationException;
import org.apache.xerces.xni.parser.XMLErrorHandler;
import org.xml.sax.ErrorHandler;

/**
 * This class provides a means to capture the location of certain constructs as
 * they are read.
 *  
 */
public class XMLLocatingErrorReporter extends XMLErrorReporter {
	/** The logger used to log the messages. */
	private static Logger logger = Logger
			.getLogger(XMLLocatingErrorReporter.class.getName());

	/** The xerces error reporter that will be used. */
	private XMLErrorReporter xercesErrorReporter;

	/** The current error key. */
	private String currentErrorKey;

	/** The current error arguments. */
	private Object[] currentErrorArguments;

	/** The stack of element locators to keep track of the current element. */
	private Stack elementLocators = new Stack();

	/** The locator of the last scanned entity reference. */
	private XMLItemLocator entityLocator;

	/** The locator of the last scanned external entity declaration. */
	private XMLItemLocator externalEntityDeclLocator;

	/**
	 * The attribute locator for the currently scanned attribute.
	 */
	private AttributeLocator attrLocator;

	/** The current element that is used to report an XSD error. */
	private ElementImpl currentXSDErrorElement;

	/** The qualified name of the current validated attribute. */
	private QName currentValidatedAttribute;

	/** The locator of the IDREF type attribute value or element content. */
	private AttributeOrElementLocator invalidIdRefLocator;

	/**
	 * Construct an instance of the error reporter.
	 * 
	 * @param xercesErrorReporter The error reporter for Xerces to use
	 */
	public XMLLocatingErrorReporter(XMLErrorReporter xercesErrorReporter) {
		super();
		this.xercesErrorReporter = xercesErrorReporter;
	}

	/**
	 * Return the current XSD element locator.
	 * 
	 * @return the current XSD element locator.
	 */
	public ElementImpl getCurrentXSDErrorElement() {
		return currentXSDErrorElement;
	}

	/**
	 * Set the current XSD element locator to be the <code>ElementImpl</code>.
	 * 
	 * @param currentXSDErrorElement the new current XSD element locator
	 */
	public void setCurrentXSDErrorElement(ElementImpl currentXSDErrorElement) {
		this.currentXSDErrorElement = currentXSDErrorElement;
	}

	/**
	 * Signal that an entity reference was scanned and updates the locator.
	 * 
	 * @param entityLocator The entity locator to update to
	 */
	public void entityRefScanned(XMLItemLocator entityLocator) {
		this.entityLocator = entityLocator;
	}

	/**
	 * Signal that an external entity decl was scanned and updates the locator.
	 * 
	 * @param externalEntityDeclLocator The external entity decl locator to
	 *            update to
	 */
	public void externalEntityDeclScanned(
			XMLItemLocator externalEntityDeclLocator) {
		this.externalEntityDeclLocator = externalEntityDeclLocator;
	}

	/**
	 * Signal the start of an Element in the document and update the element
	 * locator.
	 * 
	 * @param lineNumber The line number of the scanned Element
	 * @param columnNumber The column number of the scanned Element
	 * @param publicId The publicId of the scanned Element
	 * @param systemId The systemId of the scanned Element
	 */
	public void scanStartElement(int lineNumber, int columnNumber,
			String publicId, String systemId) {
		ElementLocator scannedLocator = new ElementLocator(lineNumber,
				columnNumber, publicId, systemId);
		elementLocators.push(scannedLocator);
	}

	/**
	 * Update the end location for the current element locator with
	 * <code>lineNumber</code> and <code> columnNumber</code>
	 * 
	 * @param lineNumber the line number of the element
	 * @param columnNumber the column number of the element
	 */
	public void scanEndElement(int lineNumber, int columnNumber) {
		if (!elementLocators.isEmpty()) {
			ElementLocator scannedLocator = (ElementLocator) elementLocators
					.peek();
			scannedLocator.setContentEndLine(lineNumber);
			scannedLocator.setContentEndColumn(columnNumber);
		}
	}

	/**
	 * 
	 * Signal the end of an Element in the document.
	 */
	public void endElementScanned() {
		if (!elementLocators.isEmpty()) {
			elementLocators.pop();
		} else {
			logger.warn("The element locator stack is empty.", new Exception());
		}
	}

	/**
	 * Signals that the start of an Element content was reached and updates the
	 * element locator.
	 * 
	 * @param locator The locator of the start of an Element content.
	 */
	public void startContentScanned(XMLItemLocator locator) {
		if (!elementLocators.isEmpty()) {
			((ElementLocator) elementLocators.peek())
					.addContentLocator(locator);
		}
	}

	/**
	 * Add the Element content portion that the <code>locator</code> points to.
	 * 
	 * @param locator The locator that points to the newly found Element content
	 *            fraction
	 */
	public void elementContentScanned(XMLItemLocator locator) {
		if (!elementLocators.isEmpty()) {
			((ElementLocator) elementLocators.peek())
					.addContentLocator(locator);
		}
	}

	/**
	 * Add the attribute locator to the list of attribute locators of the
	 * currently scanned Element.
	 * 
	 * @param locator The locator of the Element Attribute currently scanned.
	 */
	public void attributeNameScaned(AttributeLocator locator) {
		if (!elementLocators.isEmpty()) {
			((ElementLocator) elementLocators.peek()).addAttributeLocator(locator);
		}
		this.attrLocator = locator;
	}

	/**
	 * Return the attribute locator of the currently scanned Element attribute
	 * that has the name <code>attributeName</code>
	 * 
	 * @param attributeName the qname of the attribute locator to be retrieved
	 * @return the attribute locator of the currently scanned Element attribute
	 *         that has the name <code>attributeName</code>
	 */
	public AttributeLocator getAttributeWithName(String attributeName) {
		AttributeLocator locator = null;

		if (!elementLocators.isEmpty()) {
			locator = ((ElementLocator) elementLocators.peek())
					.getAttributeWithName(attributeName);
		}
		return locator;
	}

	/**
	 * Return the attribute locator of the currently scanned Element attribute
	 * that has the value <code>attributeValue</code>
	 * 
	 * @param attributeValue The value of the attribute locator to be retrieved
	 * @return the attribute locator of the currently scanned Element attribute
	 *         that has the value <code>attributeValue</code>
	 */
	public AttributeLocator getAttributeWithValue(String attributeValue) {
		AttributeLocator locator = null;

		if (!elementLocators.isEmpty()) {
			locator = ((ElementLocator) elementLocators.peek())
					.getAttributeWithValue(attributeValue);
		}
		return locator;
	}

	/**
	 * Update the start location of the current element locator to mark
	 * <code>lineNumber</code> and <code>columnNumber</code>. This will
	 * mark the start content not the element start.
	 * 
	 * @param lineNumber The start line for the current element locator.
	 * @param columnNumber The start column for the current element locator.
	 */
	public void startElementScanned(int lineNumber, int columnNumber) {
		if (!elementLocators.isEmpty()) {
			ElementLocator scannedLocator = (ElementLocator) elementLocators
					.peek();
			scannedLocator.setContentStartLine(lineNumber);
			scannedLocator.setContentStartColumn(columnNumber);
		}
		this.attrLocator = null;
	}

	/**
	 * Return the current element locator.
	 * 
	 * @return the current element locator.
	 */
	public ElementLocator getCurrentElementLocator() {
		ElementLocator locator = null;

		if (!elementLocators.isEmpty()) {
			locator = (ElementLocator) elementLocators.peek();
		}
		return locator;
	}

	/**
	 * Return the list of the content locators of the current element locator.
	 * 
	 * @return the list of the content locators of the current element locator.
	 */
	public List getElementContentLocators() {
		List locators = null;

		if (!elementLocators.isEmpty()) {
			locators = ((ElementLocator) elementLocators.peek())
					.getElementContentLocators();
		}
		return locators;
	}

	/**
	 * Update the name location of the end of the scanned element name.
	 * 
	 * @param lineNumber The line number of the end of the scanned element name.
	 * @param columnNumber The column number of the end of the scanned element
	 *            name.
	 */
	public void elementNameScanned(int lineNumber, int columnNumber) {
		if (!elementLocators.isEmpty()) {
			ElementLocator scannedLocator = (ElementLocator) elementLocators
					.peek();
			scannedLocator.setNameEndLocation(lineNumber, columnNumber);
		}
	}

	/**
	 * @return Returns the current Error Key
	 */
	public String getErrorKey() {
		return currentErrorKey;
	}

	/**
	 * @return Returns the current error arguments.
	 */
	public Object[] getErrorArguments() {
		return currentErrorArguments;
	}

	/**
	 * @return Returns the last visited entity reference location.
	 */
	public XMLItemLocator getEntityLocator() {
		return entityLocator;
	}

	/**
	 * @return Returns the last visited external entity decl location.
	 */
	public XMLItemLocator getExternalEntityDeclLocator() {
		return externalEntityDeclLocator;
	}

	/**
	 * @return Returns the attribute locator for the currently scanned
	 *         attribute.
	 */
	public AttributeLocator getCurrentAttrLocator() {
		return attrLocator;
	}

	/**
	 * Delegate to the Xerces error reported method that will report the error
	 * that happened at the <code>location</code> specified and uses Xerces to
	 * load the message indicated by <code>key</code> argument.
	 * 
	 * @param location The place where this error occurred
	 * @param domain The domain within the messages bundles that the key belongs
	 *            to
	 * @param key The name of the error message from the Xerces error message
	 *            resources for the given <code>domain</code>
	 * @param arguments The optional arguments required to format the message.
	 * @param severity The severity of the error.
	 * @return The error message.
	 * @throws XNIException Throws if a fatal XNI error occurs.
	 */
	public String reportError(XMLLocator location, String domain, String key,
			Object[] arguments, short severity) throws XNIException {
		currentErrorKey = key;
		currentErrorArguments = arguments;
		return xercesErrorReporter.reportError(location, domain, key,
				arguments, severity);
	}

	/**
	 * Delegate to the Xerces error reported method that will report the error
	 * and uses Xerces to load the message indicated by <code>key</code>
	 * argument.
	 * 
	 * @param domain The domain within the messages bundles that the key belongs
	 *            to
	 * @param key The name of the error message from the Xerces error message
	 *            resources for the given <code>domain</code>
	 * @param arguments The optional arguments required to format the message.
	 * @param severity The severity of the error.
	 * @return The error message.
	 * @throws XNIException Throws if a fatal XNI error occurs.
	 */
	public String reportError(String domain, String key, Object[] arguments,
			short severity) throws XNIException {
		currentErrorKey = key;
		currentErrorArguments = arguments;
		return xercesErrorReporter.reportError(domain, key, arguments,
				severity);
	}

	/**
	 * Delegate to the Xerces error reported method that will report the error
	 * that happened at the <code>location</code> specified and uses Xerces to
	 * load the message indicated by <code>key</code> argument.
	 * 
	 * @param location The place where this error occurred
	 * @param domain The domain within the messages bundles that the key belongs
	 *            to
	 * @param key The name of the error message from the Xerces error message
	 *            resources for the given <code>domain</code>
	 * @param arguments The optional arguments required to format the message.
	 * @param severity The severity of the error.
	 * @param exception The inner wrapped exception that caused this to occur
	 * @return The error message.
	 * @throws XNIException Throws if a fatal XNI error occurs.
	 */
	public String reportError(XMLLocator location, String domain, String key,
			Object[] arguments, short severity, Exception exception)
			throws XNIException {
		currentErrorKey = key;
		currentErrorArguments = arguments;
		return xercesErrorReporter.reportError(location, domain, key,
				arguments, severity, exception);
	}

	/**
	 * Delegate to the Xerces error reported method that will report the error
	 * and uses Xerces to load the message indicated by <code>key</code>
	 * argument.
	 * 
	 * @param domain The domain within the messages bundles that the key belongs
	 *            to
	 * @param key The name of the error message from the Xerces error message
	 *            resources for the given <code>domain</code>
	 * @param arguments The optional arguments required to format the message.
	 * @param severity The severity of the error.
	 * @param exception The inner wrapped exception that caused this to occur
	 * @return The error message.
	 * @throws XNIException Throws if a fatal XNI error occurs.
	 */
	public String reportError(String domain, String key, Object[] arguments,
			short severity, Exception exception) throws XNIException {
		currentErrorKey = key;
		currentErrorArguments = arguments;
		return xercesErrorReporter.reportError(domain, key, arguments,
				severity, exception);
	}

	/**
	 * @see org.apache.xerces.impl.XMLErrorReporter#getMessageFormatter(java.lang.String)
	 *  
	 */
	public MessageFormatter getMessageFormatter(String domain) {
		return xercesErrorReporter.getMessageFormatter(domain);
	}

	/**
	 * @see org.apache.xerces.impl.XMLErrorReporter#setDocumentLocator(org.apache.xerces.xni.XMLLocator)
	 *  
	 */
	public void setDocumentLocator(XMLLocator locator) {
		xercesErrorReporter.setDocumentLocator(locator);
	}

	/**
	 * @see org.apache.xerces.impl.XMLErrorReporter#putMessageFormatter(java.lang.String,
	 *      org.apache.xerces.util.MessageFormatter)
	 *  
	 */
	public void putMessageFormatter(String domain, MessageFormatter formatter) {
		xercesErrorReporter.putMessageFormatter(domain, formatter);
	}

	/**
	 * @see org.apache.xerces.impl.XMLErrorReporter#removeMessageFormatter(java.lang.String)
	 *  
	 */
	public MessageFormatter removeMessageFormatter(String domain) {
		return xercesErrorReporter.removeMessageFormatter(domain);
	}

	/**
	 * @see org.apache.xerces.impl.XMLErrorReporter#reset(org.apache.xerces.xni.parser.XMLComponentManager)
	 *  
	 */
	public void reset(XMLComponentManager manager) throws XNIException {
		elementLocators.clear();
		entityLocator = null;
		externalEntityDeclLocator = null;
		attrLocator = null;
		currentValidatedAttribute = null;
		invalidIdRefLocator = null;
		xercesErrorReporter.reset(manager);
	}

	/**
	 * @see org.apache.xerces.impl.XMLErrorReporter#getRecognizedFeatures()
	 *  
	 */
	public String[] getRecognizedFeatures() {
		return xercesErrorReporter.getRecognizedFeatures();
	}

	/**
	 * @see org.apache.xerces.impl.XMLErrorReporter#setFeature(java.lang.String,
	 *      boolean)
	 *  
	 */
	public void setFeature(String featureId, boolean state)
			throws XMLConfigurationException {
		xercesErrorReporter.setFeature(featureId, state);
	}

	/**
	 * @see org.apache.xerces.impl.XMLErrorReporter#getFeature(java.lang.String)
	 *  
	 */
	public boolean getFeature(String featureId) throws XMLConfigurationException {
		return xercesErrorReporter.getFeature(featureId);
	}

	/**
	 * @see org.apache.xerces.impl.XMLErrorReporter#getRecognizedProperties()
	 *  
	 */
	public String[] getRecognizedProperties() {
		return xercesErrorReporter.getRecognizedProperties();
	}

	/**
	 * @see org.apache.xerces.impl.XMLErrorReporter#setProperty(java.lang.String,
	 *      java.lang.Object)
	 *  
	 */
	public void setProperty(String propertyId, Object value)
			throws XMLConfigurationException {
		xercesErrorReporter.setProperty(propertyId, value);
	}

	/**
	 * @see org.apache.xerces.impl.XMLErrorReporter#getFeatureDefault(java.lang.String)
	 *  
	 */
	public Boolean getFeatureDefault(String featureId) {
		return xercesErrorReporter.getFeatureDefault(featureId);
	}

	/**
	 * @see org.apache.xerces.impl.XMLErrorReporter#getPropertyDefault(java.lang.String)
	 *  
	 */
	public Object getPropertyDefault(String propertyId) {
		return xercesErrorReporter.getPropertyDefault(propertyId);
	}

	/**
	 * @see org.apache.xerces.impl.XMLErrorReporter#getErrorHandler()
	 *  
	 */
	public XMLErrorHandler getErrorHandler() {
		return xercesErrorReporter.getErrorHandler();
	}

	/**
	 * @see org.apache.xerces.impl.XMLErrorReporter#getSAXErrorHandler()
	 *  
	 */
	public ErrorHandler getSAXErrorHandler() {
		return xercesErrorReporter.getSAXErrorHandler();
	}

	/**
	 * Sets the current validated attribute qualified name to be
	 * <code>attrName</code>
	 * 
	 * @param attrName the new current validated attribute qualified name
	 */
	public void setCurrentValidatedAttribute(QName attrName) {
		this.currentValidatedAttribute = attrName;
	}

	/**
	 * Returns the attribute locator of the current validated attribute
	 * 
	 * @return the attribute locator of the current validated attribute
	 */
	public AttributeLocator getCurrentValidatedAttrLocator() {
		AttributeLocator attrLocator = null;
		if (currentValidatedAttribute != null) {
			attrLocator = getAttributeWithName(currentValidatedAttribute.rawname);
		}
		return attrLocator;
	}

	/**
	 * Set the invalidIdRefLocator member of this class to be the
	 * <code>locator</code>
	 * 
	 * @param locator the locator of an invalid IDREF
	 */
	public void setInvalidIdRefLocator(AttributeOrElementLocator locator) {
		invalidIdRefLocator = locator;
	}

	/**
	 * Returns the locator of the IDREF type attribute value or element content.
	 * 
	 * @return the locator of the IDREF type attribute value or element content.
	 */
	public AttributeOrElementLocator getInvalidIdRefLocator() {
		return invalidIdRefLocator;
	}
}
