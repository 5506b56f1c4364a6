package com.garvivik.find_perso.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvivik.find_perso.gui.GuiManager;
import com.garvivik.find_perso.gui.admin.IndexConfigFrame;
import com.garvivik.find_perso.gui.util.SplashWindow;
import com.garvivik.find_perso.gui.wizard.WizardItem;
import com.garvivik.find_srv.FindTestDatabase;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.task.TaskManager;
import com.garvivik.find_srv.util.FindProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.MediaTracker;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The index configuration window's jobs through the controller, whose tasks the TaskManager runs. */
public class FileUtilTest {

    static FileUtil controller = new FileUtil();

    @BeforeClass
    public static void start() throws Exception {
        FindTestDatabase.DATA.getPath();
        FindProperties.load().setProperty("find_perso", "true");
        Files.writeString(new File("embeded.cfg").toPath(), "exepath " + System.getProperty("exporter.path") + "\n");
        IndexManager.getInstance();
        FileUtil.taskManager = new TaskManager();
        FileUtil.taskManager.setDaemon(true);
        FileUtil.taskManager.start();
    }

    static File folder(String name, String... files) throws Exception {
        File folder = new File(FindTestDatabase.DATA, name);
        for (String file : files) {
            new File(folder, file).getParentFile().mkdirs();
            Files.writeString(new File(folder, file).toPath(), file);
        }
        return folder;
    }

    static void waitFor(int taskNo) throws Exception {
        for (int i = 0; i < 600 && FileUtil.isRunning(taskNo); i++)
            Thread.sleep(100);
        assertFalse(FileUtil.isRunning(taskNo));
    }

    static IndexInfo info(String name) {
        Vector infos = controller.getIndexInfos();
        for (int i = 0; i < infos.size(); i++)
            if (((IndexInfo) infos.get(i)).name.equals(name))
                return (IndexInfo) infos.get(i);
        return null;
    }

    static String particles(IndexInfo info) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < info.children.size(); i++)
            text.append(((WizardItem) info.children.get(i)).getWord()).append(' ');
        return text.toString().trim();
    }

    @Test
    public void scanFindsTheParticlesThatPairFiles() throws Exception {
        Vector found = FileUtil.scanDirectory(folder("scan", "report_fr.txt", "report_en.txt", "sub/plan_fr.doc",
                "sub/plan_en.doc", "FR_notes.txt", "EN_notes.txt", "alone_de.txt"));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < found.size(); i++)
            text.append(((WizardItem) found.get(i)).text).append('=').append(((WizardItem) found.get(i)).count).append(' ');
        assertEquals("_en=2 _fr=2 EN_=1 FR_=1", text.toString().trim());
    }

    @Test
    public void addUpdateModifyAndRemoveAnIndex() throws Exception {
        File folder = folder("added", "report_fr.txt", "report_en.txt");
        IndexInfo added = new IndexInfo();
        added.name = "added";
        added.folder = folder.getPath();
        added.children = FileUtil.scanDirectory(folder);
        // the wizard's Add puts a ticked empty particle: it is not kept
        added.children.add(new WizardItem("", 0, true));
        waitFor(controller.addIndex(added));
        IndexInfo info = info("added");
        assertEquals(folder.getPath(), info.folder);
        assertEquals(2, info.totalSize);
        assertEquals("_en _fr", particles(info));
        assertTrue(FileUtil.alreadyExists(folder.getPath()));

        folder("added", "notes_fr.txt");
        waitFor(controller.updateIndex(info));
        assertEquals(3, info("added").totalSize);

        info.name = "renamed";
        info.children.remove(0);
        waitFor(controller.modifyIndex(info));
        assertEquals("_fr", particles(info("renamed")));
        assertEquals(3, info("renamed").totalSize);

        controller.removeIndex(info("renamed"));
        assertEquals(null, info("renamed"));
        assertFalse(FileUtil.alreadyExists(folder.getPath()));
    }

    @Test
    public void rebuildKeepsEveryIndexAndItsDocuments() throws Exception {
        File folder = folder("rebuilt2", "x.txt", "y.txt");
        IndexInfo added = new IndexInfo();
        added.name = "rebuilt2";
        added.folder = folder.getPath();
        waitFor(controller.addIndex(added));
        int before = controller.getIndexInfos().size();
        waitFor(controller.rebuildIndexes());
        assertEquals(before, controller.getIndexInfos().size());
        assertEquals(2, info("rebuilt2").totalSize);
        assertEquals(controller.getProgressMaximum(), controller.getProgressValue());
    }
    @Test
    public void theSplashShowsTheLogoOfTheWorkingFolder() throws Exception {
        SplashWindow[] splash = new SplashWindow[1];
        SwingUtilities.invokeAndWait(() -> splash[0] = new SplashWindow());
        ImageIcon logo = (ImageIcon) ((JLabel) splash[0].getContentPane().getComponent(0)).getIcon();
        assertEquals(MediaTracker.COMPLETE, logo.getImageLoadStatus());
        SwingUtilities.invokeAndWait(splash[0]::dispose);
    }

    static Component find(Container parent, Class type, String command) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c) && (command == null || command.equals(((JButton) c).getActionCommand())))
                return c;
            Component inner = c instanceof Container ? find((Container) c, type, command) : null;
            if (inner != null)
                return inner;
        }
        return null;
    }

    /** Remove, answered Yes as the user's click would */
    static void removeAndConfirm(JButton remove) throws Exception {
        new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        SwingUtilities.invokeLater(() -> pane.setValue(pane.getOptions()[0]));
                        return;
                    }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        }).start();
        SwingUtilities.invokeAndWait(remove::doClick);
        Thread.sleep(1000);
    }

    @Test
    public void theWindowRemovesOnlyTheSelectedIndex() throws Exception {
        IndexInfo added = new IndexInfo();
        added.name = "chosen";
        added.folder = folder("chosen", "x.txt").getPath();
        waitFor(controller.addIndex(added));
        int count = controller.getIndexInfos().size();
        IndexConfigFrame[] frame = new IndexConfigFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = new IndexConfigFrame(controller, new GuiManager(controller)));
        JTable table = (JTable) find(frame[0].getContentPane(), JTable.class, null);
        JButton remove = (JButton) find(frame[0].getContentPane(), JButton.class, "MOINS");
        removeAndConfirm(remove);
        assertEquals(count, controller.getIndexInfos().size());
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(count + 2, count + 2));
        removeAndConfirm(remove);
        assertEquals(count, controller.getIndexInfos().size());
        int row = 0;
        while (!"chosen".equals(table.getValueAt(row, 0)))
            row++;
        final int chosen = row;
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(chosen, chosen));
        removeAndConfirm(remove);
        for (int i = 0; i < 100 && info("chosen") != null; i++)
            Thread.sleep(100);
        assertEquals(null, info("chosen"));
        assertEquals(count - 1, controller.getIndexInfos().size());
        SwingUtilities.invokeAndWait(frame[0]::dispose);
    }
}
