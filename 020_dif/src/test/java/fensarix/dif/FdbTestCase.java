package fensarix.dif;

import fensarix.database.FDBDataManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;

/** A fresh H2 database in memory with the shipped schema for each test. */
public abstract class FdbTestCase {
    private static int databases;
    protected Connection conn;
    protected FDBDataManager manager;

    @Before
    public void setUp() throws Exception {
        conn = DriverManager.getConnection("jdbc:h2:mem:fdb" + (databases++));
        exec("RUNSCRIPT FROM 'classpath:/fensarix/database/fdb-schema.sql'");
        manager = new FDBDataManager(conn);
    }

    @After
    public void tearDown() throws Exception {
        conn.close();
    }

    protected void exec(final String sql) throws Exception {
        final Statement s = conn.createStatement();
        s.execute(sql);
        s.close();
    }

    /** A packaged drug, prospective or not. */
    protected ScreenDrug drug(final String id, final String description, final boolean prospective) {
        final ScreenDrug drug = new ScreenDrug(manager);
        drug.setID(id);
        drug.setDescription(description);
        drug.setConceptIDType(FDBConceptDrugType.fdbCDTPackagedDrug);
        drug.setProspective(prospective);
        return drug;
    }

    protected static ScreenDrugs list(final ScreenDrug... items) {
        final ScreenDrugs drugs = new ScreenDrugs();
        for (int i = 0; i < items.length; i++) {
            drugs.addItem(items[i]);
        }
        return drugs;
    }

    /** Conditions given by DXID, loaded from fdb_medcond. */
    protected ScreenConditions conditions(final String... dxids) throws Exception {
        final ScreenConditions conditions = new ScreenConditions(manager);
        for (int i = 0; i < dxids.length; i++) {
            conditions.addBatchLoad(dxids[i], FDBScreenConditionType.fdbSCTDXID, new ScreenCondition());
        }
        conditions.executeBatchLoad();
        return conditions;
    }
}
