/*
 * Prints the numeric char values of an apostrophe and two Unicode quote marks, then the characters
 * themselves, to standard output.
 */
package com.garvivik.find_srv;

public class Main {

    public Main() {
    }

    public static void main(String[] args) { 
        try { 
            String ss = "\'\u2018\u2019";
            char ca[] = ss.toCharArray();
            System.out.println( (int)(ca[0]) + " - " + (int)(ca[1]) + " - " + (int)(ca[2]));
            System.out.println(new String("'") + " - " + "\u2018" +" - "+ "\u2019");

        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
    }
}
