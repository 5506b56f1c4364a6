// Stand-in for the EVL library's EvlProperty (Datalogic, served by no registry): a numbered engine
// property and its value.
package com.datalogic.iptech.evl.command;

public class EvlProperty {
    public final int id;
    public int value;

    public EvlProperty(int id) {
        this.id = id;
    }

    public EvlProperty(int id, int value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public String toString() {
        return id + "=" + value;
    }
}
