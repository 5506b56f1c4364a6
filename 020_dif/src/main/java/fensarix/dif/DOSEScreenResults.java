package fensarix.dif;

/** The doses a DOSEScreen found outside their range. */
public final class DOSEScreenResults extends ScreenResults {
    public DOSEScreenResult item(final int index) {
        return (DOSEScreenResult) get(index);
    }
}
