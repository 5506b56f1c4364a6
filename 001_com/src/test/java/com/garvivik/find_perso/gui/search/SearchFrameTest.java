package com.garvivik.find_perso.gui.search;

import static org.junit.Assert.assertEquals;

import com.garvivik.find_perso.control.FileUtil;
import com.garvivik.find_perso.control.ResultRecord;
import com.garvivik.find_perso.gui.GuiManager;
import com.garvivik.find_perso.gui.treetable.TreeTableFrame;
import com.garvivik.find_srv.FindTestDatabase;
import com.garvivik.find_srv.index.IndexEntry;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.SearchHit;
import com.garvivik.find_srv.task.TaskManager;
import com.garvivik.find_srv.util.FindProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The search window and the tree view over index 2 ("papers") of the test rows, updated from a folder of its own. */
public class SearchFrameTest {

    /** GuiManager's windows, as the program keeps them */
    static class Gui extends GuiManager {
        Gui() {
            super(new FileUtil());
        }

        JTree tree() {
            return (JTree) ((javax.swing.JScrollPane) treeTableWindow.getContentPane().getComponent(0)).getViewport().getView();
        }
    }

    static Gui gui;
    static SearchFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        FindTestDatabase.DATA.getPath();
        FindProperties.load().setProperty("find_perso", "true");
        Files.writeString(new File("embeded.cfg").toPath(), "exepath " + System.getProperty("exporter.path") + "\n");
        IndexManager.getInstance();
        File folder = new File(FindTestDatabase.DATA, "search");
        folder.mkdirs();
        Files.writeString(new File(folder, "big.txt").toPath(), "north wind and more text to make the file the biggest one here");
        Files.writeString(new File(folder, "small.txt").toPath(), "North");
        new File(folder, "big.txt").setLastModified(System.currentTimeMillis() - 3600000);
        Files.writeString(new File(folder, "other.txt").toPath(), "south");
        SearchHit resource = IndexManager.getResourceById(20);
        resource.setTitle(folder.getPath());
        IndexManager.saveResource(resource);
        FindTestDatabase.update("INSERT INTO task_tbl (task_name, process_id, recurse, all_pindex, all_sindex) VALUES ('task', 1, 0, 0, 1)");
        FindTestDatabase.update("INSERT INTO task_param_tbl (task_id, physicalindex_id) SELECT MAX(task_id), 2 FROM task_tbl");
        TaskManager manager = new TaskManager();
        manager.scheduleNext();
        manager.getRunningTask().join(60000);
        gui = new Gui();
        SwingUtilities.invokeAndWait(() -> frame = new SearchFrame(new FileUtil(), gui));
    }

    static String files() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < frame.results.size(); i++)
            names.append(new File(((ResultRecord) frame.results.get(i)).getFile()).getName()).append(' ');
        return names.toString().trim();
    }

    @Test
    public void aQueryListsTheMatchingFilesSortableAndHighlightsTheTerms() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.search("north"));
        assertEquals(2, frame.results.size());
        SwingUtilities.invokeAndWait(() -> SearchFrame.sortByColumn(frame, 0, false));
        assertEquals("small.txt big.txt", files());
        assertEquals(new File(FindTestDatabase.DATA, "search/small.txt").getPath(), frame.tableModel.getValueAt(0, 0));
        SwingUtilities.invokeAndWait(() -> SearchFrame.sortByColumn(frame, 2, true));
        assertEquals("big.txt small.txt", files());
        SwingUtilities.invokeAndWait(() -> frame.resultsTable.setRowSelectionInterval(1, 1));
        assertEquals("North", frame.preview.getText().trim());
        assertEquals(1, frame.preview.getHighlighter().getHighlights().length);
        SwingUtilities.invokeAndWait(() -> frame.search("north AND"));
        assertEquals(0, frame.results.size());
    }

    @Test
    public void theTreeViewGivesTheChosenIndexToTheSearch() throws Exception {
        SwingUtilities.invokeAndWait(() -> gui.showTreeTable(null));
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = gui.tree();
            TreeTableFrame.expandAll();
            for (int row = 0; row < tree.getRowCount(); row++)
                if (tree.getPathForRow(row).getLastPathComponent().toString().equals("docs"))
                    tree.setSelectionRow(row);
        });
        Collection selection = gui.getTreeTableSelection();
        assertEquals(1, selection.size());
        assertEquals(1, ((IndexEntry) selection.iterator().next()).getIndexNo());
        SwingUtilities.invokeAndWait(() -> frame.search("north"));
        assertEquals(0, frame.results.size());
        SwingUtilities.invokeAndWait(() -> gui.disposeTreeTable());
    }
}
