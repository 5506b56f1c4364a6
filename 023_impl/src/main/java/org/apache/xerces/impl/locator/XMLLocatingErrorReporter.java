/*
 * Wraps an XMLErrorReporter and forwards reporting, message formatter, feature, property and
 * handler calls to it. Each reportError overload first stores the error key and arguments.
 * Alongside, it keeps a stack of ElementLocator objects for the elements currently open.
 * scanStartElement pushes one, and endElementScanned pops it. elementNameScanned,
 * attributeNameScaned, startElementScanned, the content callbacks and scanEndElement fill in
 * whichever element is on top. Lookups such as getAttributeWithName act on the top element and
 * return null when the stack is empty. It also keeps the last entity reference, external entity
 * declaration, attribute, validated attribute name, invalid ID reference and XSD element handed to
 * it.
 */
package org.apache.xerces.impl.locator;

import java.util.List;
import java.util.Stack;

import org.apache.xerces.impl.XMLErrorReporter;
import org.apache.xerces.impl.xs.opti.ElementImpl;
import org.apache.xerces.util.MessageFormatter;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLLocator;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLComponentManager;
import org.apache.xerces.xni.parser.XMLConfigurationException;
import org.apache.xerces.xni.parser.XMLErrorHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ErrorHandler;

/**
 * A wrapper that passes errors to the original error reporter and
 * collects the locations of the elements and attributes being scanned,
 * remembering the key and arguments of the last reported error.
 */



public class XMLLocatingErrorReporter extends XMLErrorReporter {

	/* SLF4J logger. */
	private static Logger logger = LoggerFactory.getLogger(XMLLocatingErrorReporter.class.getName());
	
	/**
	 * Receives every forwarded call; this class keeps only location and last-error data of its
	 * own.
	 */
	private XMLErrorReporter xercesErrorReporter;
	
	/**
	 * Overwritten by each reportError overload before it forwards the call. The key therefore
	 * stays readable even when the wrapped reporter throws an XNIException for a fatal error.
	 */
	private String currentErrorKey;
	private Object[] currentErrorArguments;
		
	/**
	 * The top of the stack is the innermost element still open; its parents lie below it in
	 * document order.
	 */
	private Stack<ElementLocator> elementLocators = new Stack<ElementLocator>();
	
	private XMLItemLocator entityLocator;
	
	private XMLItemLocator externalEntityDeclLocator;
	
	/**
	 * The last attribute name scanned in the current start tag; startElementScanned clears it once
	 * the tag is finished.
	 */
	private AttributeLocator attrLocator;
	
	private ElementImpl currentXSDErrorElement;
	private QName currentValidatedAttribute;
	private AttributeOrElementLocator invalidIdRefLocator;


	
	public XMLLocatingErrorReporter(XMLErrorReporter errorReporter) {
		this.xercesErrorReporter = errorReporter;
	}
	
	public ElementImpl getCurrentXSDErrorElement() {
		return this.currentXSDErrorElement;
	}
	
	public void setCurrentXSDErrorElement(ElementImpl currentErrorElement) {
		this.currentXSDErrorElement = currentErrorElement;
	}
	
	public void entityRefScanned(XMLItemLocator locator) {
		this.entityLocator = locator;
	}

	public void externalEntityDeclScanned(XMLItemLocator locator) {
		this.externalEntityDeclLocator = locator;
	}	
	
	public void scanStartElement(int elementNameStartLine,
			int elementNameStartColumn, String publicId, String systemId) {
		// Only the start of the element name is known here; elementNameScanned supplies its end
		// later.
		ElementLocator elementLocator = new ElementLocator(elementNameStartLine, elementNameStartColumn, publicId,systemId);
		this.elementLocators.push(elementLocator);
	}

	
	/**
	 * Writes the content end into the top element without popping it. This call must come before
	 * endElementScanned, or the end would be written to the parent element.
	 */
	public void scanEndElement(int elementContentEndLine,
			int elementContentEndColumn) {
		if ( !this.elementLocators.isEmpty() ) {
			ElementLocator elementLocator = this.elementLocators.peek();
			elementLocator.setContentEndLine(elementContentEndLine);
			elementLocator.setContentEndColumn(elementContentEndColumn);
		}
	}


