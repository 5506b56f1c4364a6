/*
 * Holds the reader's 32-byte parameter block, one byte field per offset, and toBytes serializes it
 * in offset order 00 to 1F. VanchBluetoothReader fills a few fields and sends the result as the
 * WRITE_READER_SETTINGS payload. The Alarm byte packs two flags read by isAlarm and isLabel, ISTID
 * and ISUSER act as on/off flags, and the other fields are plain byte getters and setters. Every
 * field starts at zero, so unset bytes go out as zero.
 */
package com.melvavan.nconnect.bluetooth.vanch;

public class VanchReaderSettings {
    private byte TagType;                  //00
    /**
     * isAlarm reads bit 0 and isLabel reads bit 1; setAlarm rewrites both bits at once.
     */
    private byte Alarm;                    //01
    private byte OutputMode;               //02
    private byte USBBaudRate;              //03
    private byte Reserve5;                 //04
    private byte Min_Frequence;            //05
    private byte Max_Frequence;            //06
    /**
     * Signed byte: an int above 127 cast into it reads back negative, so 200 becomes -56, while
     * toBytes still emits the bit pattern 0xC8.
     */
    private byte Power;                    //07
    private byte RFhrdVer1;                //08
    private byte RFhrdVer2;                //09
    private byte RFSoftVer1;               //0A
    private byte RFSoftVer2;               //0B
    /**
     * Used as a flag: isTID is true for any nonzero value, while setTID only writes 0 or 1.
     */
    private byte ISTID;                    //0C
    private byte TIDAddr;                  //0D
    private byte TIDLen;                   //0E
    private byte ISUSER;                   //0F
    private byte USERAddr;                 //10
    private byte USERLen;                  //11
    /**
     * Reserved bytes 12 to 1F have no logic here; toBytes copies them unchanged into the block.
     */
    private byte Reserve19;                //12
    private byte Reserve20;                //13
    private byte Reserve21;                //14
    private byte Reserve22;                //15
    private byte Reserve23;                //16
    private byte Reserve24;                //17
    private byte Reserve25;                //18
    private byte Reserve26;                //19
    private byte Reserve27;                //1A
    private byte Reserve28;                //1B
    private byte Reserve29;                //1C
    private byte Reserve30;                //1D
    private byte Reserve31;                //1E
    private byte Reserve32;                //1F


    /**
     * Writes each field at a running index, so the order of the writes must match the offset
     * comments on the fields. If a field is added without enlarging the array, the extra write
     * throws ArrayIndexOutOfBoundsException.
     */
    public byte[] toBytes(){
        byte[] v = new byte[32];
        int i=0;
        v[i++] = TagType;
        v[i++] = Alarm;
        v[i++] = OutputMode;
        v[i++] = USBBaudRate;
        v[i++] = Reserve5;
        v[i++] = Min_Frequence;
        v[i++] = Max_Frequence;
        v[i++] = Power;
        v[i++] = RFhrdVer1;
        v[i++] = RFhrdVer2;
        v[i++] = RFSoftVer1;
        v[i++] = RFSoftVer2;
        v[i++] = ISTID;
        v[i++] = TIDAddr;
        v[i++] = TIDLen;
        v[i++] = ISUSER;
        v[i++] = USERAddr;
        v[i++] = USERLen;
        v[i++] = Reserve19;
        v[i++] = Reserve20;
        v[i++] = Reserve21;
        v[i++] = Reserve22;
        v[i++] = Reserve23;
        v[i++] = Reserve24;
        v[i++] = Reserve25;
        v[i++] = Reserve26;
        v[i++] = Reserve27;
        v[i++] = Reserve28;
        v[i++] = Reserve29;
        v[i++] = Reserve30;
        v[i++] = Reserve31;
        v[i++] = Reserve32;
        return v;

    }

    /**
     * Prints the four version bytes as signed decimals, hardware first and software second, so
     * bytes 1, 2, 3 and 4 give 1.2 and 3.4 after the two labels.
     */
    public String getRFVersion(){
        return "硬件版本 "+RFhrdVer1+"."+RFhrdVer2+"，软件版本 "+RFSoftVer1+"."+RFSoftVer2;
    }

