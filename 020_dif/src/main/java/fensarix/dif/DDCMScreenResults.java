package fensarix.dif;

/** The drug-disease contraindications a DDCMScreen found. */
public final class DDCMScreenResults extends ScreenResults {
    public DDCMScreenResult item(final int index) {
        return (DDCMScreenResult) get(index);
    }
}
