package fensarix.dif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The screens of a drug list against itself, and compareProspective. */
public class DrugScreensTest extends FdbTestCase {
    @Test
    public void duplicateIngredient() throws Exception {
        exec("INSERT INTO fdb_ingredient VALUES (1, 'ibuprofen'), (11, 'ibuprofen lysine'), (5, 'codeine')");
        exec("INSERT INTO fdb_hicseqno_baseingredient VALUES (1, 1), (11, 1), (5, 5)");
        exec("INSERT INTO fdb_discreen VALUES ('ADV', 1), ('NEO', 11), ('COD', 5)");
        final Screening screening = new Screening(manager);

        final DIScreenResults hits = screening.DIScreen(list(drug("ADV", "Advil", false), drug("COD", "Codeine", false),
                drug("NEO", "NeoProfen", false)), false);
        assertEquals(1, hits.count());
        assertEquals("Use of Advil and NeoProfen represents duplication in ingredient based on their common ingredient ibuprofen.",
                hits.item(0).getScreenMessage());
        assertEquals(2, ((DIScreenDrugItem) hits.item(0).getDrugItems().item(1)).getDrugIndex());
        assertEquals(0, screening.DIScreen(list(drug("ADV", "Advil", false), drug("COD", "Codeine", false)), false).count());
    }

    @Test
    public void drugDrug() throws Exception {
        exec("INSERT INTO fdb_druginteractionlink VALUES ('WAR', 1, 2), ('ASA', 2, 1)");
        exec("INSERT INTO fdb_ddiminteraction VALUES (1, '2', 'The risk of bleeding is increased.')");
        final Screening screening = new Screening(manager);

        final DDIMScreenResults hits = screening.DDIMScreen(list(drug("WAR", "Coumadin", false), drug("ASA", "Aspirin", false)),
                false, null, false, false);
        assertEquals(1, hits.count());
        assertEquals("Coumadin may interact with Aspirin. The risk of bleeding is increased.", hits.item(0).getScreenMessage());
        assertEquals("2", hits.item(0).getSeverityLevelCode());
        assertEquals(0, screening.DDIMScreen(list(drug("WAR", "Coumadin", false), drug("ACE", "Tylenol", false)),
                false, null, false, false).count());
    }

    @Test
    public void drugDrugWithUserInteractionsAndCategories() throws Exception {
        exec("INSERT INTO fdb_druginteractionlink VALUES ('WAR', 1, 2), ('ASA', 2, 1)");
        exec("INSERT INTO fdb_ddiminteraction VALUES (1, '2', 'The risk of bleeding is increased.')");
        exec("INSERT INTO fdb_ddimdruglink VALUES ('WAR', 'ASA', 1)");
        exec("INSERT INTO fdb_user_interaction_category VALUES (1, 'D', 'bleeding')");
        exec("INSERT INTO fdb_user_ddim VALUES ('WAR', 'ACE', 9, 'house rule')");
        exec("INSERT INTO fdb_user_ddiminteraction VALUES (9, '3', 'Watch the INR.')");
        exec("INSERT INTO fdb_user_ddimstring VALUES ('ward', 'ASA', 'WAR', 1, 'Ask the pharmacist.')");

        final DDIMScreenResults hits = new Screening(manager).DDIMScreen(list(drug("WAR", "Coumadin", false),
                drug("ASA", "Aspirin", false), drug("ACE", "Tylenol", false)), false, FDBDDIMSeverityFilter.fdbDDIMSFModerate,
                true, true, true, "ward", false, "");
        assertEquals(2, hits.count());
        assertEquals("house rule", hits.item(0).getUserCategory());
        assertFalse(hits.item(0).getFDBInteraction());
        assertEquals("bleeding", hits.item(1).getUserCategory());
        assertEquals("Coumadin may interact with Aspirin. Ask the pharmacist.", hits.item(1).getScreenMessage());
    }

    @Test
    public void drugDrugByInactiveIngredients() throws Exception {
        exec("INSERT INTO fdb_ddiminactivedruglink VALUES ('PKG', 1, 2)");
        exec("INSERT INTO fdb_druginteractionlink VALUES ('WAR', 1, 2)");
        exec("INSERT INTO fdb_ddiminteraction VALUES (1, '2', 'The risk of bleeding is increased.')");
        final ScreenDrug packaged = drug("PKG", "Cough syrup", false);
        packaged.setInactivePercentSurveyed(50);
        final Screening screening = new Screening(manager);

        final DDIMScreenResults hits = screening.DDIMInactiveScreen(list(packaged, drug("WAR", "Coumadin", false)), false,
                FDBDDIMSeverityFilter.fdbDDIMSFModerate);
        assertEquals(1, hits.count());
        assertEquals("Cough syrup may interact with Coumadin based on an inactive ingredient. The risk of bleeding is increased.",
                hits.item(0).getScreenMessage());
        assertEquals(0, screening.DDIMInactiveScreen(list(packaged, drug("ACE", "Tylenol", false)), false,
                FDBDDIMSeverityFilter.fdbDDIMSFModerate).count());
        assertEquals(0, screening.DDIMInactiveScreen(list(), false, FDBDDIMSeverityFilter.fdbDDIMSFModerate).count());
    }

