package fensarix.dif;

import java.util.Collections;
import java.util.Comparator;

/** The pregnancy precautions a PREGScreen found. */
public final class PREGScreenResults extends ScreenResults {
    public PREGScreenResult item(final int index) {
        return (PREGScreenResult) get(index);
    }

    /** Sort the results from the most significant level down: X or 1, D, C or 2, B, A, then others. */
    void orderBySigLevel() {
        Collections.sort(items(), new Comparator() {
            public int compare(final Object a, final Object b) {
                return rank((PREGScreenResult) a) - rank((PREGScreenResult) b);
            }
        });
    }

    private static int rank(final PREGScreenResult result) {
        final String order = "X1DC2BA";
        final String code = StringUtil.safe(result.getSignificanceLevelCode());
        final int at = code.length() == 1 ? order.indexOf(code) : -1;
        return at < 0 ? order.length() : at == 1 ? 0 : at == 4 ? 3 : at;
    }
}
