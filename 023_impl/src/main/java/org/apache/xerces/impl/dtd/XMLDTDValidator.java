package org.apache.xerces.impl.dtd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.xerces.impl.OxygenXercesParserConfigurationFeatures;
import org.apache.xerces.impl.XMLErrorReporter;
import org.apache.xerces.impl.locator.AttributeOrElementLocator;
import org.apache.xerces.impl.locator.XMLLocatingErrorReporter;
import org.apache.xerces.impl.msg.XMLMessageFormatter;
import org.apache.xerces.impl.validation.ValidationState;
import org.apache.xerces.impl.xs.IDRefLocatorStorer;
import org.apache.xerces.impl.xs.util.SimpleLocator;
import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.NamespaceContext;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLLocator;
import org.apache.xerces.xni.XMLString;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLComponentManager;
import org.apache.xerces.xni.parser.XMLConfigurationException;

/**
 * <p> This component checks the validity of an XML document. The
 * validation performed is dependent on the sequence of XMLDTDHandler
 * calls on this object. 
 *
 * @see <a href="package-summary.html#package_description">
 *      Document handling and DTD validation</a> in the org.apache.xerces.readme
 *      package documentation for more information
 *
 * @see <a href="http://www.w3.org/TR/REC-xml">Extensible Markup Language (XML) 1.0</a>
 *
 */
public class XMLDTDValidator extends XMLDTDValidatorXerces {

  // debugging

  private static boolean DEBUG = false;

  /** 
   * Creates a new instance of XMLDTDValidator. 
   */
  public XMLDTDValidator() {
    fValidationState = new ValidationState() {
      @Override
      public void addIdRef(String name) {
        idrefLocatorStorer.addIdRef(name);
        super.addIdRef(name);
      }
    };
  }

  /*
   * Data
   */
  private IDRefLocatorStorer idrefLocatorStorer = new IDRefLocatorStorer();
  private TemporaryDelegatingErrorReporter tmpDelegatingErrorReporter;
  
  /** 
   * Initializes the storer that keeps the locations of the IDRefs.
   */
  @Override
  public void startDocument(XMLLocator loc, String encoding, NamespaceContext namespaceContext, Augmentations augs) throws XNIException {
    idrefLocatorStorer.init(loc, fErrorReporter);
    super.startDocument(loc, encoding, namespaceContext, augs);
  }
  
  /**
   * Resets the component. When the DTD post validation feature is on,
   * validation is turned off.
   */
  @Override
  public void reset(XMLComponentManager componentManager) throws XMLConfigurationException {
    super.reset(componentManager);
    tmpDelegatingErrorReporter = new TemporaryDelegatingErrorReporter(fErrorReporter);
    
    try {
      boolean postValidation = componentManager.getFeature(OxygenXercesParserConfigurationFeatures.DTD_POST_VALIDATION_CONFIG_FEATURE);
      
      if (postValidation) {
        fValidation = false;
        fDynamicValidation = false;
      }
    } catch (XMLConfigurationException e) {
      // Feature not recognized.
    }    
  }

  /** 
   * An error reporter that delegates everything except the report of messages 
   * MSG_ELEMENT_WITH_ID_REQUIRED. This error will be reported using another error reporter
   * that knows the location where the IDREF was declared.
   * 
   *
   */
  private class TemporaryDelegatingErrorReporter extends XMLErrorReporter {
    private XMLErrorReporter delegate;
    
    private TemporaryDelegatingErrorReporter(XMLErrorReporter delegate) {
      this.delegate = delegate;
    }
    
    @Override
    public String reportError(String domain, String key, Object[] arguments, short severity) throws XNIException {
      if ("MSG_ELEMENT_WITH_ID_REQUIRED".equals(key) && arguments.length == 1) {
        AttributeOrElementLocator locator = idrefLocatorStorer.getLocatorForIdRef(arguments[0]);
        if (delegate instanceof XMLLocatingErrorReporter) {
          ((XMLLocatingErrorReporter)delegate).setInvalidIdRefLocator(locator);
          delegate.reportError(domain, key, arguments, severity);
          return "";
        } else {
          XMLLocator simpleLocator = null;
          if (locator != null) {
            simpleLocator = new SimpleLocator("", locator.getSystemId(), locator.getLineNumber(), locator.getColumnNumber());
          }
          
          return delegate.reportError(simpleLocator, domain, key, arguments, severity);
        }
      } else {
        return delegate.reportError(domain, key, arguments, severity);
      }
    }
    
    @Override
    public String reportError(XMLLocator location, String domain, String key,
        Object[] arguments, short severity) throws XNIException {
      return delegate.reportError(location, domain, key, arguments, severity);
    }
  }


