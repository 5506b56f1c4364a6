package fensarix.dif;

/** The duplicate therapy hits of a DTScreen, one per therapeutic class. */
public final class DTScreenResults extends ScreenResults {
    public DTScreenResult item(final int index) {
        return (DTScreenResult) get(index);
    }
}
