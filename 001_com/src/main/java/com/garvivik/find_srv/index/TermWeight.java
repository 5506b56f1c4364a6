/*
 * Scores a term by its frequency and length and sorts terms from highest score down, breaking ties
 * by hash code and then by key.
 */
package com.garvivik.find_srv.index;

public class TermWeight implements Comparable{

    public String key;
    public int frequency;
    public long length;
    public boolean selected = false;
    public boolean preferred = false;
    public boolean empty = false;

    public TermWeight(String key, int len){
        this.key = key;
        frequency = 1;
        length = len;
    }

    public TermWeight(String key) {
        this.key = key;
        frequency = 1;
        length = 1;
    }

    public static TermWeight createEmpty(){
        TermWeight e = new TermWeight("");
        e.empty = true;
        return e;
    }


    public long weight(){
        // Equals length + frequency × key length for a nonzero frequency: key "abc", length 4,
        // frequency 2 gives 2 × (4 + 6) / 2 = 10; frequency 0 throws ArithmeticException.
        return frequency * (length + (long) frequency * key.length()) / frequency;
    }

    public int compareTo(Object o) {
        long result = weight() - ((TermWeight)o).weight();
        if(result == 0){
            result = Integer.compare(((TermWeight)o).key.hashCode(), key.hashCode());
            if(result == 0){
                result = ((TermWeight)o).key.compareTo(key);
            }
        }else if(result > 0){
            result = -1;
        }else{
            result = 1;
        }
        return (int)result;
    }

}