	public void endElementScanned() {
		if ( !this.elementLocators.isEmpty() ) {
			this.elementLocators.pop();
		}
		else {
			// An unbalanced pop is logged with a fresh Exception so the stack trace shows the
			// caller; parsing goes on.
			logger.warn("The element locator stack is empty.",new Exception() );
		}
	}

	/**
	 * ElementLocator.addContentLocator merges a piece into the previous one when it starts where
	 * that one ended or at the same start. For example, a previous piece (2,5)-(2,10) and a new
	 * piece (2,10)-(3,1) become one piece (2,5)-(3,1).
	 */
	public void startContentScanned(XMLItemLocator elementContentLocator) {
		if ( !this.elementLocators.isEmpty() ) {
			ElementLocator elementLocator = this.elementLocators.peek();
			elementLocator.addContentLocator(elementContentLocator);
		}
	}
	
	public void elementContentScanned(XMLItemLocator elementContentLocator){		
		if ( !this.elementLocators.isEmpty() ) {
			ElementLocator elementLocator = this.elementLocators.peek();
			elementLocator.addContentLocator(elementContentLocator);
		}		
	}
	
	public void attributeNameScaned(AttributeLocator attribute) {
		if ( !this.elementLocators.isEmpty() ) {
			ElementLocator elementLocator = this.elementLocators.peek();
			elementLocator.addAttributeLocator(attribute);
		}
		// Kept as the current attribute even when no element is open, in which case it is attached
		// to none.
		this.attrLocator = attribute;
	}
	
	public AttributeLocator getAttributeWithName(String name) {
		AttributeLocator attributeLocator = null;
		if ( !this.elementLocators.isEmpty() ) {
			ElementLocator elementLocator = this.elementLocators.peek();
			attributeLocator = elementLocator.getAttributeWithName(name);
		}
		return attributeLocator;
	}

	public AttributeLocator getAttributeWithValue(String value) {
		AttributeLocator attributeLocator = null;
		if ( !this.elementLocators.isEmpty() ) {
			ElementLocator elementLocator = this.elementLocators.peek();
			attributeLocator = elementLocator.getAttributeWithValue(value);
		}
		return attributeLocator;
	}

	/**
	 * Marks where the element's content begins, just after its start tag, and ends the attribute
	 * phase of that tag.
	 */
	public void startElementScanned(int lineNumber, int columnNumber) {
		if ( !this.elementLocators.isEmpty() ) {
			ElementLocator elementLocator = this.elementLocators.peek();
			elementLocator.setContentStartLine(lineNumber);
			elementLocator.setContentStartColumn(columnNumber);
		}
		this.attrLocator = null;
	}

	public ElementLocator getCurrentElementLocator() {
		ElementLocator locator = null;
		if ( !this.elementLocators.isEmpty() ) {
			locator = this.elementLocators.peek();
		}
		return locator;
	}
	
	/**
	 * Returns the element's own list, not a copy. It is null when no element is open or when no
	 * content piece has been added yet.
	 */
	public List getElementContentLocators() {
		List locators = null;
		if ( !this.elementLocators.isEmpty() ) {
			ElementLocator elLocator = this.elementLocators.peek();
			locators = elLocator.getElementContentLocators();
		}
		return locators;
	}

	public void elementNameScanned(int lineNumber, int columnNumber) {
		if ( !this.elementLocators.isEmpty() ) {
			ElementLocator elLocator = this.elementLocators.peek();
			elLocator.setNameEndLocation(lineNumber, columnNumber);
		}
		
	}

	
	public String getErrorKey() {
		return this.currentErrorKey;
	}
	
	public Object[] getErrorArguments() {
		return this.currentErrorArguments;
	}
	
	public XMLItemLocator getEntityLocator() {
		return this.entityLocator;
	}

	public XMLItemLocator getExternalEntityDeclLocator() {
		return this.externalEntityDeclLocator;
	}

	public AttributeLocator getCurrentAttrLocator() {
		return this.attrLocator;
	}
	
	
	/**
	 * The key and arguments are stored for the later getErrorKey and getErrorArguments calls.
	 */
	public String reportError(XMLLocator location, String domain, String errorKey,
						      Object[] arguments, short severity) throws XNIException {
		this.currentErrorKey = errorKey;
		this.currentErrorArguments = arguments;
		return this.xercesErrorReporter.reportError(location, domain, errorKey, arguments, severity);
	}

