package com.garvivik.find_srv.index;

/**
 * Encapsulates a word and its length.  Longer words sort first.
 *
 */
public class WordLength implements Comparable {
  protected String word;
  protected int length;
  
  /** WordLength encapsulates a word and length.
   * @param word Search term
   * @param length Length attributed to this term
   */
  public WordLength(String word, int length) {
    this.word = word;
    this.length = length;
  }
  
  public int getLength() {
    return length;
  }
  
  public String getWord() {
    return word;
  }
  
  public int compareTo(Object obj) {
    if (this.word.length() > ((WordLength)obj).getWord().length()) {
      return -1;
    } else if (this.word.length() < ((WordLength)obj).getWord().length()) {
      return 1;
    } else {
      return 0;
    }
  }
}
