// Stand-in for RFIDReader of Zebra's RFID API3 SDK (an AAR outside any registry): the SDK's entry.
// It creates the LLRP back end (LlrpReader, which the program holds) and connects it to the
// reader's host name or address.
package com.zebra.rfid.api3;

public class RFIDReader {
    public static final RFIDLogger LOGGER = RFIDLogger.getLogger("RFIDReader");
    /** Receive time (ms) of LLRP transactions; the back end sets it. */
    public static int m_defaultLLRPTransactReceiveRespTime = 5000;

    private final String hostName;
    private ReaderBase reader;

    public RFIDReader(String hostName) {
        this.hostName = hostName;
    }

    /** Creates the LLRP back end, which starts its message thread, and connects it over LLRP. */
    public RFIDResults connect() throws ReflectiveOperationException {
        Class<?> backEnd = Class.forName("com.zebra.rfid.api3.LlrpReader");
        reader = (ReaderBase) backEnd.getDeclaredConstructor().newInstance();
        return reader.connect2(hostName);
    }

    public void disconnect() {
        if (reader != null) {
            reader.disconnect();
            reader = null;
        }
    }
}
