// Stand-in for TagStorageSettings of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class TagStorageSettings {
    private int maxMemoryBankByteCount;
    private int maxTagCount;
    private int maxTagIDLength;
    private TAG_FIELD[] tagFields = new TAG_FIELD[0];

    public int getMaxMemoryBankByteCount() {
        return maxMemoryBankByteCount;
    }

    public void setMaxMemoryBankByteCount(int maxMemoryBankByteCount) {
        this.maxMemoryBankByteCount = maxMemoryBankByteCount;
    }

    public int getMaxTagCount() {
        return maxTagCount;
    }

    public void setMaxTagCount(int maxTagCount) {
        this.maxTagCount = maxTagCount;
    }

    public int getMaxTagIDLength() {
        return maxTagIDLength;
    }

    public void setMaxTagIDLength(int maxTagIDLength) {
        this.maxTagIDLength = maxTagIDLength;
    }

    public TAG_FIELD[] getTagFields() {
        return tagFields;
    }

    public void setTagFields(TAG_FIELD[] tagFields) {
        this.tagFields = tagFields;
    }

    private boolean accessReportsEnabled;
    private boolean tagsOnInventoryStopDiscarded;

    public void setTagFields(TAG_FIELD tagField) {
        this.tagFields = new TAG_FIELD[] {tagField};
    }

    public void enableAccessReports(boolean enable) {
        this.accessReportsEnabled = enable;
    }

    public boolean isAccessReportsEnabled() {
        return accessReportsEnabled;
    }

    public void discardTagsOnInventoryStop(boolean discard) {
        this.tagsOnInventoryStopDiscarded = discard;
    }

    public boolean isTagsOnInventoryStopDiscarded() {
        return tagsOnInventoryStopDiscarded;
    }
}
