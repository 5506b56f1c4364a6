package fensarix.dif;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a screen, in the order found, with the messages the screen gives beside them.
 */
abstract class ScreenResults {
    private final ArrayList m_listItems = new ArrayList();
    private final Messages m_messages = new Messages();

    public Messages getMessages() {
        return m_messages;
    }

    public int count() {
        return m_listItems.size();
    }

    void add(final Object result) {
        m_listItems.add(result);
    }

    Object get(final int index) {
        return m_listItems.get(index);
    }

    List items() {
        return m_listItems;
    }
}
