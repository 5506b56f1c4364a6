/*
 * Per-term search state for SnippetHighlighter: the term text, its match index, starting at -2 to
 * force a first search, and a resource flag.
 */
package com.garvivik.find_srv.util;

public  class SnippetTerm {
    public String text;
    public int position;
    public boolean isResource = false;

    public SnippetTerm(String text) {
        this.text = text;
        position = -2;
    }

    public SnippetTerm(String text, boolean isResource) {
        this.text = text;
        position = -2;
        this.isResource = isResource;
    }
}
