package org.apache.xerces.impl;

/**
 * Oxygen configuration features of the Xerces XML Parser.
 */
public interface OxygenXercesParserConfigurationFeatures {


    /*
     * The prefix for the Oxygen features.
     */
    public static final String OXYGEN_FEATURE_PREFIX = "http://oxygenxml.com/xml/features/";

    /**
     * The Xinclude location feature id (http://oxygenxml.com/xml/features/xinclude/location).
     */
    public static final String XINCLUDE_LOCATION_FEATURE = "xinclude/location";


    /**
     * The DTD post validation feature id (http://oxygenxml.com/xml/features/dtd/post_validation).
     */
    public static final String DTD_POST_VALIDATION_FEATURE = "dtd/post_validation";



    /**
     *  Disables default values in elements.
     *  
     *  The feature id (http://oxygenxml.com/xml/features/elementDefaultValues/disable).
     */

    public static final String DISABLE_ELEMENT_DEFAULT_VALUES = "elementDefaultValues/disable";
    
    
    
    /**
     *  Considers xml:base as an unspecified attribute.
     *  
     *  The feature id (http://oxygenxml.com/xml/features/xmlBase/unspecified).
     */

    public static final String CONSIDER_XML_BASE_AS_UNSPECIFIED_ATTRIBUTE="xmlBase/unspecified";
    
    
        
    /**
     * The ignore absolute file system entities feature id (http://oxygenxml.com/xml/features/ignore-absolute-file-system-entities).
     */
    public static final String IGNORE_ABSOLUTE_FILE_SYSTEM_ENTITIES = "ignore-absolute-file-system-entities";

    
        /**
     * The fully read http streams feature id (http://oxygenxml.com/xml/features/fully-read-http-strems).
     */
    public static final String FULLY_READ_HTTP_STREAMS = "fully-read-http-strems";

    /**
     * The full Xinclude location feature (http://oxygenxml.com/xml/features/xinclude/location).
     */
    public static final String XINCLUDE_FEATURE_ADD_LOCATION_INFO = OXYGEN_FEATURE_PREFIX + XINCLUDE_LOCATION_FEATURE;


    /**
     * The XML Base Unspecified feature (http://oxygenxml.com/xml/features/xmlBase/unspecified).
     */
    public static final String XML_BASE_UNSPECIFIED_FEATURE = OXYGEN_FEATURE_PREFIX + CONSIDER_XML_BASE_AS_UNSPECIFIED_ATTRIBUTE;
    
    
    
    /**
     * The full DTD post validation feature (http://oxygenxml.com/xml/features/dtd/post_validation).
     */
    public static final String DTD_POST_VALIDATION_CONFIG_FEATURE = OXYGEN_FEATURE_PREFIX + DTD_POST_VALIDATION_FEATURE;



    /**
     * The Disable Element Default Values feature (http://oxygenxml.com/xml/features/elementDefaultValues/disable).
     */
    public static final String DISABLE_ELEMENT_DEFAULT_VALUES_CONFIG_FEATURE = OXYGEN_FEATURE_PREFIX + DISABLE_ELEMENT_DEFAULT_VALUES;



    /**
     * 
     * The full ignore absolute file system entities feature (http://oxygenxml.com/xml/features/ignore-absolute-file-system-entities).
     */
    public static final String IGNORE_ABSOLUTE_FILE_SYSTEM_ENTITIES_FEATURE = OXYGEN_FEATURE_PREFIX + IGNORE_ABSOLUTE_FILE_SYSTEM_ENTITIES;

    
    
        /**
     * 
     * The full fully read http streams feature (http://oxygenxml.com/xml/features/fully-read-http-strems).
     */
    public static final String FULLY_READ_HTTP_STREAMS_FEATURE = OXYGEN_FEATURE_PREFIX + FULLY_READ_HTTP_STREAMS;

    
    
    /**
     * The block cross protocol system entities feature id
     * (http://oxygenxml.com/xml/features/block-cross-protocol-system-entities).
     */
    public static final String BLOCK_CROSS_PROTOCOL_SYSTEM_ENTITIES = "block-cross-protocol-system-entities";
    public static final String BLOCK_CROSS_PROTOCOL_SYSTEM_ENTITIES_FEATURE = OXYGEN_FEATURE_PREFIX + BLOCK_CROSS_PROTOCOL_SYSTEM_ENTITIES;
    
    
    
    /**
     * All Oxygen features.
     */
    public static final String[] OXYGEN_FEATURES_ARRAY = new String[] {
    
    
          XINCLUDE_LOCATION_FEATURE,
          DTD_POST_VALIDATION_FEATURE,
          DISABLE_ELEMENT_DEFAULT_VALUES,
          CONSIDER_XML_BASE_AS_UNSPECIFIED_ATTRIBUTE,
          BLOCK_CROSS_PROTOCOL_SYSTEM_ENTITIES,
          IGNORE_ABSOLUTE_FILE_SYSTEM_ENTITIES,
          FULLY_READ_HTTP_STREAMS
    
          
    };
    
    
}
