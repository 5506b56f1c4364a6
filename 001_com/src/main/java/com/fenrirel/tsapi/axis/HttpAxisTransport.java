/*
 * Axis HTTP sender subclass that adds no behaviour of its own.
 */
package com.fenrirel.tsapi.axis;

import org.apache.axis.transport.http.HTTPSender;

public class HttpAxisTransport extends HTTPSender
{
}
