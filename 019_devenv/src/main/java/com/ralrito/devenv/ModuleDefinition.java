package com.ralrito.devenv;

import java.util.ArrayList;
import java.util.List;

/**
 * The model class for a module item: its candidate definitions and flags.
 */
public final class ModuleDefinition extends ItemBase {

    private final boolean primary;
    private boolean privateClass = false;
    private boolean requireCustom = false;
    private List items = new ArrayList(5);

    /**
     * @param primary true for a primary module, false for a secondary one
     */
    public ModuleDefinition(boolean primary) {
        this.primary = primary;
    }

    /**
     * Adds a definition value.
     */
    public void setDefinition(String definition) {
        items.add(definition);
    }

    public void setPrivateClass(boolean privateClass) {
        this.privateClass = privateClass;
    }

    public void setRequireCustom(boolean requireCustom) {
        this.requireCustom = requireCustom;
    }

    /**
     * Returns the definition values.
     */
    public List getItems() {
        return items;
    }
}
