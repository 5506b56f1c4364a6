package com.garvivik.find_srv.task;

import static org.junit.Assert.assertEquals;

import com.garvivik.find_srv.FindTestDatabase;
import com.garvivik.find_srv.fs.ArchiveManager;
import com.garvivik.find_srv.fs.DocumentStore;
import com.garvivik.find_srv.fs.FileRecord;
import com.garvivik.find_srv.index.FindIndexSearcher;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.Indexer;
import com.garvivik.find_srv.index.SearchHit;
import com.garvivik.find_srv.util.FindProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeSet;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.TermQuery;
import org.junit.BeforeClass;
import org.junit.Test;

public class UpdateProcessTest {

    static File papers;

    @BeforeClass
    public static void start() throws Exception {
        papers = new File(FindTestDatabase.DATA, "papers");
        // find.properties: extraction through the exporter (embeded.cfg in the working folder names it)
        FindProperties.load().setProperty("find_perso", "true");
        FindProperties.load().setProperty("find_extract_threads", "2");
        Files.writeString(new File("embeded.cfg").toPath(), "exepath " + System.getProperty("exporter.path") + "\n");
        IndexManager.getInstance();
        SearchHit resource = IndexManager.getResourceById(20);
        resource.setTitle(papers.getPath());
        IndexManager.saveResource(resource);
    }

    private static void write(String name, String text, long modified) throws Exception {
        File file = new File(papers, name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        file.setLastModified(modified);
    }

    private static void update() throws Exception {
        FindTestDatabase.update("INSERT INTO task_tbl (task_name, process_id, recurse, d, h, all_pindex, all_sindex, max_run_minutes) "
                + "VALUES ('update papers', 1, " + Task.ONCE + ", 0, 0, 0, 1, 0)");
        String id = FindTestDatabase.query("SELECT MAX(task_id) FROM task_tbl");
        FindTestDatabase.update("INSERT INTO task_param_tbl (task_id, physicalindex_id) VALUES (" + id + ", 2)");
        TaskManager manager = new TaskManager();
        manager.scheduleNext();
        manager.getRunningTask().join(60000);
        FindTestDatabase.update("DELETE FROM task_tbl");
    }

    private static String search(String word) throws Exception {
        FindIndexSearcher searcher = IndexManager.getSearchers(2)[0];
        Hits hits = searcher.search(new TermQuery(new Term(Indexer.TEXT_FIELD, word)));
        TreeSet found = new TreeSet();
        for (int i = 0; i < hits.length(); i++)
            found.add(hits.doc(i).get("file_name"));
        searcher.release();
        return found.toString();
    }

    @Test
    public void newChangedAndDeletedFilesReachTheIndex() throws Exception {
        long earlier = System.currentTimeMillis() - 60000;
        write("a.txt", "alpha north", earlier);
        write("sub/b.txt", "beta south", earlier);
        write("~skipped.txt", "north", earlier);
        update();
        assertEquals("[a.txt]", search("north"));
        assertEquals("[b.txt]", search("south"));
        FileRecord a = DocumentStore.getFile("a.txt", DocumentStore.getRootFolder(20).getId());
        assertEquals("alpha north", ArchiveManager.readFileContent(a, false).trim());

        write("a.txt", "gamma east", earlier + 5000);
        new File(papers, "sub/b.txt").delete();
        write("c.txt", "delta north", earlier);
        update();
        assertEquals("[c.txt]", search("north"));
        assertEquals("[a.txt]", search("east"));
        assertEquals("[]", search("south"));
        assertEquals("a.txt|c.txt", FindTestDatabase.query("SELECT file_name FROM file_tbl WHERE folder_id IN "
                + "(SELECT folder_id FROM folder_tbl WHERE sub_index_id = 20) ORDER BY file_name"));
        assertEquals("2", FindTestDatabase.query("SELECT file_count FROM subindex_tbl WHERE subindex_id = 20"));
    }
}
