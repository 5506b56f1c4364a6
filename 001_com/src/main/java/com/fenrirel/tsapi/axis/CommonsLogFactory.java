/*
 * Commons Logging factory that AxisSoapClient's constructor installs through a system property.
 */
package com.fenrirel.tsapi.axis;

public class CommonsLogFactory extends org.apache.commons.logging.impl.LogFactoryImpl
{
}
