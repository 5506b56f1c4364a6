/*
 * Xerces SAX parser factory that AxisSoapClient's constructor installs through a system property.
 */
package com.fenrirel.tsapi.axis;

public class XmlSaxParserFactory extends org.apache.xerces.jaxp.SAXParserFactoryImpl
{
}
