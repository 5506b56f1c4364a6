package com.fenrirel.tsapi.api.message;

import com.fenrirel.tsapi.api.option.CharsetOption;
import com.fenrirel.tsapi.api.option.ElementOption;

/** The service's reply: result code, result message and the documents produced. */
public class MessageSettings {
    private long messageId;
    private CharsetOption charsetOption;
    private ElementOption[] elements;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public CharsetOption getCharsetOption() {
        return charsetOption;
    }

    public void setCharsetOption(CharsetOption charsetOption) {
        this.charsetOption = charsetOption;
    }

    public ElementOption[] getElements() {
        return elements;
    }

    public void setElements(ElementOption[] elements) {
        this.elements = elements;
    }
}