    @Test
    public void drugFood() throws Exception {
        exec("INSERT INTO fdb_dfimdruglink VALUES ('WAR', 10)");
        exec("INSERT INTO fdb_dfiminteraction VALUES (10, '1', 'vitamin K', 100, 'its effect may be decreased.', 'Keep vitamin K intake steady.')");
        final Screening screening = new Screening(manager);

        final DFIMScreenResults hits = screening.DFIMScreen(list(drug("WAR", "Coumadin", false)), false, null, false);
        assertEquals(1, hits.count());
        assertEquals("Coumadin may interact with food in that its effect may be decreased.", hits.item(0).getScreenMessage());
        assertEquals("Keep vitamin K intake steady.", hits.item(0).getAdviceMessage());
        assertEquals(0, screening.DFIMScreen(list(drug("ACE", "Tylenol", false)), false, null, false).count());
    }

    @Test
    public void drugAllergy() throws Exception {
        exec("INSERT INTO fdb_damscreen_ii VALUES ('AMOX', 5, NULL, 0), ('PCN', 6, NULL, 0), ('ACE', 8, NULL, 0)");
        exec("INSERT INTO fdb_damrelatedhit VALUES (5, 9), (6, 9), (8, 8)");
        exec("INSERT INTO fdb_damscreeninfo_ii VALUES (5, '2', 'H100', 'penicillins')");
        final ScreenAllergies allergies = new ScreenAllergies();
        final ScreenAllergy penicillin = new ScreenAllergy();
        penicillin.setID("PCN");
        penicillin.setDescription("Penicillin");
        penicillin.setReaction("rash");
        allergies.addItem(penicillin);
        final Screening screening = new Screening(manager);

        final DAMScreenResults hits = screening.DAMScreen(list(drug("AMOX", "Amoxil", false)), allergies, false);
        assertEquals(1, hits.count());
        assertEquals("The use of Amoxil may result in an allergic reaction based on a reported history of allergy to Penicillin"
                + " in which rash was experienced.", hits.item(0).getScreenMessage());
        assertEquals("penicillins", hits.item(0).getMatchDescription());
        assertEquals(0, screening.DAMScreen(list(drug("ACE", "Tylenol", false)), allergies, false).count());
    }

    @Test
    public void duplicateTherapy() throws Exception {
        exec("INSERT INTO fdb_dtclass VALUES (1, 0, 'NSAIDs')");
        exec("INSERT INTO fdb_dtdruglink VALUES ('IBU', 1), ('NAP', 1)");
        final Screening screening = new Screening(manager);

        final DTScreenResults hits = screening.DTScreen(list(drug("IBU", "Motrin", false), drug("NAP", "Naprosyn", false)), false, true);
        assertEquals(1, hits.count());
        assertEquals("Use of Motrin and Naprosyn represents duplicate therapy in the class NSAIDs.", hits.item(0).getScreenMessage());
        assertEquals(0, screening.DTScreen(list(drug("IBU", "Motrin", false), drug("ACE", "Tylenol", false)), false, true).count());
    }

    @Test
    public void duplicateTherapyKeepsWithinTheClassAllowance() throws Exception {
        exec("INSERT INTO fdb_dtclass VALUES (1, 1, 'NSAIDs')");
        exec("INSERT INTO fdb_dtdruglink VALUES ('IBU', 1), ('NAP', 1)");
        final ScreenDrugs drugs = list(drug("IBU", "Motrin", false), drug("NAP", "Naprosyn", false));
        final Screening screening = new Screening(manager);

        assertEquals(0, screening.DTScreen(drugs, false, true).count());
        assertEquals(1, screening.DTScreen(drugs, false, false).count());
    }

    @Test
    public void compareProspective() throws Exception {
        exec("INSERT INTO fdb_druginteractionlink VALUES ('WAR', 1, 2), ('ASA', 2, 1)");
        exec("INSERT INTO fdb_ddiminteraction VALUES (1, '2', 'The risk of bleeding is increased.')");
        exec("INSERT INTO fdb_dtclass VALUES (1, 0, 'NSAIDs')");
        exec("INSERT INTO fdb_dtdruglink VALUES ('IBU', 1), ('NAP', 1)");
        final ScreenDrugs catalog = list(drug("ASA", "Aspirin", false), drug("IBU", "Motrin", false), drug("ACE", "Tylenol", false),
                drug("OLD", "Withdrawn", false));
        for (int i = 0; i < 3; i++) {
            catalog.item(i).setStatusCode("0");
        }
        catalog.item(3).setStatusCode("1");

        final CompareResults results = new Screening(manager).compareProspective(catalog,
                new CompareFilter(true, FDBDDCMSeverityFilter.fdbDDCMSFPrecaution, FDBDDIMSeverityFilter.fdbDDIMSFModerate, true),
                list(drug("WAR", "Coumadin", false), drug("NAP", "Naprosyn", false)), new ScreenConditions(manager), new ScreenAllergies());
        assertEquals(3, results.count());
        assertEquals(1, results.item(0).getDDIMResults().count());
        assertEquals("Coumadin may interact with Aspirin. The risk of bleeding is increased.",
                results.item(0).getDDIMResults().item(0).getScreenMessage());
        assertEquals(0, results.item(0).getDTResults().count());
        assertEquals(1, results.item(1).getDTResults().count());
        assertFalse(results.item(2).hasHits());
    }
}
