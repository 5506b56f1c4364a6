/*
 * Collects file-list settings in insertion order so they can later be joined into one path string.
 * It rejects duplicates and keeps only items whose isSkipMissing returns true.
 */
package com.ralrito.devenv;

import java.util.LinkedList;
import java.util.List;

public final class ItemList extends Collector {

    /**
     * With Setting.state at zero, an item already present (by equals) throws IllegalStateException
     * naming its path. A new item is added only if isSkipMissing is true and is otherwise dropped
     * silently. With a nonzero state nothing is added.
     */
    public final void addItem(FileListSetting item) {
        int state = Setting.state;
        boolean accept = items.contains(item);
        if (state == 0) {
            if (accept) {
                throw new IllegalStateException(decodeString("") + item.getPath());
            }
            accept = item.isSkipMissing();
        }
        if (state == 0 && accept) {
            items.add(item);
        }
    }

    /**
     * Returns the list itself, so callers see later additions.
     */
    public final List getItems() {
        return items;
    }

    // XOR-decodes an embedded string with a five-step rotating mask
    private static String decodeString(String string) {
        char[] string_char_array = string.toCharArray();
        int length = string_char_array.length;
        for (int iterator = 0; iterator < length; iterator++) {
            int mask;
            switch (iterator % 5) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 126;
                    break;
                default:
                    mask = 10;
                    break;
            }
            string_char_array[iterator] = (char) (string_char_array[iterator] ^ mask);
        }
        return new String(string_char_array);
    }

    private List items = new LinkedList();
}
