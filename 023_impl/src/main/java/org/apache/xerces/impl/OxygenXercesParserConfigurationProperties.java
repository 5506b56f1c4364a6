package org.apache.xerces.impl;

/**
 * Define the Oxygen custom properties that control the behavior of the XMLParser.
 */
public final class OxygenXercesParserConfigurationProperties {

  /**
   * Hidden constructor of properties class.
   */
  private OxygenXercesParserConfigurationProperties() { }

  /**
   * The prefix for the Oxygen properties.
   */  
  public static final String OXYGEN_PROPERTY_PREFIX = "http://oxygenxml.com/xml/properties/";
  
  /**
   * The XML parser property for the loadable folder targets.
   */
  public static final String EXTERNAL_ENTITY_TARGET_FOLDER_ALLOWLIST = OXYGEN_PROPERTY_PREFIX + "external-entities-target-folder-allowlist";
  
}
