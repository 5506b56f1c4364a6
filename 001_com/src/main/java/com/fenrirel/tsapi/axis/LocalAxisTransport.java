/*
 * Axis in-process local sender subclass that adds no behaviour of its own.
 */
package com.fenrirel.tsapi.axis;

public class LocalAxisTransport extends org.apache.axis.transport.local.LocalSender
{
}