  /*
   * XMLDocumentHandler methods
   */

  /**
   * Character content.
   * <p>
   * <strong>Note:</strong> This method is ignorant of ignorable
   * whitespace. If validation is turned on, then a more specific
   * <code>ignorableWhitespace</code> callback method will be called.
   * This method merely delegates the call to the next component in
   * the pipeline.
   */
  @Override
  public void characters(XMLString text, Augmentations augs) throws XNIException {

    boolean callNextCharacters = true;

    //
    // SAX2 ignorableWhitespace
    //
    boolean allWhiteSpace = true;
    for (int i = text.offset; i < text.offset + text.length; i++) {
      if (!isSpace(text.ch[i])) {
        allWhiteSpace = false;
        break;
      }
    }

    if (fInElementContent && allWhiteSpace && !fInCDATASection && fDocumentHandler != null) {
      fDocumentHandler.ignorableWhitespace(text, augs);
      callNextCharacters = false;
    }

    if (fPerformValidation) {

      if (fInElementContent) {
        //
        // Check if standalone document had ext. decl external white space
        //
        if (fGrammarBucket.getStandalone() && fDTDGrammar.getElementDeclIsExternal(fCurrentElementIndex) && allWhiteSpace) {
          fErrorReporter.reportError(XMLMessageFormatter.XML_DOMAIN, "MSG_WHITE_SPACE_IN_ELEMENT_CONTENT_WHEN_STANDALONE", null, XMLErrorReporter.SEVERITY_ERROR);
        }
        //
        // check for character data
        //
        if (!allWhiteSpace) {
          charDataInContent();
        }

        //Throw an error if the character came from a character reference and the current element has an empty content spec.
        if (augs != null && augs.getItem("CHAR_REF_PROBABLE_WS") == Boolean.TRUE) {
          fErrorReporter.reportError(XMLMessageFormatter.XML_DOMAIN, "MSG_CONTENT_INVALID_SPECIFIED", new Object[] {
              fCurrentElement.rawname, fDTDGrammar.getContentSpecAsString(fCurrentElementIndex), "character reference"}, XMLErrorReporter.SEVERITY_ERROR);
        } 
      }

      //
      // check for data in elements that are declared as EMPTY
      //
      if (fCurrentContentSpecType == XMLElementDecl.TYPE_EMPTY) {
        charDataInContent();
      }

    }

    //
    // character data is not allowed in element content
    //
    if (fPerformValidation && fCurrentContentSpecType == XMLElementDecl.TYPE_CHILDREN && !allWhiteSpace) {
      fErrorReporter.reportError(XMLMessageFormatter.XML_DOMAIN, "MSG_CONTENT_INVALID_UNEXPECTED_CHARACTERS", new Object[] { text}, XMLErrorReporter.SEVERITY_ERROR);
    }

    //
    // let next element in pipeline have the characters
    //
    if (callNextCharacters && fDocumentHandler != null) {

      fDocumentHandler.characters(text, augs);
    }

  } // characters(XMLString)

  /**
   * Validate attribute against declared DTD attribute.
   *
   *
   * @param element   The element QName.
   * @param attValue  The attribute value.
   * @param attributeDecl  The attribues element decl.
   */
  @Override
  protected void validateDTDattribute(QName element, String attValue, XMLAttributeDecl attributeDecl) throws XNIException {

    try {
      // Set the current validated attribute. If an IDREF problem will be reported,
      // we will update the locator of the IDREF object.
      if (fErrorReporter instanceof XMLLocatingErrorReporter) {
        ((XMLLocatingErrorReporter)fErrorReporter).setCurrentValidatedAttribute(attributeDecl.name);
      }
      super.validateDTDattribute(element, attValue, attributeDecl);
    } finally {
      if (fErrorReporter instanceof XMLLocatingErrorReporter) {
        // Remove the current validated attribute
        ((XMLLocatingErrorReporter)fErrorReporter).setCurrentValidatedAttribute(null);
      }
    }
  }

  // dump contents of arrays in a very brute force style
  private String dump(int[] array, int limit) {
    StringBuilder buf = new StringBuilder();
    for (int i = 0; i < limit; i++) {
      buf.append(array[i]);
      buf.append("  ");
    }
    return buf.toString();
  }

  // dump contents of arrays in a very brute force style
  private String dump(QName[] array, int limit) {
    StringBuilder buf = new StringBuilder();
    for (int i = 0; i < limit; i++) {
      buf.append(array[i].rawname);
      buf.append(" ");
    }
    return buf.toString();
  }

