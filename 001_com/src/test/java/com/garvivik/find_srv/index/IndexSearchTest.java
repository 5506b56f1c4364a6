package com.garvivik.find_srv.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garvivik.find_srv.FindTestDatabase;
import com.garvivik.find_srv.fs.ArchiveManager;
import com.garvivik.find_srv.fs.FileRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.TermQuery;
import org.junit.Test;

public class IndexSearchTest {

    @Test
    public void aFolderTreeIsIndexedAndSearched() throws Exception {
        File tree = new File(FindTestDatabase.DATA, "tree");
        String[][] files = {{"a", "one.txt", "The quick fox"}, {"a/b", "two.txt", "A lazy dog"}, {"c", "three.txt", "Quick, brown!"}};
        Vector records = new Vector();
        ArchiveManager.getTempDir().mkdirs();
        for (int i = 0; i < files.length; i++) {
            File dir = new File(tree, files[i][0]);
            dir.mkdirs();
            Files.writeString(new File(dir, files[i][1]).toPath(), files[i][2]);
            // the text the extraction leaves in the temp archive
            Files.writeString(new File(ArchiveManager.tempDir + files[i][1] + ArchiveManager.FND_EXTENSION).toPath(), files[i][2]);
            FindTestDatabase.update("INSERT INTO folder_tbl (folder_id, folder_path, sub_index_id) VALUES (" + (1000 + i) + ", '/" + files[i][0] + "/', 10)");
            FindTestDatabase.update("INSERT INTO file_tbl (file_id, folder_id) VALUES (" + (1000 + i) + ", " + (1000 + i) + ")");
            records.add(new FileRecord(1000 + i, files[i][1], 1000 + i, 3, 20, 0, false, true, false, false, false, 0, true,
                    10, false, new Date(), true, false, dir.getPath()));
        }

        IndexManager.getInstance();
        FindIndexWriter writer = IndexManager.getWriter(1, false);
        new Indexer().indexFiles(records, writer, true);
        IndexManager.releaseWriter(writer);

        FindIndexSearcher[] searchers = IndexManager.getSearchers(1);
        assertEquals(1, searchers.length);
        Hits hits = searchers[0].search(new TermQuery(new Term(Indexer.TEXT_FIELD, "quick")));
        TreeSet found = new TreeSet();
        for (int i = 0; i < hits.length(); i++)
            found.add(hits.doc(i).get(Indexer.FILE_NAME_FIELD) + " in " + hits.doc(i).get(Indexer.SUB_ID_FIELD));
        searchers[0].release();
        assertEquals("[one.txt in 10, three.txt in 10]", found.toString());
        assertEquals("1|1|1", FindTestDatabase.query("SELECT indexed FROM file_tbl WHERE file_id IN (1000, 1001, 1002) ORDER BY file_id"));
        assertNull(IndexManager.getSearchers(0));
    }

    @Test
    public void fileNamesOfATreeGiveTheirSharedSuffixesAsTerms() throws Exception {
        File tree = new File(FindTestDatabase.DATA, "names");
        String[] names = {"a/manual_en.doc", "a/manual_fr.doc", "a/b/guide_en.pdf", "a/b/guide_fr.pdf", "c/guide_de.pdf", "c/notes.txt"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(tree, names[i]);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        StringBuilder terms = new StringBuilder();
        for (Object term : new FileIndexer().indexDirectory(tree))
            terms.append(((TermWeight) term).key).append(' ').append(((TermWeight) term).frequency).append(' ');
        assertEquals("en 3 fr 2 de 1 ", terms.toString());
    }
}
