/*
 * Xerces DOM builder factory that AxisSoapClient's constructor installs through a system property.
 */
package com.fenrirel.tsapi.axis;

public class XmlDocumentBuilderFactory extends org.apache.xerces.jaxp.DocumentBuilderFactoryImpl
{
}
