package com.microsoft.jdbc.base;

/* Stand-in for the driver core's escape-parser Token: its text, its kind, the next token and its children. */
public class Token {
    public String text;
    public int kind;
    public Token next;
    public Token child;

    public Token(int kind, String text) {
        this.kind = kind;
        this.text = text;
    }
}
