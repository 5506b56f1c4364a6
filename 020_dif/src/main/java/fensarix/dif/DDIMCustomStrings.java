package fensarix.dif;

import fensarix.database.FDBDataManager;
import fensarix.database.FDBSQLException;

import java.util.Set;

/**
 * The texts a category of the user gives drug-drug interactions, by drug pair (either order) and
 * interaction (table fdb_user_ddimstring).
 */
public final class DDIMCustomStrings {
    private final DDIMCategorizedSeverities m_values;

    private DDIMCustomStrings(final DDIMCategorizedSeverities values) {
        m_values = values;
    }

    public static DDIMCustomStrings loadFromDB(final Set drugSet1, final Set drugSet2, final String category,
            final FDBDataManager connection) throws FDBSQLException {
        return new DDIMCustomStrings(new DDIMCategorizedSeverities(
                DDIMCategorizedSeverities.load("fdb_user_ddimstring", "customstring1", drugSet1, drugSet2, category, connection)));
    }

    /** The category's text for the pair and interaction, or null when it has none. */
    public String get(final String drugID1, final String drugID2, final long interactionID) {
        return m_values.get(drugID1, drugID2, interactionID);
    }
}
