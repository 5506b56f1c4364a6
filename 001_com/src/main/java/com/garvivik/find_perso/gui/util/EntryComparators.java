/*
 * Ten raw Comparators that order LexiconEntry objects by one of five column values, each in
 * ascending and descending form. Each one casts both arguments to LexiconEntry and compares the
 * column values with compareTo. A descending comparator negates that result, so where the
 * ascending one gives -1 its descending twin gives 1.
 */
package com.garvivik.find_perso.gui.util;

import com.garvivik.find_perso.control.LexiconEntry;

import java.util.Comparator;

/**
 * 
 * Helpers methods to ease column selection
 *
 */
public class EntryComparators {

    public static final Comparator compareByFirstColumn = new Comparator() {
        public int compare(Object a, Object b) {
            // Any argument that is not a LexiconEntry throws ClassCastException, and a null column
            // value on the first entry throws NullPointerException.
            return ((LexiconEntry) a).getFirstColumnValue().compareTo(((LexiconEntry) b).getFirstColumnValue());
        }
    };
    
    public static final Comparator compareByFirstColumnDescending = new Comparator() {
        public int compare(Object a, Object b) {
            // Negation swaps the order but leaves ties at zero, so entries with equal values
            // compare as equal in both directions.
            return -(((LexiconEntry) a).getFirstColumnValue().compareTo(((LexiconEntry) b).getFirstColumnValue()));
        }
    };

    public static final Comparator compareBySecondColumn = new Comparator() {
        public int compare(Object a, Object b) {
            return ((LexiconEntry) a).getSecondColumnValue().compareTo(((LexiconEntry) b).getSecondColumnValue());
        }
    };

    public static final Comparator compareBySecondColumnDescending = new Comparator() {
        public int compare(Object a, Object b) {
            return -(((LexiconEntry) a).getSecondColumnValue().compareTo(((LexiconEntry) b).getSecondColumnValue()));
        }
    };
    
    /**
     * Because equal values are ties, a stable sort such as Collections.sort keeps tied entries in
     * their previous order, so sorting by one column and then another gives a secondary ordering.
     */
    public static final Comparator compareByThirdColumn = new Comparator() {
        public int compare(Object a, Object b) {
            return ((LexiconEntry) a).getThirdColumnValue().compareTo(((LexiconEntry) b).getThirdColumnValue());
        }
    };

    public static final Comparator compareByThirdColumnDescending = new Comparator() {
        public int compare(Object a, Object b) {
            return -(((LexiconEntry) a).getThirdColumnValue().compareTo(((LexiconEntry) b).getThirdColumnValue()));
        }
    };
    
    public static final Comparator compareByFourthColumn = new Comparator() {
        public int compare(Object a, Object b) {
            return ((LexiconEntry) a).getFourthColumnValue().compareTo(((LexiconEntry) b).getFourthColumnValue());
        }
    };

    public static final Comparator compareByFourthColumnDescending = new Comparator() {
        public int compare(Object a, Object b) {
            return -(((LexiconEntry) a).getFourthColumnValue().compareTo(((LexiconEntry) b).getFourthColumnValue()));
        }
    };
    
    public static final Comparator compareByFifthColumn = new Comparator() {
        public int compare(Object a, Object b) {
            return ((LexiconEntry) a).getFifthColumnValue().compareTo(((LexiconEntry) b).getFifthColumnValue());
        }
    };

    /**
     * Each ascending and descending pair must use the same getter, or the descending comparator no
     * longer reverses its twin.
     */
    public static final Comparator compareByFifthColumnDescending = new Comparator() {
        public int compare(Object a, Object b) {
            return -(((LexiconEntry) a).getFifthColumnValue().compareTo(((LexiconEntry) b).getFifthColumnValue()));
        }
    };

}
