/*
 * Holds an ordered list of barcode types, each paired with a mutable used flag and addressed by
 * index. Each accessor and mutator locks on the list itself. addAll appends another list's entries
 * by reference.
 */
package com.ellevio.lib.module.barcode.params;

import com.ellevio.lib.module.barcode.types.BarcodeType;

import java.util.ArrayList;

public class SymbolStateList {

    //////////////////////////////////////////////////////////
    //
    // Properties
    //
    //////////////////////////////////////////////////////////

    private ArrayList<SymbolState> entries;

    //////////////////////////////////////////////////////////
    //
    // 생성자
    //
    //////////////////////////////////////////////////////////

    public SymbolStateList() {
        entries = new ArrayList<SymbolState>();
    }

    //////////////////////////////////////////////////////////
    //
    // Accessors
    //
    //////////////////////////////////////////////////////////

    public synchronized int getCount() {
        return entries.size();
    }

    /**
     * An index outside 0 to getCount()-1 throws IndexOutOfBoundsException, as do getUsed and
     * setUsed.
     */
    public synchronized BarcodeType getType(int index) {
        return entries.get(index).type;
    }

    public synchronized boolean getUsed(int index) {
        return entries.get(index).used;
    }

    public synchronized void setUsed(int index, boolean value) {
        entries.get(index).used = value;
    }

    //////////////////////////////////////////////////////////
    //
    // Private classes
    //
    //////////////////////////////////////////////////////////

    private class SymbolState {
        protected BarcodeType type;

        protected boolean used;

        private SymbolState(BarcodeType type, boolean used) {
            this.type = type;
            this.used = used;
        }
    }

    //////////////////////////////////////////////////////////
    //
    // Public methods
    //
    //////////////////////////////////////////////////////////

    public synchronized void clear() {
        entries.clear();
    }

    public synchronized void add(BarcodeType type, boolean used) {
        entries.add(new SymbolState(type, used));
    }

    /**
     * The source is copied under its own lock and appended under this one, so the two monitors are
     * never held together and two lists adding each other cannot deadlock; adding a list to itself
     * doubles its entries.
     */
    public void addAll(SymbolStateList source) {
        ArrayList<SymbolState> copy;
        synchronized (source) {
            // The copy holds the same SymbolState objects, so setUsed on either list changes both.
            copy = new ArrayList<SymbolState>(source.entries);
        }
        synchronized (this) {
            entries.addAll(copy);
        }
    }

}
