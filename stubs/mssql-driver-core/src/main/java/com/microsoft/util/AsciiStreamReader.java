package com.microsoft.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/* Stand-in for the driver utility jar's AsciiStreamReader: reads an ASCII byte stream as characters. */
public class AsciiStreamReader extends InputStreamReader {
    public AsciiStreamReader(InputStream in) {
        super(in, StandardCharsets.ISO_8859_1);
    }
}
