/*
 * Stand-in for the com.sun.image.codec.jpeg API removed from the JDK: a decoder
 * reading one JPEG image from a stream.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageDecoder {
    BufferedImage decodeAsBufferedImage() throws IOException;
}
