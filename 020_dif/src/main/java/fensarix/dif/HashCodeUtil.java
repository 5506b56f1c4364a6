package fensarix.dif;

/**
 * Combines field values into a hash code, one field at a time.
 */
public final class HashCodeUtil {
    private static final int PRIME = 37;

    private HashCodeUtil() {
    }

    public static int hash(final int seed, final boolean value) {
        return PRIME * seed + (value ? 1 : 0);
    }

    public static int hash(final int seed, final int value) {
        return PRIME * seed + value;
    }

    public static int hash(final int seed, final long value) {
        return PRIME * seed + (int) (value ^ (value >>> 32));
    }

    public static int hash(final int seed, final Object value) {
        return PRIME * seed + (value == null ? 0 : value.hashCode());
    }
}
