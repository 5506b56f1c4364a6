package fensarix.dif;

/** The drug-food interactions a DFIMScreen found, one per drug and interaction. */
public final class DFIMScreenResults extends ScreenResults {
    public DFIMScreenResult item(final int index) {
        return (DFIMScreenResult) get(index);
    }
}
