package fensarix.dif;

import java.util.Arrays;
import java.util.TreeSet;

/**
 * The severity, significance and frequency filters of the screens: each keeps the rows whose
 * code is one of its codes (a level and the ones above it); a filter without codes keeps all.
 */
abstract class FDBCodeFilter implements FDBEnumeration {
    private final String name;
    private final int number;
    private final String column;
    private final String[] codes;

    FDBCodeFilter(final String name, final int number, final String column, final String[] codes) {
        this.name = name;
        this.number = number;
        this.column = column;
        this.codes = codes;
    }

    public String toString() {
        return name;
    }

    public int toInt() {
        return number;
    }

    /** The codes as an SQL list, e.g. ('1', '2'). */
    public String toSQL() {
        final StringBuffer b = new StringBuffer("(");
        for (int i = 0; i < codes.length; i++) {
            b.append(i > 0 ? ", '" : "'").append(codes[i]).append("'");
        }
        return b.append(")").toString();
    }

    /** The condition that keeps the rows whose column holds one of the codes. */
    public String toSQL(final String column) {
        return codes == null ? "1 = 1" : column + " IN " + toSQL();
    }

    /** Add the filter's condition to a query, its codes bound as parameters. */
    public void addSQL(final SQLQuery query) {
        if (codes != null) {
            query.whereBind(column, new TreeSet(Arrays.asList(codes)));
        }
    }
}
