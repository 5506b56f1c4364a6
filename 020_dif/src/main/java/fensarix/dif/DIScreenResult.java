package fensarix.dif;

import java.util.ArrayList;

/** A duplicate ingredient hit: the screen drugs that share ingredients, and those ingredients. */
public final class DIScreenResult {
    private final Items m_drugItems = new Items();
    private final Items m_ingredients = new Items();
    private String m_screenMessage;

    DIScreenResult(final DIScreenClass diClass) {
    }

    /** The DIScreenDrugItem of each drug. */
    public Items getDrugItems() {
        return m_drugItems;
    }

    /** The description of each shared ingredient. */
    public Items getIngredients() {
        return m_ingredients;
    }

    public String getScreenMessage() {
        return m_screenMessage;
    }

    void setScreenMessage(final String message) {
        m_screenMessage = message;
    }

    /** The items of a hit, in order. */
    public static final class Items {
        private final ArrayList m_listItems = new ArrayList();

        void addItem(final Object item) {
            m_listItems.add(item);
        }

        public int count() {
            return m_listItems.size();
        }

        public Object item(final int index) {
            return m_listItems.get(index);
        }
    }
}
