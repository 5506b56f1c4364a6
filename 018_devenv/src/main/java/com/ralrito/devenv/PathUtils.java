package com.ralrito.devenv;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This utility class is used to manipulate paths.
 */
public final class PathUtils {

  /**
   * Replaces every placeholder in the given expression against corresponding keys in
   * specified mapping.
   *
   * @param expression placeholder expression.
   * @param map placeholder mappings. Keys contained within expression plaeholders are the
   * keys in the mappings and their corresponding values are used to replace keys encountered
   * in expression.
   * @return expression with all placeholders replaced with corresponding values in the mappings.
   */
  public static String replacePlaceholders(String expression, Map map) {
    StringBuffer sb = new StringBuffer();
    int lastIndex = 0, index, end = 0;
    String key = null;
    while (true) {
      if ((index = expression.indexOf(decode(""), lastIndex)) <= -1) {
        sb.append(expression.substring(lastIndex));
        return sb.toString();
      }
      end = expression.indexOf("", index + 3);
      key = expression.substring(index + 2, end);
      sb.append(expression.substring(lastIndex, index));
      if (map.containsKey(key)) {
        sb.append(map.get(key));
      } else {
        throw new IllegalStateException(decode("") + key + decode(""));
      }
      lastIndex = index + 3 + key.length();
    }
  }

  /**
   * Concatenates paths separated by path separators and appends the given suffix.
   * If the suffix already starts with the concatenated paths, the suffix is returned.
   *
   * @param list list of paths to merge.
   * @param suffix to be appended to the resulting string.
   * @return string containing concatenated paths separated by path separators.
   */
  public static String joinPathsWith(List list, String suffix) {
    StringBuffer sb = joinPaths(list);
    if (suffix != null) {
      if (suffix.startsWith(sb.toString())) {
        return suffix;
      }
      sb.append(suffix);
    }
    return sb.toString();
  }

  /**
   * Appends the part to the base, or returns the part if it already starts with the base.
   */
  public static String appendPart(String base, String part) {
    StringBuffer sb = new StringBuffer(base);
    if (part != null) {
      if (part.startsWith(sb.toString())) {
        return part;
      }
      sb.append(part);
    }
    return sb.toString();
  }

  /**
   * Concatenates the names of the given items, each followed by a path separator.
   *
   * @param list list of paths to merge.
   * @return string buffer containing concatenated paths separated by path separators.
   */
  public static StringBuffer joinPaths(List list) {
    StringBuffer sb = new StringBuffer(100);
    for (Iterator i = list.iterator(); i.hasNext();) {
      FileSetSpec dir = (FileSetSpec) i.next();
      sb.append(dir.getName()).append(File.pathSeparator);
    }
    return sb;
  }

  /**
   * Gets the message of the given exception. If the message contains a marker,
   * only the text following it is returned.
   *
   * @param ex exception to get the message of.
   * @return message of the exception.
   */
  public static String exceptionMessage(Exception ex) {
    String msg = ex.toString();
    int index = msg.indexOf(decode(""));
    if (index >= 0) {
      return msg.substring(index + 5);
    } else {
      return msg;
    }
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
          key = 87;
          break;
        case 1:
          key = 55;
          break;
        case 2:
          key = 94;
          break;
        case 3:
          key = 16;
          break;
        default:
          key = 44;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
