package fensarix.dif;

/** The drug allergy hits of a DAMScreen, one per drug, allergy and match. */
public final class DAMScreenResults extends ScreenResults {
    public DAMScreenResult item(final int index) {
        return (DAMScreenResult) get(index);
    }
}
