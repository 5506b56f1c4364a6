package com.garvivik.find_perso.gui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvivik.find_perso.control.FileUtil;
import com.garvivik.find_perso.control.ResultRecord;
import com.garvivik.find_perso.gui.GuiManager;
import com.garvivik.find_perso.gui.treetable.TreeTableFrame;
import com.garvivik.find_perso.gui.util.TripleDesCipher;
import com.garvivik.find_srv.FindTestDatabase;
import com.garvivik.find_srv.index.IndexEntry;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.SearchHit;
import com.garvivik.find_srv.task.TaskManager;
import com.garvivik.find_srv.util.FindProperties;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Collection;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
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

    /** Answers the next question box with option, as the user's click would */
    static void answer(int option) {
        new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        SwingUtilities.invokeLater(() -> pane.setValue(option));
                        return;
                    }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        }).start();
    }

    @Test
    public void theLexiconIsSavedEncryptedAndOpenedAgain() throws Exception {
        File saved = new File(SearchFrame.LEXICON_FILE);
        SwingUtilities.invokeAndWait(() -> frame.search("north"));
        SwingUtilities.invokeAndWait(() -> frame.searchOptions.doClick());
        assertFalse(frame.hasUnsavedChanges());
        assertFalse(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").contains("small.txt"));
        SwingUtilities.invokeAndWait(() -> frame.search("south"));
        assertEquals("other.txt", files());
        answer(JOptionPane.NO_OPTION);
        SwingUtilities.invokeAndWait(() -> frame.rightOptions.doClick());
        SwingUtilities.invokeAndWait(() -> SearchFrame.sortByColumn(frame, 0, true));
        assertEquals("big.txt small.txt", files());
        saved.delete();
    }

    @Test
    public void aLexiconEntryWithAccentsReadsBackTheSame() throws Exception {
        TripleDesCipher cipher = new TripleDesCipher(TripleDesCipher.ALGORITHM);
        assertEquals("/données/été.txt", cipher.decrypt(cipher.encrypt("/données/été.txt")));
    }

    @Test
    public void choosingAnEntryAsksAboutUnsavedChanges() throws Exception {
        File saved = new File(SearchFrame.LEXICON_FILE);
        saved.delete();
        SwingUtilities.invokeAndWait(() -> frame.search("north"));
        SwingUtilities.invokeAndWait(() -> frame.preview.displayText(""));
        answer(JOptionPane.CANCEL_OPTION);
        SwingUtilities.invokeAndWait(() -> frame.resultsTable.setRowSelectionInterval(0, 0));
        assertEquals("", frame.preview.getText().trim());
        assertTrue(frame.hasUnsavedChanges());
        answer(JOptionPane.NO_OPTION);
        SwingUtilities.invokeAndWait(() -> frame.resultsTable.setRowSelectionInterval(1, 1));
        assertFalse(frame.preview.getText().trim().isEmpty());
        assertFalse(saved.exists());
        SwingUtilities.invokeAndWait(() -> frame.search("north"));
        answer(JOptionPane.YES_OPTION);
        SwingUtilities.invokeAndWait(() -> frame.resultsTable.setRowSelectionInterval(0, 0));
        assertTrue(saved.exists());
        assertFalse(frame.hasUnsavedChanges());
        saved.delete();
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
        answer(JOptionPane.NO_OPTION);
        SwingUtilities.invokeAndWait(() -> frame.resultsTable.setRowSelectionInterval(1, 1));
        assertEquals("North", frame.preview.getText().trim());
        assertEquals(1, frame.preview.getHighlighter().getHighlights().length);
        SwingUtilities.invokeAndWait(() -> frame.search("north AND"));
        assertEquals(0, frame.results.size());
    }

    static void expandAndSelect(String name) {
        JTree tree = gui.tree();
        TreeTableFrame.expandAll();
        for (int row = 0; row < tree.getRowCount(); row++)
            if (tree.getPathForRow(row).getLastPathComponent().toString().equals(name))
                tree.setSelectionRow(row);
    }

    @Test
    public void theTreeViewGivesTheChosenIndexToTheSearch() throws Exception {
        SwingUtilities.invokeAndWait(() -> gui.showTreeTable(null));
        SwingUtilities.invokeAndWait(() -> expandAndSelect("docs"));
        SwingUtilities.invokeAndWait(() -> TreeTableFrame.sortTree(false));
        assertEquals("rebuilt", gui.tree().getModel().getChild(gui.tree().getModel().getRoot(), 0).toString());
        SwingUtilities.invokeAndWait(() -> TreeTableFrame.sortTree(true));
        assertEquals("cleaned", gui.tree().getModel().getChild(gui.tree().getModel().getRoot(), 0).toString());
        SwingUtilities.invokeAndWait(() -> expandAndSelect("docs"));
        Collection selection = gui.getTreeTableSelection();
        assertEquals(1, selection.size());
        assertEquals(1, ((IndexEntry) selection.iterator().next()).getIndexNo());
        SwingUtilities.invokeAndWait(() -> frame.search("north"));
        assertEquals(0, frame.results.size());
        SwingUtilities.invokeAndWait(() -> gui.disposeTreeTable());
    }
}
