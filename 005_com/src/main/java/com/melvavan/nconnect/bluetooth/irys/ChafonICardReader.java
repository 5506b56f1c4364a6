/*
 * Drives a BLE RFID reader that speaks a length-prefixed binary protocol: startProcessing starts a
 * thread that sends an inventory frame with a CRC every 50 ms until a stop flag is set. Replies
 * arrive through handleData (hex text) or handleDataBytes (raw bytes). Each appends to a static
 * buffer, cuts out every frame whose length byte says it is complete, and hands it to a new parser
 * thread. The parser checks bytes 2 and 3, pulls out the tag entries, and passes each tag ID to
 * the listeners. initializeScanning clears the buffers, and terminateScanning and stopProcessing
 * set the stop flag.
 */
package com.melvavan.nconnect.bluetooth.irys;

import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.RfidEventListener;
import com.melvavan.nconnect.bluetooth.AndroidBleConnector;
import com.melvavan.nconnect.bluetooth.BleRfidReader;
import com.melvavan.nconnect.util.DatatypeConvertor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ChafonICardReader extends BleRfidReader implements Runnable{

    /**
     * Hex text not yet consumed by handleData. It is static, so every instance shares it, and it
     * holds a partial frame between calls until more characters arrive.
     */
    public static String receivedDataString = "";
    /**
     * Raw bytes not yet consumed by handleDataBytes, or null when there are none. It is also
     * static, and handleDataBytes reaches it through this.
     */
    public static byte[] receivedDataBytes = null;
    /**
     * Volatile because stopProcessing and terminateScanning write it on the caller's thread while
     * the processor thread reads it in run.
     */
    private volatile boolean stopped = false;

    private boolean readInProcess;

    private Thread processor;

    /**
     * Reader address copied into byte 1 of each inventory frame.
     */
    public static byte comAddress = 0;
    public static long CmdTime = 500;

    public static final byte GET_READER_INFO_COMMAND        = 0x21;
    public static final byte INVENTORY_G2_COMMAND        = 0x01;

    private static byte[] GET_READER_INFO = { 0x04, (byte)0xFF, GET_READER_INFO_COMMAND, 0x19, (byte)0x95 };
    private static byte[] SET_POWER = { 0x05, comAddress, 0x2F, 0x1A, 0x00, 0x00 };// SetPower命令码 Power参数 RFU参数 CRC参数
    /**
     * Scratch frame that every inventoryG2 call rebuilds: length byte, address, command, Q value,
     * session, then the optional addr and len bytes, then two CRC bytes. Ten bytes are enough for
     * the longer nine-byte form.
     */
    private static byte[] INVENTORY_G2 = { 0x00,comAddress, INVENTORY_G2_COMMAND, 0x04, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    public ChafonICardReader(String readerName, String readerAddress) throws ReaderConnectionException {
        super(readerName, readerAddress);
    }

    /**
     * Tag reading by EPC list, link and dislink all fail with ReaderConnectionException for this
     * reader.
     */
    @Override
    public Boolean readTag(ArrayList<String> epcs, ArrayList<Integer>... args) throws ReaderConnectionException {
        throw new ReaderConnectionException("This feature is not available for the current device.");
    }

    @Override
    public Boolean link() throws ReaderConnectionException {
        throw new ReaderConnectionException("This feature is not available for the current device.");
    }

    @Override
    public Boolean dislink() throws IOException, ReaderConnectionException {
        throw new ReaderConnectionException("This feature is not available for the current device.");
    }
    
    /**
     * Power control does nothing here: setPower ignores its argument and getPower always reports
     * 0.
     */
    @Override
    public void setPower(double rfPower) {
    }

    @Override
    public double getPower() {
        return 0.0f;
    }

    /**
     * Battery level and tag writes both return 0 without contacting the device.
     */
    @Override
    public int getBatteryLevel() throws ReaderConnectionException {
        return 0;
    }

    @Override
    public int writeToTag(String data) throws ReaderConnectionException {
        return 0;
    }

    /**
     * Clears the stop flag before starting the thread, so a flag left set by an earlier stop does
     * not end the new loop at once.
     */
    @Override
    protected void startProcessing() {
        this.setScanning(true);
        this.stopped = false;

        processor = new Thread(this, getIdentifier() + "-processor");
        processor.start();
    }

    @Override
    public void run() {
        // Only the stop flag ends the loop; an interrupt during the sleep is printed and polling
        // continues.
        while(!stopped) {
            // Q value 4, session 0 and AdrTID 0 select the short seven-byte inventory frame.
            inventoryG2((byte) 0x04,(byte)0x00, (byte) 0, (byte) 0, (byte) 0);
            try {
                // Sets the 50 ms gap between inventory requests, so once the stop flag is set the
                // loop ends after at most one more send and sleep.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void stopProcessing() {
        // Only sets the flag, which the processor thread sees at its next loop check;
        // terminateScanning is what clears the scanning state.
        this.stopped = true;
    }

    @Override
    protected boolean initializeScanning() throws IOException, ReaderConnectionException {
        System.out.println("[ChafonICardReader.initializeScanning] Inside initializeScanning");
        System.out.println("[ChafonICardReader.initializeScanning] TARGET_CHARACTERISTIC is NOT null so proceed to start scan");
        // Clears both static buffers so that bytes or text left from a previous session are not
        // read as the start of a new frame.
        stopped = false;
        receivedDataString = "";
        receivedDataBytes = null;
        return true;
    }

    /**
     * Builds and sends one inventory request. With AdrTID 0 the length byte is 6, the CRC covers
     * bytes 0 to 4 and is stored at bytes 5 and 6, and 7 bytes are sent. Otherwise the length byte
     * is 8, addr and len go to bytes 5 and 6, the CRC covers bytes 0 to 6 and is stored at bytes 7
     * and 8, and 9 bytes are sent.
     */
    public void inventoryG2(byte qValue, byte session, byte addr, byte len, byte AdrTID){
        AndroidBleConnector mAndroidBleConnector = (AndroidBleConnector)connector;
        INVENTORY_G2[1] = (byte) (comAddress & 0xFF);
        INVENTORY_G2[2] = INVENTORY_G2_COMMAND;
        INVENTORY_G2[3] = qValue;
        INVENTORY_G2[4] = session;
        if (AdrTID == 0) {
            INVENTORY_G2[0] = 0x06;
            getCRC(INVENTORY_G2,5);
        }else{
            INVENTORY_G2[0] = 0x08;
            INVENTORY_G2[5] = addr;
            INVENTORY_G2[6] = len;
            getCRC(INVENTORY_G2,7);
        }
        ((AndroidBleConnector)connector).currentAction = 1;
        // Sends the length byte plus the bytes it counts, so 0x06 gives 7 bytes; bytes left at the
        // end of the shared array by a longer frame are never sent.
        mAndroidBleConnector.writeData(Arrays.copyOf(INVENTORY_G2, (INVENTORY_G2[0] & 0xFF) + 1));
    } 

    /**
     * Computes a 16-bit CRC over the first DataLength bytes (start value 0xFFFF, reflected
     * polynomial 0x8408, shifting right) and stores it in place, low byte at index DataLength and
     * high byte right after it. The array needs DataLength + 2 bytes; if it is shorter, the index
     * exception is caught and ignored, and the CRC is left partly or wholly unwritten.
     */
    public static void getCRC(byte[] Data, int DataLength) {
        try {
            int i, j;
            int current_crc_value = 0xFFFF;
            for (i = 0; i < DataLength; i++) {
                current_crc_value = current_crc_value ^ (Data[i] & 0xFF);
                for (j = 0; j < 8; j++) {
                    if ((current_crc_value & 0x01) != 0)
                        current_crc_value = (current_crc_value >> 1) ^ 0x8408;
                    else
                        current_crc_value = (current_crc_value >> 1);
                }
            }
            Data[i++] = (byte) (current_crc_value & 0xFF);
            Data[i] = (byte) ((current_crc_value >> 8) & 0xFF);
        } catch (Exception ex) {

        }
    }

    @Override
    protected boolean terminateScanning() throws IOException {
        // Unlike stopProcessing, this also clears the scanning state.
        stopped = true;
        System.out.println("[ChafonICardReader.terminateScanning] setting TARGET_CHARACTERISTIC to null");
        this.setScanning(false);
        return true;
    }

    /**
     * Handles replies sent as hex text, two characters per byte, where the first byte counts the
     * bytes that follow. A leading "06" means a frame of 6 * 2 + 2 = 14 characters. At most one
     * complete frame is cut out per call; any further frame stays buffered until the next call.
     */
    @Override
    public void handleData(String receivedData) {
        receivedDataString += receivedData;
        int totalLength = receivedDataString.length();
        // Waits for more than two characters, the length byte plus at least part of the body,
        // before parsing the length.
        if (receivedDataString.length() > 2) {
            int messageLength = Integer.parseInt(receivedDataString.substring(0, 2), 16);
            if (messageLength * 2 + 2 > totalLength) {
                return; // incomplete message
            }

            String messageString = receivedDataString.substring(0, messageLength * 2 + 2);
            MessageParser messageParser = new MessageParser(messageString);
            if (receivedDataString.length() > messageLength * 2 + 2) {
                receivedDataString = receivedDataString.substring(messageLength * 2 + 2);
            } else {
                receivedDataString = "";
            }
            // Each frame is parsed on a new thread of its own, so listener callbacks run off the
            // delivering thread and frames may be reported out of order.
            Thread dataParser = new Thread(messageParser);
            dataParser.start();
        }
    }

    /**
     * Splits tag entries in hex text. Each entry is a length byte (two characters), that many
     * bytes of tag ID, and one more byte that is skipped, so the position moves on by realLen + 4
     * characters. For "02ABCD11" the list gets "ABCD" and the position moves to 8.
     */
    public ArrayList<String> getTagList(String TagsData, int Length) {
        ArrayList<String> list = new ArrayList<>();
        int pos = 0;
        int realLen = 0;
        while (pos < TagsData.length()) {
            realLen = Integer.parseInt(TagsData.substring(pos, pos + 2), 16) * 2;
            list.add(TagsData.substring(pos + 2, pos + 2 + realLen));
            pos += realLen + 4;
        }
        return list;
    }
    
    @Override
    public void handleDataBytes(byte[] receivedDataBytes) {
        byte[] newByteArr;
        // Both branches build a new array, so the caller's array is never kept.
        if (this.receivedDataBytes == null) {
            this.receivedDataBytes = new byte[receivedDataBytes.length];
            System.arraycopy(receivedDataBytes, 0, this.receivedDataBytes, 0, receivedDataBytes.length);
        } else {
            byte[] tempBytes = new byte[this.receivedDataBytes.length + receivedDataBytes.length];
            System.arraycopy(this.receivedDataBytes, 0, tempBytes, 0, this.receivedDataBytes.length);
            System.arraycopy(receivedDataBytes, 0, tempBytes, this.receivedDataBytes.length, receivedDataBytes.length);
            newByteArr = new byte[tempBytes.length];
            System.arraycopy(tempBytes, 0, newByteArr, 0, tempBytes.length);
            this.receivedDataBytes = new byte[newByteArr.length];
            System.arraycopy(newByteArr, 0, this.receivedDataBytes, 0, newByteArr.length);
        }
        int totalLength = this.receivedDataBytes.length;
        // The loop needs at least two bytes, so a lone leftover byte waits until more bytes
        // arrive.
        while (this.receivedDataBytes != null && (totalLength = this.receivedDataBytes.length) > 1) {
            int messageLength = (int) this.receivedDataBytes[0] & 0xFF;
            if (messageLength + 1 > totalLength) {
                return; //incomplete message
            }
            byte[] messageArray = new byte[messageLength + 1];
            System.arraycopy(this.receivedDataBytes, 0, messageArray, 0, messageLength + 1);
            MessageBytesParser messageParser = new MessageBytesParser(messageArray);
            if (this.receivedDataBytes.length > messageLength + 1) {
                newByteArr = new byte[this.receivedDataBytes.length - (messageLength + 1)];
                System.out.println("[ChafonICardReader] Temp length: " + (this.receivedDataBytes.length - (messageLength + 1)));
                System.arraycopy(this.receivedDataBytes, messageLength + 1, newByteArr, 0, (this.receivedDataBytes.length - (messageLength + 1)));
                this.receivedDataBytes = new byte[newByteArr.length];
                System.arraycopy(newByteArr, 0, this.receivedDataBytes, 0, newByteArr.length);
            } else {
                // Null marks the buffer as empty, which ends the loop and makes the next call
                // start a fresh buffer.
                this.receivedDataBytes = null;
            }
            Thread dataParser = new Thread(messageParser);
            dataParser.start();
        }
    }

    /**
     * Byte version of the tag splitter. Each entry is a length byte, that many ID bytes converted
     * to hex, and one skipped trailing byte, so the position moves on by realLen + 2. The length
     * byte is read signed, so a value of 0x80 or more is negative and throws; the calling parser
     * catches and prints that exception.
     */
    public ArrayList<String> getTagList(byte[] TagsData, int Length) {
        ArrayList<String> list = new ArrayList<>();
        int pos = 0;
        int realLen = 0;
        while (pos < TagsData.length) {
            realLen = TagsData[pos];
            byte[] tmpByte = new byte[realLen];
            System.arraycopy(TagsData, pos + 1, tmpByte, 0, tmpByte.length);
            String tagStr = DatatypeConvertor.bytesToHexString(tmpByte);
            System.out.println("[ChafonICardReader] Tag: " + tagStr);
            list.add(tagStr);
            pos += (realLen + 2);
        }
        return list;
    }

    private class MessageParser implements Runnable {
        private String messageString;
        public MessageParser(String messageString) {
            this.messageString = messageString;
        }
        
        public void run() {
            try {
                // Counts the bytes after the length byte, so a 14-character frame gives 6.
                int messageLength = (messageString.length() - 2) / 2;
                int DT = Integer.parseInt(messageString.substring(4, 6), 16);
                int CMD = Integer.parseInt(messageString.substring(6, 8), 16);
                // Tags are reported only when byte 2 is 0x01 and byte 3 is 0x01 to 0x04; every
                // other frame is dropped without notice.
                if (DT == 0x01 && (CMD == 0x01 || CMD == 0x02 || CMD == 0x03 || CMD==0x04)) {
                    // Byte 5 holds the tag count; byte 4 is not examined.
                    int tagCount = Integer.parseInt(messageString.substring(10, 12), 16);
                    if (tagCount > 0) {
                        // Tag entries start at byte 6 and run for messageLength - 7 bytes,
                        // stopping before the last two bytes of the frame.
                        String tagList = messageString.substring(12, 12 + (messageLength - 7) * 2);
                        ArrayList<String> tagArray = getTagList(tagList, tagCount);
                        for (String tag : tagArray) {
                            // Every listener gets every tag with 0x01 as the second argument,
                            // whether or not it is enabled.
                            for (RfidEventListener listener : listeners) {
                                listener.handleData(tag, 0x01, 0); // 0 is dummy value for not used
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // A parse error, such as a frame too short for these substrings, is printed and
                // the frame is dropped.
                ex.printStackTrace();
            }
        }
    }

    private class MessageBytesParser implements Runnable {
        private byte[] messageBytes;
        public MessageBytesParser(byte[] messageBytes) {
            this.messageBytes = messageBytes;
        }
        
        public void run() {
            try {
                // Here the frame includes its length byte, so messageLength is the length byte
                // minus 1 and the tag block is the frame length minus 9. A 20-byte frame (length
                // byte 19) gives 18, and 11 bytes are copied from index 6.
                int messageLength = (messageBytes.length - 2);
                byte DT = messageBytes[2];
                byte CMD = messageBytes[3];
                if (DT == 0x01 && (CMD == 0x01 || CMD == 0x02 || CMD == 0x03 || CMD==0x04)) {
                    int tagCount = (int) messageBytes[5] & 0xFF;
                    if (tagCount > 0) {
                        byte[] tagList = extractEpcHexBytes(messageBytes, messageLength - 7);
                        ArrayList<String> tagArray = getTagList(tagList, tagCount);
                        for (String tag : tagArray) {
                            for (RfidEventListener listener : listeners) {
                                listener.handleData(tag, 0x01, 0); // 0 is dummy value for not used
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Copies length bytes from index 6, where the tag entries begin after the six header
         * bytes.
         */
        private byte[] extractEpcHexBytes(byte[] sourceArray, int length) {
            byte[] targetArray = new byte[length];
    
            // Copy the elements from index 6 to the desired length
            System.arraycopy(sourceArray, 6, targetArray, 0, length);
    
            return targetArray;
    
        }
    }
}
