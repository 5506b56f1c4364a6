package com.ralrito.devenv;

import java.util.LinkedList;
import java.util.List;

/**
 * This class handles collection of items.
 */
public final class ItemList extends Visitor {

  public void visit(FileSetSpec item) {
    if (items.contains(item)) {
      throw new IllegalStateException(decode("") + item.getName());
    }
    if (item.isAllowMissing()) {
      items.add(item);
    }
  }

  public List getItems() {
    return items;
  }

  /**
   * Restores an obfuscated string constant by XOR with a repeating five-value key.
   */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 72;
          break;
        case 1:
          key = 45;
          break;
        case 2:
          key = 101;
          break;
        case 3:
          key = 40;
          break;
        default:
          key = 125;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
  /**
   * The list of collected items.
   */
  private List items = new LinkedList();
}
