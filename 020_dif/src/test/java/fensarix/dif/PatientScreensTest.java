package fensarix.dif;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The screens that take the patient's conditions, age, weight or state. */
public class PatientScreensTest extends FdbTestCase {
    @Test
    public void drugDisease() throws Exception {
        exec("INSERT INTO fdb_medcond VALUES (100, 'ASTH', 'asthma')");
        exec("INSERT INTO fdb_ddcm VALUES (500, 1, 100, 1, 'beta blockers', 'asthma')");
        exec("INSERT INTO fdb_ddcmdruglink VALUES ('PROP', 500)");
        exec("INSERT INTO fdb_dxid_relateddxid VALUES (100, 100, '03', '01')");
        final ScreenConditions asthma = conditions("100");
        final Screening screening = new Screening(manager);

        final DDCMScreenResults hits = screening.DDCMScreen(list(drug("PROP", "Inderal", false)), asthma, false,
                FDBDDCMSeverityFilter.fdbDDCMSFPrecaution);
        assertEquals(1, hits.count());
        assertEquals("Inderal is contraindicated when asthma exists.", hits.item(0).getScreenMessage());
        assertEquals(FDBMedicalConditionType.fdbMCTDXID, hits.item(0).getConditionType());
        assertEquals(0, screening.DDCMScreen(list(drug("ACE", "Tylenol", false)), asthma, false,
                FDBDDCMSeverityFilter.fdbDDCMSFPrecaution).count());
    }

    @Test
    public void sideEffects() throws Exception {
        exec("INSERT INTO fdb_medcond VALUES (200, 'BRADY', 'bradycardia')");
        exec("INSERT INTO fdb_side VALUES (700, 200, '1', '1')");
        exec("INSERT INTO fdb_sidedruglink VALUES ('PROP', 700)");
        exec("INSERT INTO fdb_dxid_relateddxid VALUES (200, 200, '02', '01')");
        final ScreenConditions bradycardia = conditions("200");
        final Screening screening = new Screening(manager);

        final SIDEScreenResults hits = screening.SIDEScreen(list(drug("PROP", "Inderal", false)), bradycardia, false,
                FDBSIDESeverityFilter.fdbSIDESFSevere, FDBSIDEFreqFilter.fdbSIDEFFAll);
        assertEquals(1, hits.count());
        assertEquals("Inderal may cause bradycardia.", hits.item(0).getScreenMessage());
        assertEquals(0, screening.SIDEScreen(list(drug("ACE", "Tylenol", false)), bradycardia, false,
                FDBSIDESeverityFilter.fdbSIDESFSevere, FDBSIDEFreqFilter.fdbSIDEFFAll).count());
    }

    @Test
    public void geriatric() throws Exception {
        exec("INSERT INTO fdb_precgeri VALUES (1, '1', 'diphenhydramine', NULL, 1, 0, 0, 1, 0, 0)");
        exec("INSERT INTO fdb_precgeri_druglink VALUES ('DIPH', 1)");
        final Screening screening = new Screening(manager);

        final GERIScreenResults hits = screening.GERIScreen(list(drug("DIPH", "Benadryl", false)), false, null);
        assertEquals(1, hits.count());
        assertEquals("Benadryl is contraindicated in geriatric patients. Adverse effect risk is greater in patients with"
                + " cardiovascular disorders and/or neurological/psychiatric disorders.", hits.item(0).getScreenMessage());
        assertEquals(0, screening.GERIScreen(list(drug("ACE", "Tylenol", false)), false, null).count());
    }

    @Test
    public void lactation() throws Exception {
        exec("INSERT INTO fdb_preclact VALUES (1, '1', 'lithium', NULL, '1', '1')");
        exec("INSERT INTO fdb_preclact_druglink VALUES ('LITH', 1)");
        final Screening screening = new Screening(manager);

        final LACTScreenResults hits = screening.LACTScreen(list(drug("LITH", "Lithobid", false)), false, null);
        assertEquals(1, hits.count());
        assertEquals("Lithobid is contraindicated in nursing mothers.", hits.item(0).getScreenMessage());
        assertEquals(0, screening.LACTScreen(list(drug("ACE", "Tylenol", false)), false, null).count());
    }

    @Test
    public void paediatric() throws Exception {
        exec("INSERT INTO fdb_precpedi VALUES (1, '1', 0, 29, 'ceftriaxone', NULL)");
        exec("INSERT INTO fdb_precpedi_druglink VALUES ('CEF', 1)");
        final Screening screening = new Screening(manager);

        final PEDIScreenResults hits = screening.PEDIScreen(list(drug("CEF", "Rocephin", false)), false, null, 10);
        assertEquals(1, hits.count());
        assertEquals("Rocephin is contraindicated in pediatric patients (age less than 1 month old).", hits.item(0).getScreenMessage());
        assertEquals(0, screening.PEDIScreen(list(drug("CEF", "Rocephin", false)), false, null, 400).count());
        assertEquals(0, screening.PEDIScreen(list(drug("ACE", "Tylenol", false)), false, null, 10).count());
    }

    @Test
    public void pregnancy() throws Exception {
        exec("INSERT INTO fdb_precpreg VALUES (1, 'B', 'ondansetron', NULL), (2, 'X', 'isotretinoin', NULL)");
        exec("INSERT INTO fdb_precpreg_druglink VALUES ('ZOF', 1), ('ISO', 2)");
        final Screening screening = new Screening(manager);

        final PREGScreenResults hits = screening.PREGScreen(list(drug("ZOF", "Zofran", false), drug("ISO", "Accutane", false)),
                false, null);
        assertEquals(2, hits.count());
        assertEquals("Accutane is contraindicated in pregnancy.", hits.item(0).getScreenMessage());
        assertEquals(0, screening.PREGScreen(list(drug("ACE", "Tylenol", false)), false, null).count());
    }

    @Test
    public void dose() throws Exception {
        exec("INSERT INTO fdb_dose VALUES ('ACE', NULL, 0, 36500, 'mg', 0, 4000, 0)");
        final ScreenDrug tylenol = drug("ACE", "Tylenol", false);
        tylenol.setDailyDose(6000, "mg");
        final Screening screening = new Screening(manager);

        final DOSEScreenResults hits = screening.DOSEScreen(list(tylenol), false, 12000, 70, 0, FDBDOSESource.fdbDSFDBOnly, null);
        assertEquals(1, hits.count());
        assertEquals("The daily dose of Tylenol (6000 mg) is above the maximum of 4000 mg.", hits.item(0).getScreenMessage());
        tylenol.setDailyDose(3000, "mg");
        assertEquals(0, screening.DOSEScreen(list(tylenol), false, 12000, 70, 0, FDBDOSESource.fdbDSFDBOnly, null).count());
    }

    @Test
    public void neonatalDose() throws Exception {
        exec("INSERT INTO fdb_neodose VALUES ('GENT', NULL, 0, 28, 30, 42, 'mg', 3, 5, 1)");
        final ScreenDrug gentamicin = drug("GENT", "Garamycin", false);
        gentamicin.setDailyDose(30, "mg");
        final Screening screening = new Screening(manager);

        final NeoDoseScreenResults hits = screening.NeoDoseScreen(list(gentamicin), false, 5, 3500, 0, 38);
        assertEquals(1, hits.count());
        assertEquals("The daily dose of Garamycin (30 mg) is above the maximum of 17.5 mg.", hits.item(0).getScreenMessage());
        gentamicin.setDailyDose(14, "mg");
        assertEquals(0, screening.NeoDoseScreen(list(gentamicin), false, 5, 3500, 0, 38).count());
    }
}
