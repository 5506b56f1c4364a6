/*
 * Stand-in for the Borland XML data-binding runtime (not served by any registry):
 * the validation errors of an element and its children.
 */
package com.borland.xml.toolkit;

import java.util.ArrayList;
import java.util.List;

public class ErrorList {
    private final List<ElementError> errors = new ArrayList<>();

    public void add(ElementError error) {
        errors.add(error);
    }

    /** Adds a child's errors; a child without errors hands in null. */
    public void add(ErrorList list) {
        if (list != null) errors.addAll(list.errors);
    }

    public int size() {
        return errors.size();
    }
}
