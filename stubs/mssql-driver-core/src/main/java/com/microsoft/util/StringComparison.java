package com.microsoft.util;

/* Stand-in for the driver utility jar's StringComparison: compares two strings ignoring case. */
public class StringComparison {
    public static int compare(String a, String b) {
        return a.compareToIgnoreCase(b);
    }
}
