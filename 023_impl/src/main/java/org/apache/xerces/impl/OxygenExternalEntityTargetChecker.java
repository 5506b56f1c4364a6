package org.apache.xerces.impl;

import java.util.List;

import org.apache.xerces.xni.XMLResourceIdentifier;

/**
 * Define the method implemented for checking if an external entity should be loaded or not by the parser.
 */
public interface OxygenExternalEntityTargetChecker {

  /**
   * Checks if the external entity is allowed to be loaded by the parser.
   * 
   * @param entityDescription The external entity description.
   * 
   * @return <code>true</code> if the external entity is allowed to be loaded by
   *         the parser, <code>false</code> otherwise.
   */
  boolean isAllowed(XMLResourceIdentifier entityDescription);

  /**
   * Create a checker from an object created from a property value. If no
   * property is provided, load all entities. If a list of folders is provided,
   * load file entities only from those folders.
   * 
   * @param property The property value.
   * 
   * @return The checker.
   */
  static OxygenExternalEntityTargetChecker createChecker(Object property) {
    if (property == null) {
      return createAllowAllChecker();
    }
    
    return new OxygenAllowlistExternalEntityTargetChecker((List<?>) property);
  }

  /**
   * Creates a checker that allows all external entities.
   * 
   * @return The checker.
   */
  static OxygenExternalEntityTargetChecker createAllowAllChecker() {
    return new OxygenAllowAllExternalEntityTargetChecker();
  }

}
