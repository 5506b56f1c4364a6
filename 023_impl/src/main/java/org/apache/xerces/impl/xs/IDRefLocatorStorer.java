package org.apache.xerces.impl.xs;

import java.util.HashMap;
import java.util.Map;

import org.apache.xerces.impl.XMLErrorReporter;
import org.apache.xerces.impl.locator.AttributeOrElementLocator;
import org.apache.xerces.impl.locator.ElementLocator;
import org.apache.xerces.impl.locator.XMLLocatingErrorReporter;
import org.apache.xerces.xni.XMLLocator;

/**
 * Keeps, for each IDREF value, the place where it was first declared, so that an IDREF without a
 * matching ID can be reported at the IDREF instead of at the end of the document.
 */
public class IDRefLocatorStorer {

  private XMLLocator locator;
  private XMLErrorReporter errorReporter;
  private final Map<String, AttributeOrElementLocator> locators = new HashMap<String, AttributeOrElementLocator>();

  /**
   * Starts a new document: forgets the IDREFs of the previous one.
   */
  public void init(XMLLocator locator, XMLErrorReporter errorReporter) {
    this.locator = locator;
    this.errorReporter = errorReporter;
    locators.clear();
  }

  /**
   * Records where an IDREF value is declared: the attribute being validated when the reporter
   * tracks attribute locations, else the parser's current position.
   */
  public void addIdRef(String name) {
    if (locators.containsKey(name)) {
      return;
    }
    AttributeOrElementLocator place = null;
    if (errorReporter instanceof XMLLocatingErrorReporter) {
      place = ((XMLLocatingErrorReporter) errorReporter).getCurrentValidatedAttrLocator();
    }
    if (place == null && locator != null) {
      place = new ElementLocator(locator.getLineNumber(), locator.getColumnNumber(),
          locator.getPublicId(), locator.getExpandedSystemId());
    }
    locators.put(name, place);
  }

  public AttributeOrElementLocator getLocatorForIdRef(Object idRef) {
    return locators.get(idRef);
  }
}