	public String reportError(String domain, String key,
				               Object[] arguments, short severity)
    throws XNIException {
		this.currentErrorKey = key;
		this.currentErrorArguments = arguments;
		return  xercesErrorReporter.reportError(domain, key, arguments, severity);
	}

	
	public String reportError(XMLLocator location, String domain, String key,
				               Object[] arguments, short severity, Exception exception)
		throws XNIException {
		this.currentErrorKey = key;
		this.currentErrorArguments = arguments;
		return  xercesErrorReporter.reportError(location, domain, key, arguments, severity, exception);
	}
	

	public String reportError(String domain, String key,
								Object[] arguments, short severity, Exception exception)
	throws XNIException {
		this.currentErrorKey = key;
		this.currentErrorArguments = arguments;
		return xercesErrorReporter.reportError(domain, key, arguments, severity, exception);
	}
	
	public MessageFormatter getMessageFormatter(String domain) {
		return xercesErrorReporter.getMessageFormatter(domain);
	}

	public void setDocumentLocator(XMLLocator locator) {
		xercesErrorReporter.setDocumentLocator(locator);
	}

	public void putMessageFormatter(String domain,
			MessageFormatter messageFormatter) {
		xercesErrorReporter.putMessageFormatter(domain, messageFormatter);
	}

	public MessageFormatter removeMessageFormatter(String domain) {
		return xercesErrorReporter.removeMessageFormatter(domain);
	}

	/**
	 * Empties the element stack and the entity, attribute and ID reference locators before
	 * resetting the wrapped reporter. The XSD error element and the last error key and arguments
	 * are left as they are.
	 */
	public void reset(XMLComponentManager componentManager)
			throws XNIException {
		elementLocators.clear();
		entityLocator = null;
		externalEntityDeclLocator = null;
		attrLocator = null;
		currentValidatedAttribute = null;
		invalidIdRefLocator = null;
		xercesErrorReporter.reset(componentManager);
	}

	public String[] getRecognizedFeatures() {
		return xercesErrorReporter.getRecognizedFeatures();
	}

	public void setFeature(String featureId, boolean state)
			throws XMLConfigurationException {
		xercesErrorReporter.setFeature(featureId, state);
	}

	public boolean getFeature(String featureId)
			throws XMLConfigurationException {
		return xercesErrorReporter.getFeature(featureId);
	}

	public String[] getRecognizedProperties() {
		return xercesErrorReporter.getRecognizedProperties();
	}

	public void setProperty(String propertyId, Object value)
			throws XMLConfigurationException {
		xercesErrorReporter.setProperty(propertyId, value);
	}

	public Boolean getFeatureDefault(String featureId) {
		return xercesErrorReporter.getFeatureDefault(featureId);
	}

	public Object getPropertyDefault(String propertyId) {
		return xercesErrorReporter.getPropertyDefault(propertyId);
	}

	public XMLErrorHandler getErrorHandler() {
		return xercesErrorReporter.getErrorHandler();
	}

	public ErrorHandler getSAXErrorHandler() {
		return xercesErrorReporter.getSAXErrorHandler();
	}

	public void setCurrentValidatedAttribute(QName currentValidatedAttribute) {
		this.currentValidatedAttribute = currentValidatedAttribute;
	}

	/**
	 * Looks up the validated attribute by its raw name among the open element's attributes. A name
	 * such as "xs:type" matches on prefix and local name; a name without a prefix matches a
	 * prefixless attribute by its local name.
	 */
	public AttributeLocator getCurrentValidatedAttrLocator() {
		if ( currentValidatedAttribute != null ) {
			return getAttributeWithName(currentValidatedAttribute.rawname);
		}
		return null;
	}

	public void setInvalidIdRefLocator(AttributeOrElementLocator invalidIdRefLocator) {
		this.invalidIdRefLocator = invalidIdRefLocator;
	}

	public AttributeOrElementLocator getInvalidIdRefLocator() {
		return this.invalidIdRefLocator;
	}

}
