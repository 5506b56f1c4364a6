package fensarix.dif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class DifDatabaseTest extends FdbTestCase {
    @Test
    public void codeDescriptions() throws Exception {
        exec("INSERT INTO fdb_codedefinition VALUES (35, 'TAB', 'tablet'), (35, 'CAP', 'capsule'),"
            + " (20001, 'MG', 'milligram'), (66, 'EA', 'each'), (83, 'Y', 'years'), (93, 'X', 'contraindicated')");
        exec("INSERT INTO fdb_imprintcolors VALUES (1, 'white')");
        exec("INSERT INTO fdb_imprintshape VALUES (2, 'round')");
        exec("INSERT INTO fdb_poem_doseformunits VALUES ('T', 'tablet', 'tablets')");
        exec("INSERT INTO fdb_precpreg_siglevel VALUES ('A', 1, 2, 'cd'), ('A', 1, 1, 'ab'), ('B', 1, 1, 'ef'), ('B', 2, 1, 'other')");

        final CodeDescriptions codes = CodeDescriptions.getInstance(manager);
        assertSame(codes, CodeDescriptions.getInstance(manager));
        assertEquals("capsule", codes.getFormDescription("CAP"));
        assertNull(codes.getFormDescription("MG"));
        assertEquals("milligram", codes.getDoseUnitsDescription("MG"));
        assertEquals("each", codes.getPackageSizeUnitsDescription("EA").toString());
        assertEquals("years", codes.getAgeUnitsDescription("Y").getItem(1));
        assertEquals("white", codes.getColorDescription("1"));
        assertEquals("round", codes.getShapeDescription("2"));
        assertEquals("tablets", codes.getPOEMDoseFormUnitsDescriptionPlural("T").toString());
        assertEquals("contraindicated", codes.getPREGSigCodeDIFDescription("X"));
        assertEquals("abcd", codes.getPREGSigCodeNDDFDescription("A"));
        assertEquals("ef", codes.getPREGSigCodeNDDFDescription("B"));
    }

    @Test
    public void doseUnitsUseAbbreviationsWhenTheDatabaseHasThem() throws Exception {
        exec("INSERT INTO fdb_codedefinition VALUES (20001, 'MG', 'milligram'), (20000, 'MG', 'mg')");
        assertEquals("mg", CodeDescriptions.getInstance(manager).getDoseUnitsDescription("MG"));
    }

    @Test
    public void screenConditionsBatchLoad() throws Exception {
        exec("INSERT INTO fdb_medcond VALUES (100, 'ASTH', 'asthma'), (200, 'DIAB', 'diabetes')");
        final String asthma = StringUtil.getHexadecimal("493.90");
        final String diabetes = StringUtil.getHexadecimal("250.00");
        exec("INSERT INTO fdb_medcondextvocablink VALUES ('493.90', '" + asthma + "', 'B')");
        exec("INSERT INTO fdb_medcondextvocab VALUES ('493.90', '" + asthma + "', 'B', 'asthma, unspecified'),"
            + " ('250.00', '" + diabetes + "', 'B', 'diabetes mellitus'), ('250.00', '" + diabetes + "', 'C', 'other vocabulary')");

        final ScreenConditions conditions = new ScreenConditions(manager);
        final ScreenCondition byDxid = new ScreenCondition();
        final ScreenCondition byFdbdx = new ScreenCondition();
        final ScreenCondition unknown = new ScreenCondition();
        final ScreenCondition linked = new ScreenCondition();
        final ScreenCondition direct = new ScreenCondition();
        conditions.addBatchLoad("100", FDBScreenConditionType.fdbSCTDXID, byDxid);
        conditions.addBatchLoad("DIAB", FDBScreenConditionType.fdbSCTFDBDX, byFdbdx);
        conditions.addBatchLoad("999", FDBScreenConditionType.fdbSCTDXID, unknown);
        conditions.addBatchLoad("493.90", FDBScreenConditionType.fdbSCTICD9, linked);
        conditions.addBatchLoad("250.00", FDBScreenConditionType.fdbSCTICD9, direct);

        final InvalidItems invalid = conditions.executeBatchLoad();

        assertEquals(1, invalid.count());
        assertSame(unknown, invalid.item(0).getItem());
        assertEquals(InvalidItem.NOT_LOADED_MSG, invalid.item(0).getMessage());
        assertEquals("100", byDxid.getClinicalConditionID());
        assertEquals("asthma", byDxid.getDescription());
        assertEquals("200", byFdbdx.getClinicalConditionID());
        assertEquals(StringUtil.getHexadecimal("B-") + asthma, linked.getClinicalConditionID());
        assertEquals("asthma, unspecified", linked.getDescription());
        assertEquals("diabetes mellitus", direct.getDescription());
        assertEquals(LoadStatus.LSLoaded, direct.getLoadStatus());
        assertEquals(4, conditions.item("250.00").getIndex());
    }

    @Test
    public void paddedAndLowerCaseIDsFindTheirRows() throws Exception {
        exec("INSERT INTO fdb_medcond VALUES (100, 'ASTH', 'asthma'), (300, 'HTN', 'hypertension')");
        final ScreenConditions conditions = new ScreenConditions(manager);
        final ScreenCondition byFdbdx = new ScreenCondition();
        final ScreenCondition byDxid = new ScreenCondition();
        conditions.addBatchLoad(" htn", FDBScreenConditionType.fdbSCTFDBDX, byFdbdx);
        conditions.addBatchLoad(" 100", FDBScreenConditionType.fdbSCTDXID, byDxid);

        assertEquals(0, conditions.executeBatchLoad().count());
        assertEquals("300", byFdbdx.getClinicalConditionID());
        assertEquals("hypertension", byFdbdx.getDescription());
        assertEquals("asthma", byDxid.getDescription());
    }

    @Test
    public void copyKeepsItsOwnBuckets() throws Exception {
        exec("INSERT INTO fdb_medcond VALUES (100, 'ASTH', 'asthma')");
        final ScreenConditions conditions = new ScreenConditions(manager);
        final ScreenCondition asthma = new ScreenCondition();
        conditions.addBatchLoad("100", FDBScreenConditionType.fdbSCTDXID, asthma);
        new ScreenConditions(conditions).removeItem(0);

        assertEquals(0, conditions.executeBatchLoad().count());
        assertEquals("asthma", asthma.getDescription());
    }
}
