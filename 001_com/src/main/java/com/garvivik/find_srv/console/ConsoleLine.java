/*
 * One node of ConsoleBuffer's list, holding a line of text and the next node.
 */
package com.garvivik.find_srv.console;

public class ConsoleLine
{
    String text = null;
    ConsoleLine next = null;
}
