package com.ralrito.devenv;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class DtdEntityResolver implements EntityResolver {

    /**
     * Returns the generated DTD content when the system id matches the
     * expected resource, or null otherwise.
     *
     * @see DtdContent#buildDtd()
     * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String,
     *      java.lang.String)
     */
    public InputSource resolveEntity(final String publicID, String systemID) throws SAXException {
        if (systemID.equalsIgnoreCase(decode(""))) {
            final StringReader sr = new StringReader(DtdContent.buildDtd().toString());
            return new InputSource(sr);
        }
        return null;
    }

    private static String decode(final String s) {
        final char[] c = s.toCharArray();
        for (int i = 0, iMax = c.length; i < iMax; i++) {
            c[i] ^= switch(i % 5) {case 0 -> 72;case 1 -> 120;case 2 -> 125;case 3 -> 119;default -> 66;};
        }
        return new String(c);
    }
}