  // dump all important bits to stdout ...
  private void dumpState(QName element) {
    System.out.println();
    System.out.println("End element " + element);
    System.out.println();
    System.out.println(" fElementDepth " + fElementDepth);
    System.out.println(" fElementChildrenLength " + fElementChildrenLength);
    System.out.println(" fElementChildren " + dump(fElementChildren, fElementChildrenLength));
    System.out.println(" fElemOffStackCld " + dump(fElementChildrenOffsetStack, fElementChildrenLength));
    System.out.println(" fElemIndexStack  " + dump(fElementIndexStack, fElementDepth));
    System.out.println(" Checking parent '" + fElementQNamePartsStack[fElementDepth].rawname + "'");
    System.out.println(" Parent grammar " + fElementIndexStack[fElementDepth]);
    System.out.println(" Checking parent  " + fElementIndexStack[fElementDepth]);
    int parentChildrenOffset = fElementChildrenOffsetStack[fElementDepth] + 1;
    int parentChildrenLength = fElementChildrenOffsetStack[fElementDepth + 1] - fElementChildrenOffsetStack[fElementDepth];
    System.out.println(" Parent children offset " + parentChildrenOffset);
    System.out.println(" ParentChildrenLength " + parentChildrenLength);

    System.out.println(" Model for " + fElementQNamePartsStack[fElementDepth].rawname + " "
        + fDTDGrammar.getContentSpecAsString(fElementIndexStack[fElementDepth]));
    StringBuilder buf = new StringBuilder();
    for (int i = 0; i < parentChildrenLength; i++) {
      buf.append(fElementChildren[i + parentChildrenOffset].rawname);
      buf.append(" ");
    }
    System.out.println(" Seq: " + buf);

  }

  /** 
   * Handles end element.
   */
  @Override
  protected void handleEndElement(QName element, Augmentations augs, boolean isEmpty) throws XNIException {
    XMLErrorReporter originalErrorReporter = fErrorReporter;
    try {
      if (tmpDelegatingErrorReporter == null) {
        throw new XNIException("The temporary error reporter must not be null.");
      }
      fErrorReporter = tmpDelegatingErrorReporter;
      super.handleEndElement(element, augs, isEmpty);
    } finally {
      fErrorReporter = originalErrorReporter;
    }

    if (fPerformValidation && fCurrentElementIndex != -1 && fCurrentContentSpecType != -1 && fElementDepth >= 0) {

      if (DEBUG) {
        dumpState(element);
      }

      // Cull content of the parent and pass to content checker ...      
      int parentElementIndex = fElementIndexStack[fElementDepth];
      QName[] children = fElementChildren;
      int parentChildrenOffset = fElementChildrenOffsetStack[fElementDepth] + 1;
      int parentChildrenLength = fElementChildrenOffsetStack[fElementDepth + 1] - fElementChildrenOffsetStack[fElementDepth];
      //the value returned by the checkContent() call represents the index of the element on which we reached an error
      //in the content. This is needed to construct the exception message.
      int result = checkContent(parentElementIndex, children, parentChildrenOffset, parentChildrenLength);
      if (DEBUG) {
        System.out.println(" Result " + result + " " + fTempElementDecl.type);
        System.out.println(" Parent Children Lenght " + parentChildrenLength);
      }
      if (result != -1 && fTempElementDecl.type != XMLElementDecl.TYPE_EMPTY && result == parentChildrenLength - 1) {
        String contentSpec = fDTDGrammar.getContentSpecAsString(parentElementIndex);
        fErrorReporter.reportError(XMLMessageFormatter.XML_DOMAIN, "MSG_CONTENT_INVALID_UNEXPECTED_ELEMENT", new Object[] {
            fElementChildren[parentChildrenOffset + result].rawname, contentSpec == null ? "(#PCDATA)" : contentSpec},
            XMLErrorReporter.SEVERITY_ERROR);
      }
    }

  }

  // 
  // XMLDocumentSource methods
  //

  /**
   * Returns a list of feature identifiers that are recognized by
   * this component, including the DTD post validation feature.
   */
  @Override
  public String[] getRecognizedFeatures() {
    List<String> features = new ArrayList<String>(Arrays.asList(super.getRecognizedFeatures()));
    features.add(OxygenXercesParserConfigurationFeatures.DTD_POST_VALIDATION_CONFIG_FEATURE);
    return features.toArray(new String[0]);
  }
  
  /**
   * Returns the dtd grammar being validated against.
   */  
  public DTDGrammar getDTDGrammar() {
    return fDTDGrammar;
  }

} // class XMLDTDValidator
