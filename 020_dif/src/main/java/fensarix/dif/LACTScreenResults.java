package fensarix.dif;

/** The lactation precautions a LACTScreen found. */
public final class LACTScreenResults extends ScreenResults {
    public LACTScreenResult item(final int index) {
        return (LACTScreenResult) get(index);
    }
}
