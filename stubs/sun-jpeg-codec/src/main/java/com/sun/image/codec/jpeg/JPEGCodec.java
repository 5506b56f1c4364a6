/*
 * Stand-in for the com.sun.image.codec.jpeg API removed from the JDK: hands out
 * decoders that read through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class JPEGCodec {
    public static JPEGImageDecoder createJPEGDecoder(final InputStream in) {
        return () -> {
            if (in == null) throw new IOException("no JPEG stream");
            java.awt.image.BufferedImage image = ImageIO.read(in);
            if (image == null) throw new IOException("not a JPEG image");
            return image;
        };
    }
}
