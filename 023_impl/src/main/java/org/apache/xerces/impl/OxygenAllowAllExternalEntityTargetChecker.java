package org.apache.xerces.impl;

import org.apache.xerces.xni.XMLResourceIdentifier;

/**
 * This implementation of the checker allows all external entities to be loaded
 * by the XML parser.
 */
public class OxygenAllowAllExternalEntityTargetChecker implements OxygenExternalEntityTargetChecker {

  /**
   * Allow to load the external entity.
   * 
   * @param entityDescription The external entity to check.
   * 
   * @return <code>true</code>
   */
  @Override
  public boolean isAllowed(XMLResourceIdentifier entityDescription) {
    return true;
  }

}
