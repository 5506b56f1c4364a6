/*
 * Shared string identifiers for output formats, each a distinct value prefixed fi_, so classes
 * that implement or reference this interface use these constants instead of repeating the
 * literals.
 */
package com.miredex.converter;

public interface FormatTypes {

    public static final String htmlType = "fi_html";
    public static final String wmlType = "fi_wml";
    public static final String hdmlType = "fi_hdml";
    public static final String xhtmlbType = "fi_xhtmlb";
    public static final String chtmlType = "fi_chtml";
    public static final String textType = "fi_text";
    public static final String wirelessHtmlType = "fi_wirelesshtml";
	public static final String searchmlType = "fi_searchml";
	public static final String pagemlType = "fi_pageml";
	public static final String xmlFlexiondoc4Type = "fi_xml_flexiondoc4";

}
