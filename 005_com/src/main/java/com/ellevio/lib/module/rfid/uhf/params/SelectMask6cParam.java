/*
 * Holds one select-mask entry: whether it is used, a target, an action, a memory bank, an offset,
 * and a pattern with its length. The Reserved bank is never kept, because every constructor, copy
 * and setBank replace it with EPC, and getBank repeats the mapping. clear sets the defaults that
 * the no-argument constructor relies on.
 */
package com.ellevio.lib.module.rfid.uhf.params;

import android.util.Pair;

import com.ellevio.lib.module.rfid.uhf.types.BankType;
import com.ellevio.lib.module.rfid.uhf.types.Mask6cAction;
import com.ellevio.lib.module.rfid.uhf.types.Mask6cTarget;

import java.util.Locale;

public class SelectMask6cParam {

    private boolean used;
    private Mask6cTarget target;
    private Mask6cAction action;
    private BankType bank;
    private int offset;
    private String pattern;
    private int length;

    public SelectMask6cParam() {
        clear();
    }

    /**
     * Bank Reserved becomes EPC here. Other values, including null, are stored unchanged.
     */
    public SelectMask6cParam(boolean used, Mask6cTarget target, Mask6cAction action, BankType bank, int offset, String pattern, int length) {

        this.used = used;
        this.target = target;
        this.action = action;
        this.bank = (bank == BankType.Reserved ? BankType.EPC : bank);
        this.offset = offset;
        this.pattern = pattern;
        this.length = length;
    }

    /**
     * Same as the other constructor, but takes pattern and length from a Pair. A null pair.second
     * throws NullPointerException when unboxed to int.
     */
    public SelectMask6cParam(boolean used, Mask6cTarget target, Mask6cAction action, BankType bank, int offset, Pair<String, Integer> pair) {

        this.used = used;
        this.target = target;
        this.action = action;
        this.bank = (bank == BankType.Reserved ? BankType.EPC : bank);
        this.offset = offset;
        this.pattern = pair.first;
        this.length = pair.second;
    }

    /**
     * Overwrites every field of this instance with param's values through its getters, so a
     * Reserved bank still arrives as EPC. A null param throws NullPointerException.
     */
    public void copy(SelectMask6cParam param) {
        this.used = param.isUsed();
        this.target = param.getTarget();
        this.action = param.getAction();
        this.bank = (param.getBank() == BankType.Reserved ? BankType.EPC : param.getBank());
        this.offset = param.getOffset();
        this.pattern = param.getPattern();
        this.length = param.getLength();
    }

    /**
     * Defaults are: unused, target SL, action AB, bank EPC, offset 0, empty pattern and length 0.
     */
    public void clear() {
        this.used = false;
        this.target = Mask6cTarget.SL;
        this.action = Mask6cAction.AB;
        this.bank = BankType.EPC;
        this.offset = 0;
        this.pattern = "";
        this.length = 0;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public Mask6cTarget getTarget() {
        return target;
    }

    public void setTarget(Mask6cTarget target) {
        this.target = target;
    }

    public Mask6cAction getAction() {
        return action;
    }

    public void setAction(Mask6cAction action) {
        this.action = action;
    }

    public BankType getBank() {
        // Maps Reserved to EPC again, so the returned value is never Reserved.
        return bank == BankType.Reserved ? BankType.EPC : bank;
    }

    public void setBank(BankType bank) {
        this.bank = (bank == BankType.Reserved ? BankType.EPC : bank);
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public String toString() {
        // Order is used, target, action, bank, offset, [pattern], length. Bank is read from the
        // field directly.
        return String.format(Locale.US, "%s, %s, %s, %s, %d, [%s], %d",
                used, target, action, bank, offset, pattern, length);
    }

}
