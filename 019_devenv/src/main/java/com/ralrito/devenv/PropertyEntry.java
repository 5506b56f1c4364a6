package com.ralrito.devenv;

/**
 * The model class for a property entry: a variable or a value, and its kind.
 */
public final class PropertyEntry extends ItemBase {

    private String variable = null;
    private String kind = null;
    private String value = null;

    public void setVariable(String variable) {
        this.variable = variable;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
