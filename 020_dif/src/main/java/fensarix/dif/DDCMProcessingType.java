package fensarix.dif;

/**
 * Which query of the drug-disease screen a hit comes from: the database's own conditions, an
 * external vocabulary, or the indications of proxy drugs.
 */
enum DDCMProcessingType {
    Internal,
    External,
    Proxies
}
