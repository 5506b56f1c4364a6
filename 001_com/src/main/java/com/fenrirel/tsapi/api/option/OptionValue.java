package com.fenrirel.tsapi.api.option;

/** A named option passed to ServiceClient.send or addOption. */
public class OptionValue {
    private String name;
    private Option value;

    public OptionValue(String name, Option value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Option getValue() {
        return value;
    }
}
