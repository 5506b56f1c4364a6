// Stand-in for TagAccess of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader and the RFD8500 reader use.
package com.zebra.rfid.api3;

public class TagAccess {
    private RFIDReader reader;

    public TagAccess() {
    }

    /** The reader's Actions.TagAccess, whose calls go to that reader. */
    TagAccess(RFIDReader reader) {
        this.reader = reader;
    }

    /** Writes to the tag with the given EPC, or with an empty one to the tags the filter lets through. */
    public RFIDResults writeWait(String tagId, WriteAccessParams params, AccessFilter filter, TagData tagData) {
        return reader.performAccess(tagId, filter, params, tagData);
    }

    public class ReadAccessParams {
        private long accessPassword;
        private MEMORY_BANK memoryBank;
        private int offset;
        private int count;

        public long getAccessPassword() {
            return accessPassword;
        }

        public void setAccessPassword(long accessPassword) {
            this.accessPassword = accessPassword;
        }

        public MEMORY_BANK getMemoryBank() {
            return memoryBank;
        }

        public void setMemoryBank(MEMORY_BANK memoryBank) {
            this.memoryBank = memoryBank;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /** The count given in bytes; the access works in 16-bit words. */
        public void setByteCount(int byteCount) {
            this.count = byteCount / 2;
        }

        /** The offset given in bytes; the access works in 16-bit words. */
        public void setByteOffset(int byteOffset) {
            this.offset = byteOffset / 2;
        }
    }

    public class WriteAccessParams {
        private long accessPassword;
        private MEMORY_BANK memoryBank;
        private int offset;
        private byte[] writeData;
        private int writeDataLength;

        public long getAccessPassword() {
            return accessPassword;
        }

        public void setAccessPassword(long accessPassword) {
            this.accessPassword = accessPassword;
        }

        public MEMORY_BANK getMemoryBank() {
            return memoryBank;
        }

        public void setMemoryBank(MEMORY_BANK memoryBank) {
            this.memoryBank = memoryBank;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public byte[] getWriteData() {
            return writeData;
        }

        public void setWriteData(byte[] writeData) {
            this.writeData = writeData;
        }

        public int getWriteDataLength() {
            return writeDataLength;
        }

        public void setWriteDataLength(int writeDataLength) {
            this.writeDataLength = writeDataLength;
        }

        /** The offset given in bytes; the access works in 16-bit words. */
        public void setByteOffset(int byteOffset) {
            this.offset = byteOffset / 2;
        }

        /** The data to write as hex text. */
        public String getStringWriteData() {
            StringBuilder text = new StringBuilder();
            for (byte b : writeData) {
                text.append(String.format("%02X", b & 0xFF));
            }
            return text.toString();
        }
    }

    public class WriteSpecificFieldAccessParams {
        private long accessPassword;
        private byte[] writeData;
        private int writeDataLength;

        public long getAccessPassword() {
            return accessPassword;
        }

        public void setAccessPassword(long accessPassword) {
            this.accessPassword = accessPassword;
        }

        public byte[] getWriteData() {
            return writeData;
        }

        public void setWriteData(byte[] writeData) {
            this.writeData = writeData;
        }

        public int getWriteDataLength() {
            return writeDataLength;
        }

        public void setWriteDataLength(int writeDataLength) {
            this.writeDataLength = writeDataLength;
        }
    }

    public class LockAccessParams {
        private long accessPassword;
        private LOCK_PRIVILEGE[] lockPrivilege = new LOCK_PRIVILEGE[5];

        public long getAccessPassword() {
            return accessPassword;
        }

        public void setAccessPassword(long accessPassword) {
            this.accessPassword = accessPassword;
        }

        public LOCK_PRIVILEGE[] getLockPrivilege() {
            return lockPrivilege;
        }

        public void setLockPrivilege(LOCK_PRIVILEGE[] lockPrivilege) {
            this.lockPrivilege = lockPrivilege;
        }
    }

    public class KillAccessParams {
        private long killPassword;

