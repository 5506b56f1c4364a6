package com.bellano.mail;

/**
 * A name - value parameter of a structured header field, such as the charset
 * of a Content-Type.
 */
public class HeaderParameter {

    protected String name;
    protected String value;

    public HeaderParameter(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException("name == null");
        }
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the parameter as written after the header value:
     * <code>; name=value</code>, the value quoted when it is not a token.
     */
    public String toParameterString() {
        String v = value == null ? "" : value;
        boolean token = v.length() > 0;
        for (int i = 0; i < v.length() && token; i++) {
            char ch = v.charAt(i);
            token = ch > 32 && ch < 127 && "()<>@,;:\\\"/[]?=".indexOf(ch) == -1;
        }
        return "; " + name + "=" + (token ? v : "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
    }
}
