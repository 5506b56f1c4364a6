package fensarix.dif;

/** The geriatric precautions a GERIScreen found. */
public final class GERIScreenResults extends ScreenResults {
    public GERIScreenResult item(final int index) {
        return (GERIScreenResult) get(index);
    }
}
