package com.microsoft.jdbc.vprt;

/* Stand-in for the driver lexer runtime's WordList: the sorted key words, with three numbers each in data (kind, case-blind flag, extra). */
public class WordList {
    public int[] data;
    public String[] words;

    public WordList(int[] data, String[] words) {
        this.data = data;
        this.words = words;
    }
}
