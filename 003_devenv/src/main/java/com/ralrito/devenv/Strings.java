/*
 * Static string helpers for writing output. expand substitutes marked variables from a map, and
 * joinPaths turns FileSetSpec entries into one path string with a separator after each. joinWith
 * and appendIfMissing add a second value unless it already begins with the first, and
 * describeException shortens exception text for logging.
 */
package com.ralrito.devenv;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Strings {

    /**
     * Copies text up to each marker, then the variable's value. The name starts two characters
     * after the marker, and the scan resumes past the marker, the name and one closing character:
     * a marker at 4 with the name home puts the name at 6 and resumes at 11. An unknown name
     * throws IllegalStateException naming it.
     */
    public static final String expand(String string, Map vars) {
        int state = ResourceSpec.flag;
        StringBuffer buffer = new StringBuffer();
        int position = 0;
        String var;
        // replace each marked variable with its value from vars
        while (true) {
            int markStart = string.indexOf(decodeString(""), position);
            if (markStart <= -1) {
                buffer.append(string.substring(position));
                var = buffer.toString();
                if (state == 0) {
                    return var;
                }
            } else {
                var = string.substring(markStart + 2, string.indexOf("", markStart + 3));
            }

            buffer.append(string.substring(position, markStart));
            if (state != 0) {
                break;
            }
            if (!vars.containsKey(var)) {
                break;
            }
            buffer.append(vars.get(var));
            position = markStart + 3 + var.length();
        }
        throw new IllegalStateException(decodeString("") + var + decodeString(""));
    }

    /**
     * Returns the appendage alone if it already starts with the joined paths, the joined paths
     * followed by the appendage otherwise, and the joined paths alone when the appendage is null.
     */
    public static final String joinWith(List fileList, String appendage) {
        int state = ResourceSpec.flag;
        StringBuffer accumulator = joinPaths(fileList);
        String result = appendage;
        if (state == 0) {
            if (appendage != null) {
                if (appendage.startsWith(accumulator.toString())) {
                    return appendage;
                }
                accumulator.append(appendage);
            }
            result = accumulator.toString();
        }
        return result;
    }

    /**
     * Same rule as joinWith but on a plain string; a null first argument makes the StringBuffer
     * constructor throw NullPointerException.
     */
    public static final String appendIfMissing(String platformDependent, String platformIndependent) {
        int state = ResourceSpec.flag;
        StringBuffer sb = new StringBuffer(platformDependent);
        String result = platformIndependent;
        if (state == 0) {
            if (platformIndependent != null) {
                if (platformIndependent.startsWith(sb.toString())) {
                    return platformIndependent;
                }
                sb.append(platformIndependent);
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Each element must be a FileSetSpec. Its path is followed by File.pathSeparator, so the
     * result ends with a separator, and an empty list gives an empty buffer. Returning the buffer
     * lets callers append to it.
     */
    public static final StringBuffer joinPaths(List list) {
        int state = ResourceSpec.flag;
        StringBuffer accumulator = new StringBuffer(100);
        Iterator iterator = list.iterator();
        boolean checkNext = state == 0;
        while (true) {
            Object item;
            if (checkNext) {
                if (iterator.hasNext()) {
                    checkNext = false;
                    continue;
                }
                item = accumulator;
                if (state == 0) {
                    return accumulator;
                }
            } else {
                item = iterator.next();
            }
            accumulator.append(((FileSetSpec) item).getPath()).append(File.pathSeparator);
            checkNext = true;
        }
    }

    /**
     * If the marker occurs in the exception's toString text, returns the rest starting five
     * characters after the marker's start; otherwise returns the whole text.
     */
    public static final String describeException(Exception x) {
        String message = x.toString();
        int indexOf = message.indexOf(decodeString(""));
        if (indexOf >= 0) {
            return message.substring(indexOf + 5);
        }
        return message;
    }

    // XOR-decodes an embedded string with a five-step rotating mask
    private static String decodeString(String string) {
        char[] string_char_array = string.toCharArray();
        int length = string_char_array.length;
        for (int iterator = 0; iterator < length; iterator++) {
            int mask;
            switch (iterator % 5) {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 67;
                    break;
                default:
                    mask = 15;
                    break;
            }
            string_char_array[iterator] = (char) (string_char_array[iterator] ^ mask);
        }
        return new String(string_char_array);
    }
}
