package fensarix.dif;

/**
 * The enum-like FDB* classes: each instance has a name and a number.
 */
public interface FDBEnumeration {
    String toString();

    int toInt();
}
