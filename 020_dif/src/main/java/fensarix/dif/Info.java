package fensarix.dif;

import fensarix.database.FDBDataManager;

/**
 * Library-wide settings: the data manager that objects made without one use.
 */
public final class Info {
    private static final Info m_instance = new Info();
    private FDBDataManager m_defaultDataManager;

    private Info() {
    }

    public static Info getInstance() {
        return m_instance;
    }

    public synchronized FDBDataManager getDefaultDataManager() {
        return m_defaultDataManager;
    }

    public synchronized void setDefaultDataManager(final FDBDataManager manager) {
        m_defaultDataManager = manager;
    }
}
