package com.garvivik.find_srv.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvivik.find_srv.FindTestDatabase;
import com.garvivik.find_srv.extract.Extractor;
import com.garvivik.find_srv.fs.ArchiveManager;
import com.garvivik.find_srv.fs.DocumentStore;
import com.garvivik.find_srv.fs.FileRecord;
import com.garvivik.find_srv.index.FindIndexSearcher;
import com.garvivik.find_srv.index.IndexEntry;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.Indexer;
import com.garvivik.find_srv.index.SearchHit;
import com.garvivik.find_srv.index.WordLength;
import com.garvivik.find_srv.util.DirUtil;
import com.garvivik.find_srv.util.FindProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.TreeSet;
import java.util.Vector;
import java.util.zip.ZipFile;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.TermQuery;
import org.junit.BeforeClass;
import org.junit.Test;

/** The update, extract, clean, rebuild and optimize tasks, each run by TaskManager from a task row on index folders of its own. */
public class IndexTasksTest {

    static final int UPDATE = 1, EXTRACT = 4, REBUILD = 5, CLEAN = 6, FLAG_FAILED = 7, OPTIMIZE = 8;
    static final long EARLIER = System.currentTimeMillis() - 60000;

    @BeforeClass
    public static void start() throws Exception {
        FindTestDatabase.DATA.getPath();
        // find.properties: extraction through the exporter, which embeded.cfg in the working folder names
        FindProperties.load().setProperty("find_perso", "true");
        FindProperties.load().setProperty("find_extract_threads", "2");
        Files.writeString(new File("embeded.cfg").toPath(), "exepath " + System.getProperty("exporter.path") + "\n");
        IndexManager.getInstance();
    }

    /** Points the resource at a folder of its own. */
    private static File folder(int resourceNo) {
        SearchHit resource = IndexManager.getResourceById(resourceNo);
        File folder = new File(FindTestDatabase.DATA, resource.getPath());
        resource.setTitle(folder.getPath());
        IndexManager.saveResource(resource);
        return folder;
    }

    /** A new index of the folder, as the client's controller creates one: a database or flow index (flow 7), with particles. */
    private static int index(String name, File folder, boolean database, boolean flow, Vector particles, String src, String dst,
            String matchClass) throws Exception {
        IndexEntry index = IndexManager.createIndex(name, 2, 1, false, false, 0, new Date(), 0, false, database, null, false, 0,
                src, dst, particles, false, matchClass, false, null, false, flow, 7);
        IndexManager.saveIndex(index);
        IndexManager.addResource(index.getIndexNo(), folder.getPath(), name, 0, 0, 0, false);
        return index.getIndexNo();
    }

    /** The particles _en and _fr. */
    private static Vector enFr() {
        Vector particles = new Vector();
        particles.add(new WordLength("_en", 0));
        particles.add(new WordLength("_fr", 0));
        return particles;
    }

