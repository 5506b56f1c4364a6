package com.microsoft.util;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/* Stand-in for the driver utility jar's DataEncoding: strings to bytes in a character set. */
public class DataEncoding {
    private final Charset charset;

    public DataEncoding(String charsetName) {
        charset = Charset.forName(charsetName);
    }

    public byte[] stringToBytes(String s) throws DataEncodingException {
        try {
            java.nio.ByteBuffer b = charset.newEncoder().onUnmappableCharacter(CodingErrorAction.REPORT)
                    .encode(java.nio.CharBuffer.wrap(s));
            byte[] out = new byte[b.remaining()];
            b.get(out);
            return out;
        } catch (CharacterCodingException e) {
            throw new DataEncodingException(e.toString());
        }
    }
}