    /**
     * Tests only bit 0, so an Alarm value of 0x3 counts as both alarm and label.
     */
    public boolean isAlarm(){
        return (Alarm&0x1)==0x1;
    }

    public boolean isLabel(){
        return (Alarm&0x2)==0x2;
    }

    /**
     * Starts from 0 or 1 for alarm and adds 2 for label, so the four cases give 0x0, 0x1, 0x2 and
     * 0x3; any other bits Alarm held before are cleared.
     */
    public void setAlarm(boolean alarm,boolean label){
        if(alarm){
            Alarm = (byte) 0x1;
        }else{
            Alarm = 0x0;
        }
        if(label){
            Alarm = (byte) (Alarm+0x2);
        }
    }

    public boolean isTID(){
        return ISTID!=0;
    }

    public void setTID(boolean enable){
        if(enable){
            ISTID = 1;
        }else{
            ISTID = 0;
        }
    }

    /**
     * Same rule as isTID: any nonzero ISUSER counts as enabled.
     */
    public boolean isUSER(){
        return ISUSER!=0;
    }

    public void setUSER(boolean setting){
        if(setting){
            ISUSER = 1;
        }else{
            ISUSER = 0;
        }
    }

    /**
     * Lists every field as a signed decimal in offset order under the HandsetParam label.
     */
    @Override
    public String toString() {
        return "HandsetParam{" +
                "TagType=" + TagType +
                ", Alarm=" + Alarm +
                ", OutputMode=" + OutputMode +
                ", USBBaudRate=" + USBBaudRate +
                ", Reserve5=" + Reserve5 +
                ", Min_Frequence=" + Min_Frequence +
                ", Max_Frequence=" + Max_Frequence +
                ", Power=" + Power +
                ", RFhrdVer1=" + RFhrdVer1 +
                ", RFhrdVer2=" + RFhrdVer2 +
                ", RFSoftVer1=" + RFSoftVer1 +
                ", RFSoftVer2=" + RFSoftVer2 +
                ", ISTID=" + ISTID +
                ", TIDAddr=" + TIDAddr +
                ", TIDLen=" + TIDLen +
                ", ISUSER=" + ISUSER +
                ", USERAddr=" + USERAddr +
                ", USERLen=" + USERLen +
                ", Reserve19=" + Reserve19 +
                ", Reserve20=" + Reserve20 +
                ", Reserve21=" + Reserve21 +
                ", Reserve22=" + Reserve22 +
                ", Reserve23=" + Reserve23 +
                ", Reserve24=" + Reserve24 +
                ", Reserve25=" + Reserve25 +
                ", Reserve26=" + Reserve26 +
                ", Reserve27=" + Reserve27 +
                ", Reserve28=" + Reserve28 +
                ", Reserve29=" + Reserve29 +
                ", Reserve30=" + Reserve30 +
                ", Reserve31=" + Reserve31 +
                ", Reserve32=" + Reserve32 +
                '}';
    }

    public byte getTagType() {
        return TagType;
    }

    /**
     * Offset 00; VanchBluetoothReader sets it to 4 before writing the settings.
     */
    public void setTagType(byte tagType) {
        TagType = tagType;
    }


    public byte getOutputMode() {
        return OutputMode;
    }

    /**
     * Offset 02; VanchBluetoothReader sets it to 2.
     */
    public void setOutputMode(byte outputMode) {
        OutputMode = outputMode;
    }

    public byte getUsbBaudRate() {
        return USBBaudRate;
    }

    /**
     * Offset 03, stored raw with no rate conversion.
     */
    public void setUsbBaudRate(byte usbBaudRate) {
        USBBaudRate = usbBaudRate;
    }

    public byte getReserve5() {
        return Reserve5;
    }

    public void setReserve5(byte reserve5) {
        Reserve5 = reserve5;
    }

    public byte getMinFrequence() {
        return Min_Frequence;
    }

    /**
     * Offset 05. VanchBluetoothReader puts 63 here and the same value, written as 0x3f, at offset
     * 06; nothing here enforces an order between the two.
     */
    public void setMinFrequence(byte minFrequence) {
        Min_Frequence = minFrequence;
    }

    public byte getMaxFrequence() {
        return Max_Frequence;
    }

    public void setMaxFrequence(byte maxFrequence) {
        Max_Frequence = maxFrequence;
    }

