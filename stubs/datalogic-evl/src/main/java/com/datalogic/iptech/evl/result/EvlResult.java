// Stand-in for the EVL library's EvlResult (Datalogic, served by no registry): one decoded symbol.
package com.datalogic.iptech.evl.result;

public class EvlResult {
    public byte[] stringValue;
    public int stringLength;
    public int symbology;
}
