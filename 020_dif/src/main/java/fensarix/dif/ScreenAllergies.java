package fensarix.dif;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * The list of ScreenAllergy objects the drug allergy screen is run on; results name an allergy
 * by its position in the list, from 0.
 */
public final class ScreenAllergies {
    private final ArrayList m_listItems = new ArrayList();

    public int count() {
        return m_listItems.size();
    }

    public ScreenAllergy item(final int index) {
        return (ScreenAllergy) m_listItems.get(index);
    }

    public void addItem(final ScreenAllergy allergy) {
        m_listItems.add(allergy);
    }

    /** The identifiers of all the allergens, sorted and without repeats. */
    public Set getAllergenIDList() {
        final Set rtn = new TreeSet();
        for (Iterator i = m_listItems.iterator(); i.hasNext();) {
            rtn.addAll(((ScreenAllergy) i.next()).getClinicalAllergenID());
        }
        return rtn;
    }
}
