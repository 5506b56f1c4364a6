package fensarix.dif;

/** The doses a NeoDoseScreen found outside the neonatal range. */
public final class NeoDoseScreenResults extends ScreenResults {
    public DOSEScreenResult item(final int index) {
        return (DOSEScreenResult) get(index);
    }
}