    private static void write(File folder, String name, String text, long modified) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        file.setLastModified(modified);
    }

    static void run(int processId, int... indexNos) throws Exception {
        start(processId, indexNos).getRunningTask().join(60000);
        FindTestDatabase.update("DELETE FROM task_tbl");
    }

    private static TaskManager start(int processId, int... indexNos) throws Exception {
        FindTestDatabase.update("INSERT INTO task_tbl (task_name, process_id, recurse, d, h, all_pindex, all_sindex, max_run_minutes) "
                + "VALUES ('task', " + processId + ", " + Task.ONCE + ", 0, 0, 0, 1, 0)");
        String id = FindTestDatabase.query("SELECT MAX(task_id) FROM task_tbl");
        for (int indexNo : indexNos)
            FindTestDatabase.update("INSERT INTO task_param_tbl (task_id, physicalindex_id) VALUES (" + id + ", " + indexNo + ")");
        TaskManager manager = new TaskManager();
        manager.scheduleNext();
        return manager;
    }

    static String search(int indexNo, String word) throws Exception {
        FindIndexSearcher searcher = IndexManager.getSearchers(indexNo)[0];
        Hits hits = searcher.search(new TermQuery(new Term(Indexer.TEXT_FIELD, word)));
        TreeSet found = new TreeSet();
        for (int i = 0; i < hits.length(); i++)
            found.add(hits.doc(i).get("file_name"));
        searcher.release();
        return found.toString();
    }

    private static FileRecord file(int resourceNo, String name) {
        return DocumentStore.getFile(name, DocumentStore.getRootFolder(resourceNo).getId());
    }

    @Test
    public void updateRecordsNewChangedAndDeletedFilesAndIndexesThem() throws Exception {
        File papers = folder(20);
        write(papers, "a.txt", "alpha north", EARLIER);
        write(papers, "sub/b.txt", "beta south", EARLIER);
        write(papers, "~skipped.txt", "north", EARLIER);
        run(UPDATE, 2);
        assertEquals("[a.txt]", search(2, "north"));
        assertEquals("[b.txt]", search(2, "south"));
        assertEquals("alpha north", ArchiveManager.readFileContent(file(20, "a.txt"), false).trim());

        write(papers, "a.txt", "gamma east", EARLIER + 5000);
        DirUtil.deleteDirectory(new File(papers, "sub"));
        write(papers, "c.txt", "delta north", EARLIER);
        run(UPDATE, 2);
        assertEquals("[c.txt]", search(2, "north"));
        assertEquals("[a.txt]", search(2, "east"));
        assertEquals("[]", search(2, "south"));
        assertEquals("a.txt|c.txt", FindTestDatabase.query("SELECT file_name FROM file_tbl WHERE folder_id IN "
                + "(SELECT folder_id FROM folder_tbl WHERE sub_index_id = 20) ORDER BY file_name"));
        assertEquals("2", FindTestDatabase.query("SELECT file_count FROM subindex_tbl WHERE subindex_id = 20"));
        assertEquals("\\", FindTestDatabase.query("SELECT folder_path FROM folder_tbl WHERE sub_index_id = 20"));
    }

    @Test
    public void cleanMakesAFreshIndexOfTheFolderUnderANewNumber() throws Exception {
        File cleaned = folder(30);
        write(cleaned, "x.txt", "omega west", EARLIER);
        write(cleaned, "y.txt", "sigma west", EARLIER);
        run(UPDATE, 3);
        new File(cleaned, "y.txt").delete();
        run(CLEAN, 3);
        assertNull(IndexManager.getIndexById(3));
        int indexNo = IndexManager.findIndexByName("cleaned").getIndexNo();
        assertEquals(indexNo, IndexManager.getResourceById(30).getCount());
        assertEquals("[x.txt]", search(indexNo, "west"));
        assertTrue(FindTestDatabase.query("SELECT task_results FROM monitor_task_tbl WHERE process_name = 'Complete Rebuild'")
                .startsWith("The task rebuilded 1 indexes."));
    }

    @Test
    public void rebuildIndexesTheArchivedTextsAgainWithoutReadingTheFolder() throws Exception {
        File rebuilt = folder(40);
        write(rebuilt, "r.txt", "kappa", EARLIER);
        run(UPDATE, 4);
        write(rebuilt, "r.txt", "lambda", EARLIER + 5000);
        run(REBUILD, 4);
        assertNull(IndexManager.getIndexById(4));
        int indexNo = IndexManager.findIndexByName("rebuilt").getIndexNo();
        assertEquals("[r.txt]", search(indexNo, "kappa"));
        assertEquals("[]", search(indexNo, "lambda"));
    }

    @Test
    public void optimizeDeletesTheArchivesNoFileUsesAnyMore() throws Exception {
        File optimized = folder(50);
        write(optimized, "o.txt", "first", EARLIER);
        run(UPDATE, 5);
        int first = file(50, "o.txt").getArchiveId();
        write(optimized, "o.txt", "second", EARLIER + 5000);
        run(UPDATE, 5);
        int second = file(50, "o.txt").getArchiveId();
        File zips = new File(DirUtil.getAppDataPath() + "ARCHIVE", "FNDZ");
        assertTrue(new File(zips, first + ".fnz").exists());
        run(OPTIMIZE, 5);
        assertFalse(new File(zips, first + ".fnz").exists());
        assertEquals("second", ArchiveManager.readFileContent(file(50, "o.txt"), false).trim());
        assertEquals("[o.txt]", search(5, "second"));
        assertTrue(second != first);
    }

    @Test
    public void extractOverTwoIndexesCountsAndZipsTheFilesTheExporterFailsOn() throws Exception {
        File failing = new File(FindTestDatabase.DATA, "failing");
        File lost = new File(FindTestDatabase.DATA, "lost");
        write(failing, "kept.txt", "kept", EARLIER);
        write(failing, "gone.txt", "gone", EARLIER);
        write(lost, "lost.txt", "lost", EARLIER);
        int indexNo = index("failing", failing, false, false, new Vector(), null, null, null);
        int lostNo = index("lost", lost, false, false, new Vector(), null, null, null);
        run(UPDATE, indexNo, lostNo);
        FindTestDatabase.update("UPDATE file_tbl SET to_extract = 1 WHERE file_name IN ('kept.txt', 'gone.txt', 'lost.txt')");
        new File(failing, "gone.txt").delete();
        new File(lost, "lost.txt").delete();
        run(EXTRACT, indexNo, lostNo);
        // the file converted again keeps its text in its archive
        int resourceNo = ((SearchHit) IndexManager.getIndexResources(indexNo).get(0)).getDocNumber();
        assertEquals("kept", ArchiveManager.readFileContent(file(resourceNo, "kept.txt"), false).trim());
        assertTrue(FindTestDatabase.query("SELECT task_results FROM monitor_task_tbl WHERE process_name = 'Extract HTML'")
                .startsWith("The task attempted to extract 3 file(s), 1 file(s) were successfull and 2 file(s) failed."));
        TreeSet zipped = new TreeSet();
        for (String name : new File(DirUtil.getAppDataPath(), "FIND_LOG").list())
            try (ZipFile zip = new ZipFile(new File(DirUtil.getAppDataPath() + "FIND_LOG", name))) {
                zipped.add(name.substring(0, name.lastIndexOf(' ')) + " " + zip.entries().nextElement().getName());
            }
        assertEquals("[Extract Failed - " + indexNo + " gone.txt, Extract Failed - " + lostNo + " lost.txt]", zipped.toString());
        run(UPDATE, indexNo);
        assertEquals("0", FindTestDatabase.query("SELECT COUNT(*) FROM monitor_task_tbl WHERE task_results LIKE '% 1 file(s) failed on extraction%'"));
    }

    @Test
    public void updateOverTwoIndexesCountsTheFailedDeletedAndMatchedFilesOfBoth() throws Exception {
        int[] indexNos = new int[2];
        for (int i = 0; i < 2; i++) {
            File both = new File(FindTestDatabase.DATA, "both" + i);
            write(both, "bad.html", "<html><body><p>&#xFFFFFFF;</p></body></html>", EARLIER);
            write(both, "old.txt", "old", EARLIER);
            write(both, "deal_en.txt", "deal", EARLIER);
            write(both, "deal_fr.txt", "affaire", EARLIER);
            if (i == 1) {
                write(both, "plan_en.txt", "plan", EARLIER);
                write(both, "plan_fr.txt", "projet", EARLIER);
            }
            indexNos[i] = index("both" + i, both, false, false, enFr(), null, null, null);
        }
        run(UPDATE, indexNos);
        assertEquals("1", FindTestDatabase.query("SELECT COUNT(*) FROM monitor_task_tbl WHERE task_results LIKE "
                + "'The task added 10 file(s), deleted or moved 0 file(s), 2 file(s) failed on extraction and 3 file(s) have been matched%'"));
        for (int i = 0; i < 2; i++)
            new File(FindTestDatabase.DATA, "both" + i + "/old.txt").delete();
        run(UPDATE, indexNos);
        assertEquals("1", FindTestDatabase.query("SELECT COUNT(*) FROM monitor_task_tbl WHERE task_results LIKE '%deleted or moved 2 file(s)%'"));
    }

    @Test(timeout = 120000)
    public void aStoppedUpdateOrCleanEndsItsExtractionAndTheNextUpdatePairsAndCountsOnlyItsOwnFiles() throws Exception {
        File stopped = new File(FindTestDatabase.DATA, "stopped");
        for (int i = 10; i < 30; i++)
            write(stopped, "bad" + i + ".html", "<html><body><p>&#xFFFFFFF;</p></body></html>", EARLIER);
        int stoppedNo = index("stopped", stopped, false, false, enFr(), null, null, null);
        stop(UPDATE, stoppedNo);
        File pen = new File(FindTestDatabase.DATA, "pen");
        write(pen, "pen_en.txt", "pen", EARLIER);
        write(pen, "pen_fr.txt", "stylo", EARLIER);
        write(pen, "ink.html", "<html><body><p>&#xFFFFFFF;</p></body></html>", EARLIER);
        int penNo = index("pen", pen, false, false, enFr(), null, null, null);
        run(UPDATE, penNo);
        assertEquals("1", FindTestDatabase.query("SELECT COUNT(*) FROM monitor_task_tbl WHERE task_results LIKE "
                + "'The task added 3 file(s), deleted or moved 0 file(s), 1 file(s) failed on extraction and 1 file(s) have been matched%'"));
        File logs = new File(DirUtil.getAppDataPath(), "FIND_LOG");
        String[] zips = logs.list((dir, name) -> name.startsWith("Extract Failed - " + penNo + " "));
        assertEquals(1, zips.length);
        try (ZipFile zip = new ZipFile(new File(logs, zips[0]))) {
            assertEquals("ink.html", zip.entries().nextElement().getName());
            assertEquals(1, zip.size());
        }
        // the clean's update extracts the files left waiting, and stops the same way
        stop(CLEAN, stoppedNo);
    }

    /** Stops the task as find_perso's progress dialog does, once it has failed on a file: the rest of its files still wait. */
    private static void stop(int processId, int indexNo) throws Exception {
        TaskManager manager = start(processId, indexNo);
        while (Extractor.failedFiles.isEmpty())
            Thread.onSpinWait();
        manager.stopTask(manager.getRunningTask().taskId);
        manager.getRunningTask().join(60000);
        FindTestDatabase.update("DELETE FROM task_tbl");
        assertNotEquals("0", FindTestDatabase.query("SELECT COUNT(*) FROM file_tbl WHERE to_extract = 1 AND file_name LIKE 'bad%'"));
    }

    @Test
    public void updateOverADatabaseIndexAndTwoFoldersPairsEachNewPairOnce() throws Exception {
        File table = new File(FindTestDatabase.DATA, "table");
        File first = new File(FindTestDatabase.DATA, "first");
        File second = new File(FindTestDatabase.DATA, "second");
        write(table, "in/row.txt", "row", EARLIER);
        write(table, "out/row.txt", "row done", EARLIER);
        write(first, "hall_en.txt", "hall", EARLIER);
        write(first, "hall_fr.txt", "salle", EARLIER);
        write(second, "door_en.txt", "door", EARLIER);
        write(second, "door_fr.txt", "porte", EARLIER);
        write(second, "roof_en.txt", "roof", EARLIER);
        write(second, "roof_fr.txt", "toit", EARLIER);
        int databaseNo = index("table", table, true, false, new Vector(), null, null, null);
        int particlesNo = index("first", first, false, false, enFr(), null, null, "FindMatcher");
        IndexManager.addResource(particlesNo, second.getPath(), "second", 0, 0, 0, false);
        FindTestDatabase.update("INSERT INTO file_row_tbl (subindex_path, src_path, dst_path) VALUES ('" + table + "', '"
                + table + "/in/row.txt', '" + table + "/out/row.txt')");
        run(UPDATE, databaseNo, particlesNo);
        FindTestDatabase.update("DELETE FROM file_row_tbl WHERE subindex_path = '" + table + "'");
        assertEquals("door_en.txt door_fr.txt|hall_en.txt hall_fr.txt|roof_en.txt roof_fr.txt|row.txt row.txt",
                FindTestDatabase.query("SELECT CONCAT(LEAST(a.file_name, b.file_name), ' ', GREATEST(a.file_name, b.file_name)) AS pair "
                + "FROM association_tbl, file_tbl a, file_tbl b WHERE file_1 = a.file_id AND file_2 = b.file_id AND a.file_name IN "
                + "('row.txt', 'hall_en.txt', 'hall_fr.txt', 'door_en.txt', 'door_fr.txt', 'roof_en.txt', 'roof_fr.txt') ORDER BY pair"));
        assertEquals("1", FindTestDatabase.query("SELECT COUNT(*) FROM monitor_task_tbl WHERE task_results LIKE "
                + "'The task added 6 file(s), deleted or moved 0 file(s), 0 file(s) failed on extraction and 3 file(s) have been matched%'"));
    }

    @Test
    public void databaseAndFlowIndexesIndexTheFilesOfTheirRowsAndMarkThem() throws Exception {
        File rows = new File(FindTestDatabase.DATA, "rows");
        write(rows, "in/s.txt", "source mu", EARLIER);
        write(rows, "out/d.txt", "destination nu", EARLIER);
        write(rows, "in/f.txt", "flow xi", EARLIER);
        write(rows, "out/g.txt", "flow omicron", EARLIER);
        int databaseNo = index("database", rows, true, false, new Vector(), null, null, null);
        int flowNo = index("flow", rows, false, true, new Vector(), null, null, null);
        String values = "VALUES ('" + rows + "', '" + rows + "/in/s.txt', '" + rows + "/out/d.txt'), ('" + rows + "', '"
                + rows + "/in/missing.txt', '" + rows + "/out/missing.txt')";
        FindTestDatabase.update("INSERT INTO file_row_tbl (subindex_path, src_path, dst_path) " + values);
        FindTestDatabase.update("INSERT INTO flow_row_tbl (subindex_path, src_path, dst_path, incoming_dir_id) VALUES ('"
                + rows + "', '" + rows + "/in/f.txt', '" + rows + "/out/g.txt', 7)");
        run(UPDATE, databaseNo);
        run(UPDATE, flowNo);
        assertEquals("[s.txt]", search(databaseNo, "mu"));
        assertEquals("[d.txt]", search(databaseNo, "nu"));
        assertEquals("[f.txt]", search(flowNo, "xi"));
        assertEquals("[g.txt]", search(flowNo, "omicron"));
        // the row of the missing files stays new
        assertEquals("0 0|1 0", FindTestDatabase.query("SELECT CONCAT(src_new, ' ', dst_new) FROM file_row_tbl ORDER BY row_id"));
        assertEquals("0 0", FindTestDatabase.query("SELECT CONCAT(src_new, ' ', dst_new) FROM flow_row_tbl"));
        assertEquals("d.txt|g.txt", FindTestDatabase.query("SELECT file_name FROM file_tbl, association_tbl WHERE file_id = file_2 "
                + "AND file_name IN ('d.txt', 'g.txt') ORDER BY file_name"));
    }

    @Test
    public void cleanAndFlagFailedKeepEachPairOfATwoFolderIndexOnce() throws Exception {
        File north = new File(FindTestDatabase.DATA, "north");
        File south = new File(FindTestDatabase.DATA, "south");
        write(north, "kept_globe_en.txt", "globe", EARLIER);
        write(north, "kept_globe_fr.txt", "globe", EARLIER);
        write(north, "kept_lone_en.txt", "lone", EARLIER);
        write(south, "kept_atlas_en.txt", "atlas", EARLIER);
        write(south, "kept_atlas_fr.txt", "atlas", EARLIER);
        int indexNo = index("kept", north, false, false, enFr(), null, null, null);
        IndexManager.addResource(indexNo, south.getPath(), "south", 0, 0, 0, false);
        run(UPDATE, indexNo);
        write(south, "kept_chart_en.txt", "chart", EARLIER);
        write(south, "kept_chart_fr.txt", "carte", EARLIER);
        run(CLEAN, indexNo);
        indexNo = IndexManager.findIndexByName("kept").getIndexNo();
        String pairs = "SELECT CONCAT(LEAST(a.file_name, b.file_name), ' ', GREATEST(a.file_name, b.file_name)) AS pair FROM "
                + "association_tbl, file_tbl a, file_tbl b WHERE file_1 = a.file_id AND file_2 = b.file_id AND a.file_name LIKE 'kept%' ORDER BY pair";
        assertEquals("kept_atlas_en.txt kept_atlas_fr.txt|kept_chart_en.txt kept_chart_fr.txt|kept_globe_en.txt kept_globe_fr.txt",
                FindTestDatabase.query(pairs));
        write(south, "kept_dial_en.txt", "dial", EARLIER);
        write(south, "kept_dial_fr.txt", "cadran", EARLIER);
        run(FLAG_FAILED, indexNo);
        run(UPDATE, indexNo);
        assertEquals("kept_atlas_en.txt kept_atlas_fr.txt|kept_chart_en.txt kept_chart_fr.txt|kept_dial_en.txt kept_dial_fr.txt|"
                + "kept_globe_en.txt kept_globe_fr.txt", FindTestDatabase.query(pairs));
        assertEquals("1", FindTestDatabase.query("SELECT COUNT(*) FROM monitor_task_tbl WHERE task_results LIKE "
                + "'The task added 2 file(s), deleted or moved 0 file(s), 0 file(s) failed on extraction and 3 file(s) have been matched%'"));
    }

    @Test
    public void updatePairsTheFilesThatDifferByAParticle() throws Exception {
        File pairs = new File(FindTestDatabase.DATA, "pairs");
        write(pairs, "report_en.txt", "english", EARLIER);
        write(pairs, "report_fr.txt", "french", EARLIER);
        write(pairs, "notes.txt", "notes", EARLIER);
        run(UPDATE, index("pairs", pairs, false, false, enFr(), null, null, null));
        assertEquals("report_en.txt report_fr.txt", FindTestDatabase.query("SELECT CONCAT(a.file_name, ' ', b.file_name) FROM "
                + "association_tbl, file_tbl a, file_tbl b WHERE file_1 = a.file_id AND file_2 = b.file_id AND a.file_name LIKE 'report%'"));
        assertEquals("1", FindTestDatabase.query("SELECT COUNT(*) FROM monitor_task_tbl WHERE task_results LIKE 'The task added 3 file(s)%and 1 file(s) have been matched%'"));
    }

    @Test
    public void updateMatchesEachPairOfSourceAndDestinationFilesOnce() throws Exception {
        File flows = new File(FindTestDatabase.DATA, "flows");
        write(flows, "in/plan.txt", "plan", EARLIER);
        write(flows, "out/plan.txt", "plan done", EARLIER);
        write(flows, "in/memo.txt", "memo", EARLIER);
        write(flows, "out/memo.txt", "memo done", EARLIER);
        run(UPDATE, index("flows", flows, false, false, new Vector(), "in", "out", null));
        assertEquals("memo.txt memo.txt|plan.txt plan.txt", FindTestDatabase.query("SELECT CONCAT(a.file_name, ' ', b.file_name) FROM "
                + "association_tbl, file_tbl a, file_tbl b WHERE file_1 = a.file_id AND file_2 = b.file_id "
                + "AND a.file_name IN ('plan.txt', 'memo.txt') ORDER BY a.file_name"));
        assertEquals("1", FindTestDatabase.query("SELECT COUNT(*) FROM monitor_task_tbl WHERE task_results LIKE 'The task added 4 file(s)%and 2 file(s) have been matched%'"));
    }
}
