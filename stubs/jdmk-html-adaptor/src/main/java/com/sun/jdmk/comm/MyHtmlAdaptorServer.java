// Stand-in for com.sun.jdmk.comm.MyHtmlAdaptorServer (not served by any registry):
// OpenDMK's HtmlAdaptorServer under the name the HTML console uses.
package com.sun.jdmk.comm;

public class MyHtmlAdaptorServer extends HtmlAdaptorServer {
}
