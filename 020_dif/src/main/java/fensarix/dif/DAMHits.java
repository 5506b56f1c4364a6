package fensarix.dif;

import java.util.ArrayList;
import java.util.Iterator;

/** The rows of the drug allergy query, in query order. */
class DAMHits {
    private final ArrayList m_listItems = new ArrayList();

    void add(final DAMHit hit) {
        m_listItems.add(hit);
    }

    Iterator iterator() {
        return m_listItems.iterator();
    }
}
