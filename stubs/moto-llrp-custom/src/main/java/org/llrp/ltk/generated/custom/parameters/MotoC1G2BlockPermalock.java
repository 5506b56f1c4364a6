// Stand-in for the Motorola LLRP extension parameter MotoC1G2BlockPermalock
// (not in ltkjava, served by no registry).
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class MotoC1G2BlockPermalock extends MotoParameter {
    private UnsignedShort opSpecID = new UnsignedShort(0);
    private UnsignedInteger accessPassword = new UnsignedInteger(0);
    private TwoBitField MB = new TwoBitField();
    private UnsignedShort blockPointer = new UnsignedShort(0);
    private UnsignedShort readBlockRange = new UnsignedShort(0);
    private Bit readLock = new Bit(0);
    private UnsignedShortArray_HEX mask = new UnsignedShortArray_HEX();

    public MotoC1G2BlockPermalock() {
        super(710);
    }

    public MotoC1G2BlockPermalock(Custom custom) {
        super(custom);
        opSpecID = new UnsignedShort(next(16));
        accessPassword = new UnsignedInteger(next(32));
        MB = new TwoBitField(next(2));
        blockPointer = new UnsignedShort(next(16));
        readBlockRange = new UnsignedShort(next(16));
        readLock = new Bit(next(1));
        mask = new UnsignedShortArray_HEX(nextArray());
    }

    @Override
    protected Object[] fields() {
        return new Object[] {opSpecID, accessPassword, MB, blockPointer, readBlockRange, readLock, mask};
    }

    public UnsignedShort getOpSpecID() {
        return opSpecID;
    }

    public void setOpSpecID(UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }

    public UnsignedInteger getAccessPassword() {
        return accessPassword;
    }

    public void setAccessPassword(UnsignedInteger accessPassword) {
        this.accessPassword = accessPassword;
    }

    public TwoBitField getMB() {
        return MB;
    }

    public void setMB(TwoBitField MB) {
        this.MB = MB;
    }

    public UnsignedShort getBlockPointer() {
        return blockPointer;
    }

    public void setBlockPointer(UnsignedShort blockPointer) {
        this.blockPointer = blockPointer;
    }

    public UnsignedShort getReadBlockRange() {
        return readBlockRange;
    }

    public void setReadBlockRange(UnsignedShort readBlockRange) {
        this.readBlockRange = readBlockRange;
    }

    public Bit getReadLock() {
        return readLock;
    }

    public void setReadLock(Bit readLock) {
        this.readLock = readLock;
    }

    public UnsignedShortArray_HEX getMask() {
        return mask;
    }

    public void setMask(UnsignedShortArray_HEX mask) {
        this.mask = mask;
    }
}
