package fensarix.dif;

/** The drug-drug interactions a DDIMScreen or DDIMInactiveScreen found. */
public final class DDIMScreenResults extends ScreenResults {
    public DDIMScreenResult item(final int index) {
        return (DDIMScreenResult) get(index);
    }
}
