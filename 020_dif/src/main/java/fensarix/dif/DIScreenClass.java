package fensarix.dif;

import java.util.ArrayList;
import java.util.List;

/**
 * A base ingredient (or several) that screen drugs share: the drug identifiers the database
 * gives it, then the screen drugs those identify.
 */
final class DIScreenClass {
    final ArrayList m_drugIDs = new ArrayList();
    final ArrayList m_ingredients = new ArrayList();
    final ArrayList m_drugs = new ArrayList();
    /** Whether a drug of the class is prospective. */
    boolean haveProspectiveDrug;

    int drugCount() {
        return m_drugs.size();
    }

    ScreenDrug drugItem(final int index) {
        return (ScreenDrug) m_drugs.get(index);
    }

    int ingredientCount() {
        return m_ingredients.size();
    }

    /** The description of a shared ingredient. */
    String ingredientItem(final int index) {
        return (String) m_ingredients.get(index);
    }

    /** The drugs' descriptions as "A", "A and B" or "A, B and C". */
    String getEnglishDrugList() {
        final ArrayList names = new ArrayList();
        for (int i = 0; i < drugCount(); i++) {
            names.add(StringUtil.safe(drugItem(i).getDescription()));
        }
        return englishList(names);
    }

    String getEnglishIngredientList() {
        return englishList(m_ingredients);
    }

    static String englishList(final List items) {
        final StringBuffer b = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            b.append(i == 0 ? "" : i == items.size() - 1 ? " and " : ", ").append(items.get(i));
        }
        return b.toString();
    }
}
