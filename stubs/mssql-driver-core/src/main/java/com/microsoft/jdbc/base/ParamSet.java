package com.microsoft.jdbc.base;

/* Stand-in for the driver core's ParamSet: the arguments of a catalog query, each with its column
 * and whether it is a pattern (expression) or a plain value. */
public class ParamSet {
    private final int[] columns;
    private final Object[] values;
    private final boolean[] expressions;

    public ParamSet(int[] columns, Object[] values, boolean[] expressions) {
        this.columns = columns;
        this.values = values;
        this.expressions = expressions;
    }

    public boolean isEmpty() {
        for (Object v : values) {
            if (v != null) return false;
        }
        return true;
    }

    public int size() {
        return values.length;
    }

    public Object get(int i) {
        return values[i];
    }

    public int getColumn(int i) {
        return columns[i];
    }

    public boolean isExpression(int i) {
        return expressions[i];
    }
}