        public long getKillPassword() {
            return killPassword;
        }

        public void setKillPassword(long killPassword) {
            this.killPassword = killPassword;
        }
    }

    public class BlockEraseAccessParams {
        private long accessPassword;
        private MEMORY_BANK memoryBank;
        private int offset;
        private int count;

        public long getAccessPassword() {
            return accessPassword;
        }

        public void setAccessPassword(long accessPassword) {
            this.accessPassword = accessPassword;
        }

        public MEMORY_BANK getMemoryBank() {
            return memoryBank;
        }

        public void setMemoryBank(MEMORY_BANK memoryBank) {
            this.memoryBank = memoryBank;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public class BlockPermalockAccessParams {
        private long accessPassword;
        private MEMORY_BANK memoryBank;
        private int offset;
        private int count;
        private boolean readLock;
        private byte[] mask;
        private int maskLength;

        public long getAccessPassword() {
            return accessPassword;
        }

        public void setAccessPassword(long accessPassword) {
            this.accessPassword = accessPassword;
        }

        public MEMORY_BANK getMemoryBank() {
            return memoryBank;
        }

        public void setMemoryBank(MEMORY_BANK memoryBank) {
            this.memoryBank = memoryBank;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean getReadLock() {
            return readLock;
        }

        public void setReadLock(boolean readLock) {
            this.readLock = readLock;
        }

        public byte[] getMask() {
            return mask;
        }

        public void setMask(byte[] mask) {
            this.mask = mask;
        }

        public int getMaskLength() {
            return maskLength;
        }

        public void setMaskLength(int maskLength) {
            this.maskLength = maskLength;
        }
    }

    public class RecommissionAccessParams {
        private long killPassword;
        private RECOMMISSION_OPERATION_CODE opCode;

        public long getKillPassword() {
            return killPassword;
        }

        public void setKillPassword(long killPassword) {
            this.killPassword = killPassword;
        }

        public RECOMMISSION_OPERATION_CODE getOpCode() {
            return opCode;
        }

        public void setOpCode(RECOMMISSION_OPERATION_CODE opCode) {
            this.opCode = opCode;
        }
    }

    /** Vendor-specific access LlrpReader only hands on. */
    public class ChangeConfigParams {
    }

    /** Vendor-specific access LlrpReader only hands on. */
    public class QTReadAccessParams {
    }

    /** Vendor-specific access LlrpReader only hands on. */
    public class QTWriteAccessParams {
    }

    /** Vendor-specific access LlrpReader only hands on. */
    public class ReadProtectParams {
    }

    /** Vendor-specific access LlrpReader only hands on. */
    public class ResetReadProtectParams {
    }

    /** Vendor-specific access LlrpReader only hands on. */
    public class SetEASParams {
    }

    public class Sequence {
        /** One operation of an access sequence. */
        public class Operation {
            public int accessOpIndex;
            public ReadAccessParams ReadAccessParams;
            public WriteAccessParams WriteAccessParams;
            public WriteAccessParams BlockWriteAccessParams;
            public LockAccessParams LockAccessParams;
            public KillAccessParams KillAccessParams;
            public BlockEraseAccessParams BlockEraseAccessParams;
            public BlockPermalockAccessParams BlockPermaLockAccessParams;
            public RecommissionAccessParams RecommisionAccessParams;
            public ChangeConfigParams ChangeConfigParams;
            public QTReadAccessParams QTReadAccessParams;
            public QTWriteAccessParams QTWriteAccessParams;
            public ReadProtectParams ReadProtectParams;
            public ResetReadProtectParams ResetReadProtectParams;
            public SetEASParams SetEASParams;
            private ACCESS_OPERATION_CODE accessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_NONE;

            public ACCESS_OPERATION_CODE getAccessOperationCode() {
                return accessOperationCode;
            }

            public void setAccessOperationCode(ACCESS_OPERATION_CODE accessOperationCode) {
                this.accessOperationCode = accessOperationCode;
            }
        }
    }
}
