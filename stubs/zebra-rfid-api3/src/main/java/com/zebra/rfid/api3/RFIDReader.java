// Stand-in for RFIDReader of Zebra's RFID API3 SDK (an AAR outside any registry): the SDK's entry.
// It creates the LLRP back end (LlrpReader, which the program holds), connects it to the reader's
// host name or address and reads the reader's capabilities; the calls of an app go to that back end,
// through Actions (inventory, the tags reported, tag writes) or getReaderBase(), and tag access is
// put together here as the SDK's tag access calls do.
package com.zebra.rfid.api3;

public class RFIDReader {
    public static final RFIDLogger LOGGER = RFIDLogger.getLogger("RFIDReader");
    /** Receive time (ms) of LLRP transactions; the back end sets it. */
    public static int m_defaultLLRPTransactReceiveRespTime = 5000;

    private final String hostName;
    private ReaderBase reader;
    /** What the reader can do, read from it on connect. */
    public final ReaderCapabilities ReaderCapabilities = new ReaderCapabilities();
    /** The reader's actions: inventories, the tags they report, tag writes. */
    public final Actions Actions = new Actions();

    public RFIDReader(String hostName) {
        this.hostName = hostName;
    }

    /** Creates the LLRP back end, which starts its message thread, connects it over LLRP and reads the reader's capabilities. */
    public RFIDResults connect() throws ReflectiveOperationException {
        Class<?> backEnd = Class.forName("com.zebra.rfid.api3.LlrpReader");
        reader = (ReaderBase) backEnd.getDeclaredConstructor().newInstance();
        RFIDResults result = reader.connect2(hostName);
        if (result == RFIDResults.RFID_API_SUCCESS) {
            reader.loadReaderCapabilities(0, ReaderCapabilities);
            // each pre-filter is one of the reader's select filters of an antenna's inventory
            ReaderCapabilities.maxPreFilters = ReaderCapabilities.maxSelectFilters;
            // each operation of an access sequence is one op spec of the reader's access spec
            ReaderCapabilities.maxAccessSequenceOperations = ReaderCapabilities.maxOpSpecsPerAccessSpec;
        }
        return result;
    }

    /** The back end that carries out the calls, once connected. */
    public ReaderBase getReaderBase() {
        return reader;
    }

    /**
     * Reads, writes, locks or kills (by the kind of params) the tag with the given EPC, or with an
     * empty one each tag the filter lets through; the results come in tagData.
     */
    public RFIDResults performAccess(String tagId, AccessFilter filter, Object params, TagData tagData) {
        AccessOperation operation = new AccessOperation();
        if (params instanceof TagAccess.ReadAccessParams) {
            operation.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ;
            operation.readAccessParams = operation.readParams = operation.readSpec = (TagAccess.ReadAccessParams) params;
        } else if (params instanceof TagAccess.WriteAccessParams) {
            operation.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE;
            operation.writeAccessParams = operation.writeParams = operation.writeSpec = (TagAccess.WriteAccessParams) params;
        } else if (params instanceof TagAccess.LockAccessParams) {
            operation.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK;
            operation.lockAccessParams = operation.lockParams = (TagAccess.LockAccessParams) params;
        } else {
            operation.opCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL;
            operation.killAccessParams = operation.killParams = (TagAccess.KillAccessParams) params;
        }
        operation.operationCode = operation.opCode;
        return reader.performAccessOperation(5000, tagId, operation, filter, null, null, tagData, null, 0, false, true, filter != null);
    }

    public void disconnect() {
        if (reader != null) {
            reader.disconnect();
            reader = null;
        }
    }

    public class Actions {
        public final Inventory Inventory = new Inventory();
        public final TagAccess TagAccess = new TagAccess(RFIDReader.this);

        /** At most count of the tags reported since the last call, or null when there are none. */
        public TagData[] getReadTags(int count) {
            return reader.getReadTags(0, null, count, false);
        }
    }

    public class Inventory {
        /** Starts an inventory on every antenna with the reader's trigger settings. */
        public RFIDResults perform() {
            return reader.startInventory(0, null, null, null);
        }

        public RFIDResults stop() {
            return reader.stopInventory(0);
        }
    }
}
