package fensarix.dif;

import fensarix.database.FDBDataManager;
import fensarix.database.FDBSQLException;

/**
 * The CompareResult of each compare drug. Each filter step runs one screen on the compare drugs
 * still in the list, files the hits under the drugs' results and takes the drugs with hits out
 * of the list.
 */
public final class CompareResults extends ScreenResults {
    private final Screening m_screening;

    CompareResults(final FDBDataManager connection) {
        m_screening = new Screening(connection);
    }

    public CompareResult item(final int index) {
        return (CompareResult) get(index);
    }

    void filterDAMScreen(final ScreenDrugs compareDrugs, final ScreenAllergies allergies, final CompareFilter filter)
            throws FDBSQLException {
        if (filter.m_useDAM) {
            final DAMScreenResults hits = m_screening.DAMScreen(compareDrugs, allergies, false);
            for (int i = 0; i < hits.count(); i++) {
                drug(compareDrugs, hits.item(i).getDrugIndex()).m_compareResult.getDAMResults().add(hits.item(i));
            }
            removeDrugsWithHits(compareDrugs);
        }
    }

    void filterDDCMScreen(final ScreenDrugs compareDrugs, final ScreenConditions conditions, final CompareFilter filter)
            throws FDBSQLException {
        if (filter.m_ddcmSeverity != null) {
            final DDCMScreenResults hits = m_screening.DDCMScreen(compareDrugs, conditions, false, filter.m_ddcmSeverity);
            for (int i = 0; i < hits.count(); i++) {
                drug(compareDrugs, hits.item(i).getDrugIndex()).m_compareResult.getDDCMResults().add(hits.item(i));
            }
            removeDrugsWithHits(compareDrugs);
        }
    }

    void filterDDIMScreen(final ScreenDrugs compareDrugs, final ScreenDrugs originalDrugs, final CompareFilter filter)
            throws FDBSQLException {
        if (filter.m_ddimSeverity != null) {
            for (int c = 0; c < compareDrugs.count(); c++) {
                final ScreenDrug drug = compareDrugs.item(c);
                final DDIMScreenResults hits = m_screening.DDIMScreen(withPatientDrugs(drug, originalDrugs), true,
                        filter.m_ddimSeverity, false, false);
                for (int i = 0; i < hits.count(); i++) {
                    drug.m_compareResult.getDDIMResults().add(hits.item(i));
                }
            }
            removeDrugsWithHits(compareDrugs);
        }
    }

    void filterDTScreen(final ScreenDrugs compareDrugs, final ScreenDrugs originalDrugs, final CompareFilter filter)
            throws FDBSQLException {
        if (filter.m_useDT) {
            for (int c = 0; c < compareDrugs.count(); c++) {
                final ScreenDrug drug = compareDrugs.item(c);
                final DTScreenResults hits = m_screening.DTScreen(withPatientDrugs(drug, originalDrugs), true, true);
                for (int i = 0; i < hits.count(); i++) {
                    drug.m_compareResult.getDTResults().add(hits.item(i));
                }
            }
            removeDrugsWithHits(compareDrugs);
        }
    }

    /** The patient's drugs (retrospective) followed by a copy of the compare drug (prospective). */
    private static ScreenDrugs withPatientDrugs(final ScreenDrug drug, final ScreenDrugs originalDrugs) {
        final ScreenDrugs rtn = new ScreenDrugs();
        for (int i = 0; i < originalDrugs.count(); i++) {
            rtn.addItem(originalDrugs.item(i));
        }
        try {
            rtn.addItem((ScreenDrug) drug.clone());
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        return rtn;
    }

    /** The compare drug of an index. */
    private static ScreenDrug drug(final ScreenDrugs compareDrugs, final int index) {
        for (int i = 0; i < compareDrugs.count(); i++) {
            if (compareDrugs.item(i).getIndex() == index) {
                return compareDrugs.item(i);
            }
        }
        throw new IllegalStateException("No compare drug of index " + index);
    }

    private static void removeDrugsWithHits(final ScreenDrugs compareDrugs) {
        for (int i = compareDrugs.count() - 1; i >= 0; i--) {
            if (compareDrugs.item(i).m_compareResult.hasHits()) {
                compareDrugs.removeItem(i);
            }
        }
    }
}
