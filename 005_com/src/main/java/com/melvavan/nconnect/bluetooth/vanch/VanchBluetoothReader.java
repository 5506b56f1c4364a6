/*
 * Drives a Bluetooth RFID reader over a framed byte protocol. initializeScanning connects if
 * needed, takes the serial streams, writes a 32-byte settings block built by VanchReaderSettings,
 * and starts a processor thread running run(). That thread sends a LISTTAG command about every 50
 * ms, reads one reply frame and passes each EPC hex string to every listener. Frames are built by
 * generateCMD as head, length, command code, data and checksum. terminateScanning only raises the
 * stopped flag; the thread sees it after its current poll, then clears scanning and disconnects.
 */
package com.melvavan.nconnect.bluetooth.vanch;

import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.RfidEventListener;
import com.melvavan.nconnect.bluetooth.BluetoothRfidReader;
import com.melvavan.nconnect.util.DatatypeConvertor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class VanchBluetoothReader extends BluetoothRfidReader implements Runnable{

    /**
     * First byte of every frame. Outgoing commands start with SEND, and run() skips any reply
     * whose first byte is not RECEIVE_OK and polls again.
     */
    public enum Head {
        SEND((byte) 0x40), RECEIVE_OK((byte) 0xF0), RECEIVE_FAIL((byte) 0xF4);
        byte code;

        public byte getCode() {
            return code;
        }

        Head(byte code) {
            this.code = code;
        }
    }

    private InputStream in;
    private OutputStream out;

    /**
     * Holds the last connect() or disconnect() result; initializeScanning connects first only when
     * this is false.
     */
    private boolean connected = false;

    /**
     * Volatile because terminateScanning writes it on the caller's thread while the processor
     * thread loops on it.
     */
    private volatile boolean stopped;
    private Thread processor;
    private int power;

    public VanchBluetoothReader(String hostName,
			String address) throws ReaderConnectionException {
		super(hostName, address);
	}

    @Override
    public Boolean readTag(ArrayList<String> filterCodes, ArrayList<Integer>... bytes) throws ReaderConnectionException {
        throw new ReaderConnectionException("This feature is not available for the current device.");

    }

    @Override
    public Boolean link() throws ReaderConnectionException {
    	/*
    	 * Method ini selalu return FALSE
    	 */
        return false;
    }

    @Override
    public Boolean dislink() throws IOException, ReaderConnectionException {
    	/*
    	 * Method ini selalu return FALSE
    	 */
        return false;
    }

    @Override
    public void setPower(double power) {
        // The int cast drops the fraction, so 26.7 becomes 26; the value reaches the reader only
        // at the next initializeScanning, narrowed to a byte.
        this.power = ((int) power);
    }

    @Override
    public double getPower() {
        return power;
    }

    /*
     * Method ini akan selalu mengembalikan nilai 0
     */
    @Override
    public int getBatteryLevel() throws ReaderConnectionException {
        return 0;
    }

    @Override
    public Boolean connect() throws ReaderConnectionException {
        connected = super.connect();
        return connected;

    }

    @Override
    public Boolean disconnect() throws IOException, ReaderConnectionException {
        connected = super.disconnect();
        System.out.println("Connection status after disconnect: "+connected);
        return !connected;
    }

    /*
     * Method ini akan selalu mengembalikan nilai -1
     */
    @Override
    public int writeToTag(String key) throws ReaderConnectionException {
        return -1;
    }

    @Override
    protected void startReadingTag(ArrayList<String> list) throws ReaderConnectionException {

    }

    @Override
    protected boolean terminateScanning() throws IOException {
        stopped = true;
        return stopped;
    }

    @Override
    protected boolean terminateSearching() throws IOException {
        return false;
    }

    /**
     * Body of the processor thread. It waits one second and drains any bytes already waiting
     * before the first poll, so the first getCmdResultWithTimeout starts at a fresh reply.
     */
    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            clearStream(in);

        } catch (InterruptedException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }

        while (!stopped) {
            try {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
                // Mode 1 with no mask gives the frame 40 06 EE 01 00 00 00 followed by its
                // checksum.
                listTagID(1, 0, 0);
                byte[] result = getCmdResultWithTimeout();
                System.out.println("Command result: "+DatatypeConvertor.bytesToHexString(result));
                if (result[0] != Head.RECEIVE_OK.code) {
                    continue;
                }
                ArrayList<String> tags = parseListTagIDResult(result);
                for (String tag : tags) {
                    for (RfidEventListener listener : listeners) {
                        listener.handleData(tag, 1, 1);
                    }
                }
            } catch (Exception e) {
                // Any failure, including a short or malformed reply, ends the loop after every
                // listener gets the message; abortReading then runs.
                stopped = true;
                for (RfidEventListener l : listeners) {
                    l.handleError(e.getMessage());
                }
                System.out.println("Got exception while scanning: " + e.getMessage());
            }
        }
        abortReading();

    }

    private void abortReading() {
        try {
            System.out.println("Aborting scanning");
            setScanning(false);
            disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ReaderConnectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears stopped before starting, so a thread started after an earlier stop does not exit at
     * once; each call creates a new thread named after the host.
     */
    @Override
    protected void startProcessing() {
        stopped = false;
        processor = new Thread(this, getHostName() + "_processor");
        processor.start();
    }

    @Override
    protected void stopProcessing() {
    	
    }

    /**
     * Reads one reply frame: a head byte, a length byte, then exactly that many bytes, blocking on
     * each read. The result is length + 2 bytes, with the head at index 0 for the check in run().
     */
    public byte[] getCmdResultWithTimeout() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(in.read());
        int length = in.read();
        baos.write((byte) length);
        for (int i = 0; i < length; i++) {
            baos.write((byte) in.read());
        }
        return baos.toByteArray();
    }
    
    public void listTagID(int mode, int ptr, int maskLen) throws IOException {
        byte[] req = genListTagIDCmd(mode, ptr, maskLen, new byte[0]);
        out.write(req);
    }
    
    /**
     * The payload is option, pointer high byte, pointer low byte, mask bit count, then the mask.
     * With maskLength 0 only the option is set and startAddress is ignored. Otherwise the mask
     * takes ceil(maskLength / 8) bytes, so 12 bits gives 2 bytes and a 6-byte payload, and mask
     * must hold that many.
     */
    private byte[] genListTagIDCmd(int option, int startAddress, int maskLength, byte[] mask) {
        byte[] data;

        if (maskLength == 0) {
            // 4 bytes for option, PtrH, PtrL, MaskBit
            data = new byte[4];
            data[0] = ((byte) option);
        } else {
            int maskByteLength = maskLength % 8 == 0 ? maskLength / 8 : maskLength / 8 + 1;
            // 4 bytes for option, PtrH, PtrL, MaskBit
            data = new byte[maskByteLength + 4];
            data[0] = ((byte) option);
            data[1] = ((byte) (startAddress >> 8));
            data[2] = ((byte) (startAddress & 0xFF));
            data[3] = ((byte) maskLength);

            for (int i = 0; i < maskByteLength; i++) {
                data[4 + i] = mask[i];
            }
        }
        return generateCMD(VanchCommandCode.LISTTAG, data);
    }

    /**
     * len counts the command byte, the data and the checksum; the buffer adds the head and length
     * bytes. A 4-byte payload gives len 6 and an 8-byte frame, and the checksum covers the first 1
     * + len bytes, which is every byte before it.
     */
    private byte[] generateCMD(VanchCommandCode cmdCode, byte[] data) {
        int len = 1 + 1 + (data != null ? data.length : 0);
        ByteBuffer bb = ByteBuffer.allocate(1 + 1 + len);
        bb.put(Head.SEND.getCode());
        bb.put(((byte) len));
        bb.put(cmdCode.getCode());
        if (data != null) {
            bb.put(data);
        }
        byte crc = crc(bb.array(), 1 + len);
        bb.put(crc);
        return bb.array();
    }

    /**
     * CRC校验，取校验前所有字节累加的补码
     */
    private byte crc(byte[] data, int len) {
        // Sums the bytes with byte wraparound, then takes the bitwise NOT plus one to negate the
        // sum. For 40 06 EE 01 00 00 00 the sum wraps to 0x35, NOT gives 0xCA and adding one gives
        // 0xCB.
        byte crc = 0x00;
        for (int i = 0; i < len; i++) {
            crc += data[i];
        }
        crc = DatatypeConvertor.BYTE((~crc));
        return DatatypeConvertor.BYTE((crc + 1));
    }

    /**
     * The data segment starts with a tag count, capped at 8, then holds, for each tag, a word
     * count followed by that many 16-bit words. A segment of 01 06 and then 12 bytes yields one
     * 24-character hex EPC; pos skips the count byte and the EPC to reach the next tag.
     */
    private ArrayList<String> parseListTagIDResult(byte[] data) {
        ArrayList<String> epcs = new ArrayList<>();
        if (data.length < 2) {
            return epcs;
        }
        byte[] datas = getDataSegment(data);
        int tagNum = datas[0] > 8 ? 8 : datas[0];
        byte[] epc;
        int pos = 1;
        for (int i = 0; i < tagNum; i++) {
            epc = new byte[datas[pos] * 2];
            System.arraycopy(datas, pos + 1, epc, 0, datas[pos] * 2);
            pos += epc.length + 1;
            epcs.add(DatatypeConvertor.bytesToHexString(epc));
        }
        return epcs;
    }

    /*
    Ambil segmen data dari balikan
     */
    private byte[] getDataSegment(byte[] data) {
        // data[1] counts the command byte, the data and the checksum, so subtracting 2 leaves only
        // the data; copying from index 3 skips the head, length and command bytes. A length of
        // 0x0A gives an 8-byte segment taken from indexes 3 to 10.
        int datalen = data[1] - 2;
        byte[] dataSeg = new byte[datalen];

        System.arraycopy(data, 3, dataSeg, 0, datalen);

        return dataSeg;
    }

    @Override
    protected boolean initializeScanning() throws IOException, ReaderConnectionException {
        // An early return while already scanning keeps a second call from starting another
        // processor thread.
        if (isScanning()) {
            return true;
        }

        System.out.println("Connection status: "+connected);
        if (!connected) {
            connect();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        }

        in = getSerialInputStream();
        out = getSerialOutputStream();
        clearStream(in);

        stopped = false;
        // Sets tag type 4, output mode 2, both frequency bytes to 63 (0x3f) and the current power;
        // every other byte of the block stays zero.
        VanchReaderSettings readerSetting = new VanchReaderSettings();
        readerSetting.setTagType((byte) 4);
        readerSetting.setOutputMode((byte) 2);
        readerSetting.setMaxFrequence((byte) 0x3f);
        readerSetting.setMinFrequence((byte) 63);
        readerSetting.setPower((byte) power);

        byte[] setting = readerSetting.toBytes();
        try {

            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The reply to this write is never read: the pause and the clearStream below discard it,
        // so the processor's first read meets a LISTTAG reply.
        out.write(generateCMD(VanchCommandCode.WRITE_READER_SETTINGS, setting));

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        clearStream(in);

        // the processor lists the tags in the field until terminateScanning
        startProcessing();
        setScanning(true);
        return isScanning();
    }
    
    private byte[] clearStream(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while (is.available() > 0) {
            baos.write((byte) is.read());
        }
        System.out.println("Clear stream: "+DatatypeConvertor.bytesToHexString(baos.toByteArray()));
        return baos.toByteArray();
    }
}
