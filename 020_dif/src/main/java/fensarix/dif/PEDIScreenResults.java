package fensarix.dif;

/** The paediatric precautions a PEDIScreen found. */
public final class PEDIScreenResults extends ScreenResults {
    public PEDIScreenResult item(final int index) {
        return (PEDIScreenResult) get(index);
    }
}
