package com.fenrirel.tsapi.axis;

import org.apache.axis.transport.http.i;

public class HttpAxisTransport extends i
{
}
