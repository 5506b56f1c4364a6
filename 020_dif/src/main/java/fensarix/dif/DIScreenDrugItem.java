package fensarix.dif;

/** A screen drug of a duplicate ingredient hit. */
public final class DIScreenDrugItem extends ScreenDrugReference {
    DIScreenDrugItem(final ScreenDrug drug) {
        setDrugLink(drug);
    }
}
