/*
 * Mutable state for one highlight term: its text, next match index (-2 not yet searched, -1 none
 * left) and resource flag.
 */
package com.garvivik.find_srv.util;

public class HitTerm {
    public String text;
    public int position;
    public boolean isResource = false;

    public HitTerm(String text) {
        this.text = text;
        position = -2;
    }

    public HitTerm(String text, boolean isResource) {
        this.text = text;
        position = -2;
        this.isResource = isResource;
    }
}
