package fensarix.dif;

/**
 * Texts of the errors the library reports.
 */
public final class ErrorMessages {
    public static final String invalidDrugs = "No screen drugs were given.";
    public static final String inactiveIngredientsNotEnabled = "Inactive ingredient screening is not enabled for this database.";

    private ErrorMessages() {
    }
}
