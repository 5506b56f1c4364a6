package com.microsoft.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/* Stand-in for the driver utility jar's CharStreamReader: reads a UTF-16LE byte stream as characters. */
public class CharStreamReader extends InputStreamReader {
    public CharStreamReader(InputStream in) {
        super(in, StandardCharsets.UTF_16LE);
    }
}