    public byte getPower() {
        return Power;
    }

    /**
     * Offset 07; VanchBluetoothReader passes its whole-number power narrowed to a byte.
     */
    public void setPower(byte power) {
        Power = power;
    }

    /**
     * The four version bytes at 08 to 0B are serialized by toBytes too, so whatever they hold goes
     * out with a settings write.
     */
    public byte getRfHrdVer1() {
        return RFhrdVer1;
    }

    public void setRfHrdVer1(byte rfHrdVer1) {
        RFhrdVer1 = rfHrdVer1;
    }

    public byte getRfHrdVer2() {
        return RFhrdVer2;
    }

    public void setRfHrdVer2(byte rfHrdVer2) {
        RFhrdVer2 = rfHrdVer2;
    }

    public byte getRfSoftVer1() {
        return RFSoftVer1;
    }

    public void setRfSoftVer1(byte rfSoftVer1) {
        RFSoftVer1 = rfSoftVer1;
    }

    public byte getRfSoftVer2() {
        return RFSoftVer2;
    }

    public void setRfSoftVer2(byte rfSoftVer2) {
        RFSoftVer2 = rfSoftVer2;
    }

    public byte getTidAddr() {
        return TIDAddr;
    }

    /**
     * The TID address and length sit at 0D and 0E, next to the ISTID flag at 0C, and are stored
     * raw with no range check.
     */
    public void setTidAddr(byte tidAddr) {
        TIDAddr = tidAddr;
    }

    public byte getTidLen() {
        return TIDLen;
    }

    public void setTidLen(byte tidLen) {
        TIDLen = tidLen;
    }

    public byte getUserAddr() {
        return USERAddr;
    }

    /**
     * The USER address and length at 10 and 11 pair with ISUSER at 0F in the same way.
     */
    public void setUserAddr(byte userAddr) {
        USERAddr = userAddr;
    }

    public byte getUserLen() {
        return USERLen;
    }

    public void setUserLen(byte userLen) {
        USERLen = userLen;
    }

    public byte getReserve19() {
        return Reserve19;
    }

    /**
     * Each reserved setter stores its byte as given, and toBytes sends it at the offset noted on
     * its field.
     */
    public void setReserve19(byte reserve19) {
        Reserve19 = reserve19;
    }

    public byte getReserve20() {
        return Reserve20;
    }

    public void setReserve20(byte reserve20) {
        Reserve20 = reserve20;
    }

    public byte getReserve21() {
        return Reserve21;
    }

    public void setReserve21(byte reserve21) {
        Reserve21 = reserve21;
    }

    public byte getReserve22() {
        return Reserve22;
    }

    public void setReserve22(byte reserve22) {
        Reserve22 = reserve22;
    }

    public byte getReserve23() {
        return Reserve23;
    }

    public void setReserve23(byte reserve23) {
        Reserve23 = reserve23;
    }

    public byte getReserve24() {
        return Reserve24;
    }

    public void setReserve24(byte reserve24) {
        Reserve24 = reserve24;
    }

    public byte getReserve25() {
        return Reserve25;
    }

    public void setReserve25(byte reserve25) {
        Reserve25 = reserve25;
    }

    public byte getReserve26() {
        return Reserve26;
    }

    public void setReserve26(byte reserve26) {
        Reserve26 = reserve26;
    }

    public byte getReserve27() {
        return Reserve27;
    }

    public void setReserve27(byte reserve27) {
        Reserve27 = reserve27;
    }

    public byte getReserve28() {
        return Reserve28;
    }

    public void setReserve28(byte reserve28) {
        Reserve28 = reserve28;
    }

    public byte getReserve29() {
        return Reserve29;
    }

    public void setReserve29(byte reserve29) {
        Reserve29 = reserve29;
    }

    public byte getReserve30() {
        return Reserve30;
    }

    public void setReserve30(byte reserve30) {
        Reserve30 = reserve30;
    }

    public byte getReserve31() {
        return Reserve31;
    }

    public void setReserve31(byte reserve31) {
        Reserve31 = reserve31;
    }

    public byte getReserve32() {
        return Reserve32;
    }

    public void setReserve32(byte reserve32) {
        Reserve32 = reserve32;
    }
}
