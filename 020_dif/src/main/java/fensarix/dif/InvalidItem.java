package fensarix.dif;

/**
 * An input item that could not be used, with the reason.
 */
public class InvalidItem {
    public static final String NOT_LOADED_MSG = "The item was not found in the database.";

    private final Object m_item;
    private final String m_message;

    public InvalidItem(final Object item, final String message) {
        m_item = item;
        m_message = message;
    }

    public Object getItem() {
        return m_item;
    }

    public String getMessage() {
        return m_message;
    }
}
