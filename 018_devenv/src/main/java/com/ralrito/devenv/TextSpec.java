package com.ralrito.devenv;

import java.util.Map;
import java.util.StringTokenizer;

/**
 * The model class that holds the specification for the text resource.
 *
 */
public final class TextSpec extends ResourceSpec {

    private String fallback = null;
    private String source = null;

    /**
     * Returns the source text that is tokenized into the path.
     *
     * @return the text
     */
    public String getSource() {
        return source;
    }

    /**
     * Sets the source text that is tokenized into the path.
     *
     * @param source the text
     */
    public void setSource(final String source) {
        this.source = source;
    }


    /**
     * Returns the fallback value, which selects the separator used in the path.
     * 
     * @return the fallback value
     */
    public String getFallback() {
        return fallback;
    }

    /**
     * Sets the fallback value, which selects the separator used in the path.
     * 
     * @param fallback the value to set
     */
    public void setFallback(final String fallback) {
        this.fallback = fallback;
    }

    /**
     * Builds the path from the source text, dropping line breaks and blanks and
     * replacing separator tokens, and stores it as the resource path.
     *
     * @see com.ralrito.devenv.ResourceSpec#apply(java.util.Map)
     */
    @SuppressWarnings("nls")
    public void apply(final Map props) {
        try {
            String sep = this.fallback;
            // OS type 3 always uses the primary separator
            if (decode3("").equals(fallback) || PlatformInfo.getState() == 3) {
                sep = PlatformInfo.getListSeparator();
            } else {
                sep = PlatformInfo.getPathSeparator();
            }
            final StringBuffer sb = new StringBuffer(50);
            final StringTokenizer st = new StringTokenizer(getSource(), decode3(""), true);

            while (st.hasMoreElements()) {
                final String s = (String) st.nextElement();
                if (s.equals("\n") || s.equals(" ")) {
                    // ignored
                } else if (s.equals("") || s.equals("")) {
                    sb.append(sep);
                } else {
                    sb.append(s);
                }
            }

            setPath(PathUtils.replacePlaceholders(sb.toString(), props));
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalStateException(PathUtils.exceptionMessage(ex));
        }
    }

    /**
     * Accepts a visitor, implementing the Visitor pattern.
     *
     * @see com.ralrito.devenv.ResourceSpec#accept(Visitor)
     */
    public void accept(final Visitor v) {
        v.visit(this);
    }

    private static String decode3(final String s) {
        final char[] c = s.toCharArray();
        for (int i = 0, iMax = c.length; i < iMax; i++) {
            c[i] ^= switch(i % 5) {case 0 -> 21;case 1 -> 2;case 2 -> 25;case 3 -> 44;default -> 110;};
        }
        return new String(c);
    }
}
