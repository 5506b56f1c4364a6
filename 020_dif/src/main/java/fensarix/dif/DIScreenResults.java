package fensarix.dif;

/** The duplicate ingredient hits of a DIScreen. */
public final class DIScreenResults extends ScreenResults {
    public DIScreenResult item(final int index) {
        return (DIScreenResult) get(index);
    }
}
