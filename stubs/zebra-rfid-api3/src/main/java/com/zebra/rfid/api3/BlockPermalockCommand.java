// Stand-in for BlockPermalockCommand of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class BlockPermalockCommand {
    public short maskLength;
    public byte[] mask;
}
