package fensarix.dif;

/** The side effects a SIDEScreen found that touch the patient's conditions. */
public final class SIDEScreenResults extends ScreenResults {
    public SIDEScreenResult item(final int index) {
        return (SIDEScreenResult) get(index);
    }
}
