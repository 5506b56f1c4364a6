/*
 * Collects option-name string constants, with no state or methods. DEFAULT_FONT and FONT_ALIAS
 * have the same text as the like-named constants in ImageOptionKeys, so any code that compares
 * keys by string value treats the two sets' entries as the same key.
 */
package com.fenrirel.tsapi.api.option.hwx;

public class OptionKeys {

    public static final String ACCEPT_ALTERNATE_GRAPHICS = "acceptAlternateGraphics";
    public static final String DEFAULT_FONT = "defaultFont";
    public static final String FONT_ALIAS = "fontAlias";

    public static final String EMBEDDED_TYPE_TO_CONVERT = "embeddedTypeToConvert";

    public static final String EMBEDDED_TYPE_TO_EXTRACT = "embeddedTypeToExtract";
    public static final String REMOVE_FONT_GROUPS = "removeFontGroups";

    public static final String INCLUDE_TEXT_OFFSETS = "includeTextOffsets";
    public static final String XML_DEFINITION_METHOD = "xmlDefinitionMethod";
    public static final String XML_DEFINITION_LOCATION = "xmlDefinitionLocation";
    public static final String CHARACTER_ATTRIBUTES = "characterAttributes";
    public static final String PARAGRAPH_ATTRIBUTES = "paragraphAttributes";
    public static final String SUBSTREAM_ROOTS = "substreamRoots";
    }
