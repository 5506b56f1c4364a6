package com.zebra.rfid.api3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import llrpdevice.LlrpReaderDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading, writing, locking and killing tags, one by its EPC or those a filter lets through. */
@RunWith(RobolectricTestRunner.class)
public class AccessTest extends ReaderStandIn {
    final TagAccess access = new TagAccess();

    TagAccess.ReadAccessParams read(MEMORY_BANK bank, int offset, int count) {
        TagAccess.ReadAccessParams params = access.new ReadAccessParams();
        params.setMemoryBank(bank);
        params.setOffset(offset);
        params.setCount(count);
        return params;
    }

    TagAccess.WriteAccessParams write(MEMORY_BANK bank, int offset, long password, byte... data) {
        TagAccess.WriteAccessParams params = access.new WriteAccessParams();
        params.setMemoryBank(bank);
        params.setOffset(offset);
        params.setAccessPassword(password);
        params.setWriteData(data);
        params.setWriteDataLength(data.length / 2);
        return params;
    }

    /** Matches the tags whose EPC starts with the given hex digits. */
    static AccessFilter epcStartingWith(String hex) {
        TagPatternBase pattern = new TagPatternBase();
        pattern.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
        pattern.setBitOffset(32);
        pattern.setTagPattern(hex);
        pattern.setTagPatternBitCount(hex.length() * 4);
        byte[] mask = new byte[hex.length() / 2];
        java.util.Arrays.fill(mask, (byte) 0xFF);
        pattern.setTagMask(mask);
        pattern.setTagMaskBitCount(hex.length() * 4);
        AccessFilter filter = new AccessFilter();
        filter.TagPatternA = pattern;
        filter.setAccessFilterMatchPattern(FILTER_MATCH_PATTERN.A);
        return filter;
    }

