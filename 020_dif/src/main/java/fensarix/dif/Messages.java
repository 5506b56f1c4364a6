package fensarix.dif;

import java.util.ArrayList;

/**
 * The messages of a screen's results.
 */
public class Messages {
    private final ArrayList m_listItems = new ArrayList();

    public void add(final Message message) {
        m_listItems.add(message);
    }

    public int count() {
        return m_listItems.size();
    }

    public Message item(final int index) {
        return (Message) m_listItems.get(index);
    }
}
