package org.apache.xerces.impl.locator;

import org.xml.sax.Locator;

/**
 * Gives the file location of an attribute or of an element.
 */


public interface AttributeOrElementLocator extends Locator {



}