    @Test
    public void readsAMemoryBankOfTheTagNamed() {
        TagData data = new TagData();
        assertEquals(RFIDResults.RFID_API_SUCCESS, rfidReader.performAccess(TAG2, null, read(MEMORY_BANK.MEMORY_BANK_TID, 0, 4), data));
        assertEquals(device.tag(TAG2).bank(2), data.getMemoryBankData().toUpperCase());
        assertEquals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS, data.getOpStatus());
    }

    @Test
    public void readsTheTagsAFilterLetsThrough() {
        rfidReader.performAccess("", epcStartingWith("E280"), read(MEMORY_BANK.MEMORY_BANK_TID, 0, 4), new TagData());
        TagData found = null;
        for (TagData data : LlrpReader.tagDataQueue) {
            if (data.getMemoryBankData() != null) {
                assertNull("one tag read", found);
                found = data;
            }
        }
        assertEquals(TAG3, found.tagID.toUpperCase());
        assertEquals(device.tag(TAG3).bank(2), found.getMemoryBankData().toUpperCase());
    }

    /** Runs the access sequence once over the tags in front of the reader. */
    void performSequence() {
        ((LlrpReader) reader).performOperation(AccessSequenceType.ACCESS_SEQUENCE, null, 0, null, null, null, null, new TagData(), false);
    }

    @Test
    public void anAccessSequenceRunTwiceReportsEachTagOnceARun() {
        TagAccess.Sequence.Operation operation = access.new Sequence().new Operation();
        operation.setAccessOperationCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ);
        operation.ReadAccessParams = read(MEMORY_BANK.MEMORY_BANK_TID, 0, 4);
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.initializeAccessSequence(0));
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.addOperationToAccessSequence(0, operation));
        performSequence();
        int firstRun = LlrpReader.tagDataQueue.size();
        assertTrue(firstRun > 0);
        LlrpReader.tagDataQueue.clear();
        performSequence();
        assertEquals(firstRun, LlrpReader.tagDataQueue.size());
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.deinitializeAccessSequence(0));

        // the next sequence starts without the operations of the last one
        LlrpReader.tagDataQueue.clear();
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.initializeAccessSequence(0));
        performSequence();
        assertEquals(0, LlrpReader.tagDataQueue.size());
    }

    @Test
    public void aBlockWriteSequenceRunTwiceWritesEachRun() {
        TagAccess.Sequence.Operation operation = access.new Sequence().new Operation();
        operation.setAccessOperationCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE);
        operation.BlockWriteAccessParams = write(MEMORY_BANK.MEMORY_BANK_USER, 0, 0, (byte) 0xBE, (byte) 0xEF);
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.initializeAccessSequence(0));
        assertEquals(RFIDResults.RFID_API_SUCCESS, reader.addOperationToAccessSequence(0, operation));
        performSequence();
        int firstRun = device.count(1, "BlockWriteCount");
        assertTrue(firstRun > 0);
        performSequence();
        assertEquals(2 * firstRun, device.count(1, "BlockWriteCount"));
        assertTrue(device.tag(TAG1).bank(3).startsWith("BEEF"));
    }

    @Test
    public void writesUserMemory() {
        TagData data = new TagData();
        assertEquals(RFIDResults.RFID_API_SUCCESS, rfidReader.performAccess(TAG1, null,
                write(MEMORY_BANK.MEMORY_BANK_USER, 2, 0, (byte) 0xCA, (byte) 0xFE, (byte) 0x12, (byte) 0x34), data));
        assertEquals("00000000CAFE123400000000", device.tag(TAG1).bank(3).substring(0, 24));
        assertEquals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS, data.getOpStatus());
        assertEquals(2, data.wordsWritten);
        assertEquals("0000000000000000", device.tag(TAG2).bank(3).substring(0, 16));
    }

    @Test
    public void writesTheTagsAFilterLetsThrough() {
        rfidReader.performAccess("", epcStartingWith("E280"), write(MEMORY_BANK.MEMORY_BANK_USER, 0, 0, (byte) 0xBE, (byte) 0xEF), new TagData());
        assertTrue(device.tag(TAG3).bank(3).startsWith("BEEF"));
        assertTrue(device.tag(TAG1).bank(3).startsWith("0000"));
    }

    @Test
    public void lockedMemoryTakesWritesOnlyWithTheAccessPassword() {
        TagAccess.LockAccessParams lock = access.new LockAccessParams();
        lock.setAccessPassword(ACCESS_PASSWORD);
        LOCK_PRIVILEGE[] privileges = new LOCK_PRIVILEGE[5];
        privileges[LOCK_DATA_FIELD.LOCK_USER_MEMORY.getValue()] = LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE;
        lock.setLockPrivilege(privileges);
        TagData locked = new TagData();
        rfidReader.performAccess(TAG2, null, lock, locked);
        assertEquals(LlrpReaderDevice.LOCKED, device.tag(TAG2).lockState(4));
        assertEquals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS, locked.getOpStatus());

        TagData refused = new TagData();
        rfidReader.performAccess(TAG2, null, write(MEMORY_BANK.MEMORY_BANK_USER, 0, 0, (byte) 0xAB, (byte) 0xCD), refused);
        assertTrue(device.tag(TAG2).bank(3).startsWith("0000"));
        assertEquals(ACCESS_OPERATION_STATUS.ACCESS_TAG_MEMORY_LOCKED_ERROR, refused.getOpStatus());
        rfidReader.performAccess(TAG2, null, write(MEMORY_BANK.MEMORY_BANK_USER, 0, ACCESS_PASSWORD, (byte) 0xAB, (byte) 0xCD), new TagData());
        assertTrue(device.tag(TAG2).bank(3).startsWith("ABCD"));
    }

    @Test
    public void locksTheTagsAFilterLetsThrough() {
        TagAccess.LockAccessParams lock = access.new LockAccessParams();
        lock.getLockPrivilege()[LOCK_DATA_FIELD.LOCK_USER_MEMORY.getValue()] = LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK;
        rfidReader.performAccess("", epcStartingWith("E280"), lock, new TagData());
        assertEquals(LlrpReaderDevice.PERMALOCKED, device.tag(TAG3).lockState(4));
        assertEquals(LlrpReaderDevice.UNLOCKED, device.tag(TAG1).lockState(4));
        rfidReader.performAccess(TAG3, null, write(MEMORY_BANK.MEMORY_BANK_USER, 0, 0, (byte) 0xAB, (byte) 0xCD), new TagData());
        assertTrue(device.tag(TAG3).bank(3).startsWith("0000"));
    }

    @Test
    public void killsTheTagNamedWithItsKillPassword() {
        TagAccess.KillAccessParams kill = access.new KillAccessParams();
        kill.setKillPassword(0x01020304L);
        rfidReader.performAccess(TAG1, null, kill, new TagData());
        assertTrue(!device.tag(TAG1).isKilled());
        kill.setKillPassword(KILL_PASSWORD);
        rfidReader.performAccess(TAG1, null, kill, new TagData());
        assertTrue(device.tag(TAG1).isKilled());
        assertTrue(!device.tag(TAG2).isKilled());
    }

    @Test
    public void killsTheTagsAFilterLetsThrough() {
        TagAccess.KillAccessParams kill = access.new KillAccessParams();
        kill.setKillPassword(KILL_PASSWORD);
        rfidReader.performAccess("", epcStartingWith("300833B2DDD9014000000002"), kill, new TagData());
        assertTrue(device.tag(TAG2).isKilled());
        assertTrue(!device.tag(TAG1).isKilled());
    }
}
