/*
 * Gathers visited FileSetSpec elements into an ordered list, which getItems returns. Only elements
 * whose isStrict is true are kept.
 */
package com.ralrito.devenv;

import java.util.LinkedList;
import java.util.List;

public final class ElementList extends Visitor {

	public final void visit(FileSetSpec element) {

		boolean contains = items.contains(element);

		if (ResourceSpec.flag == 0) {
			if (contains) {
				// An element already in the list, as judged by its equals, aborts the visit with
				// an IllegalStateException that names its path.
				throw new IllegalStateException(decode("") + element.getPath());
			}
			// The flag variable is reused and from here means "strict".
			contains = element.isStrict();
		}

		if ((ResourceSpec.flag == 0) && contains) {
			items.add(element);
		}
	}

	public final List getItems() {

		return items;
	}
	
	private static String decode(String str) {

        char[] result = str.toCharArray();

        int len = result.length;

        for (int idx = 0; idx < len; ++idx) {
            result[idx] ^= new byte[] {0x11, 0x3f, 0x50, 0x73, 0x43}[idx % 5];
        }

        return new String(result);

    }

    private List items = new LinkedList();
}
