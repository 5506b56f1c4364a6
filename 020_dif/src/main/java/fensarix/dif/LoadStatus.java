package fensarix.dif;

/**
 * Whether an input item was found in the database.
 */
public enum LoadStatus {
    LSNotLoaded,
    LSLoaded
}
