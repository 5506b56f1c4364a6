// A drug-drug screen on the shipped schema: two interacting drugs and one that interacts with neither.
import fensarix.dif.*;
var conn = java.sql.DriverManager.getConnection("jdbc:h2:mem:fdb");
var sql = conn.createStatement();
sql.execute("RUNSCRIPT FROM 'classpath:/fensarix/database/fdb-schema.sql'");
sql.execute("INSERT INTO fdb_druginteractionlink VALUES ('WAR', 1, 2), ('ASA', 2, 1)");
sql.execute("INSERT INTO fdb_ddiminteraction VALUES (1, '2', 'The risk of bleeding is increased.')");
var manager = new fensarix.database.FDBDataManager(conn);
var drugs = new ScreenDrugs();
for (String[] d : new String[][] {{"WAR", "Coumadin"}, {"ASA", "Aspirin"}, {"ACE", "Tylenol"}}) {
    var drug = new ScreenDrug(manager);
    drug.setID(d[0]);
    drug.setDescription(d[1]);
    drugs.addItem(drug);
}
var results = new Screening(manager).DDIMScreen(drugs, false, FDBDDIMSeverityFilter.fdbDDIMSFModerate, false, false);
for (int i = 0; i < results.count(); i++) {
    System.out.println("severity " + results.item(i).getSeverityLevelCode() + ": " + results.item(i).getScreenMessage());
}
/exit
