package fensarix.dif;

import java.util.ArrayList;

/**
 * The list of input items that could not be used.
 */
public class InvalidItems {
    private final ArrayList m_listItems = new ArrayList();

    public void addItem(final Object item, final String message) {
        m_listItems.add(new InvalidItem(item, message));
    }

    public int count() {
        return m_listItems.size();
    }

    public InvalidItem item(final int index) {
        return (InvalidItem) m_listItems.get(index);
    }
}
