package com.borland.integration.tools.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.borland.integration.tools.launcher.util.DialogDisplayInfo;
import com.borland.integration.tools.launcher.util.DialogDisplayInfoAbortable;
import com.borland.integration.tools.launcher.util.DialogSelectInstall;
import com.borland.integration.tools.launcher.util.JInstallButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The launcher started on a copy of the sample CD in 008_borland/cdroot, driven by clicks (needs a display). */
public class LauncherTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static File cd;
    static File log;

    @BeforeClass
    public static void start() throws Exception {
        cd = copyOfSampleCd();
        log = new File(cd, "installed.log");
        launcher.main(new String[] {"cdroot=" + cd});
    }

    static File copyOfSampleCd() throws Exception {
        Path to = tmp.newFolder().toPath();
        try (Stream<Path> files = Files.walk(Path.of("cdroot"))) {
            for (Path p : (Iterable<Path>) files::iterator)
                Files.copy(p, to.resolve(Path.of("cdroot").relativize(p)),
                        StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING);
        }
        return to.toFile();
    }

    static void click(JInstallButton b) {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    /** Waits for a dialog of the type showing a label or button with the text. */
    static <T extends Window> T await(Class<T> type, String text, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && find(w, Component.class, text) != null)
                    return type.cast(w);
        throw new AssertionError("no " + type.getSimpleName() + " showing " + text);
    }

    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            String t = child instanceof AbstractButton ? ((AbstractButton) child).getText()
                    : child instanceof JLabel ? ((JLabel) child).getText() : null;
            if (type.isInstance(child) && t != null && t.contains(text)) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void press(Window w, String button) throws Exception {
        AbstractButton b = find(w, AbstractButton.class, button);
        SwingUtilities.invokeLater(b::doClick);
        for (int i = 0; i < 50 && w.isShowing(); i++) Thread.sleep(100);
    }

    static String logText(String waitFor, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(100))
            if (log.exists() && Files.readString(log.toPath()).contains(waitFor)) break;
        return log.exists() ? Files.readString(log.toPath()) : "";
    }

    @Test
    public void frameShowsTheButtonsOfTheSku() {
        MainFrame frame = launcher.frame;
        assertTrue(frame.isShowing());
        assertEquals("Sample Product Setup", frame.getTitle());
        assertEquals("Install Sample Product", frame.InstallButton1.getText());
        assertEquals("Exit", frame.InstallButton4.getText());
        assertTrue(frame.InstallButton4.isEnabled());
        assertFalse(frame.InstallButton5.isEnabled());
    }

    @Test
    public void singleActionShowsItsDialogThenRunsItsCommand() throws Exception {
        click(launcher.frame.InstallButton2);
        DialogDisplayInfo info = await(DialogDisplayInfo.class, "README.txt", 5000);
        assertFalse(logText("readme", 0).contains("readme"));
        press(info, "OK");
        assertTrue(logText("installed readme", 5000).contains("installed readme"));
    }

    @Test
    public void multiActionInstallsTheCheckedActions() throws Exception {
        click(launcher.frame.InstallButton1);
        press(await(DialogSelectInstall.class, "Install", 5000), "Install");
        String installed = logText("installed samples", 20000);
        assertTrue(installed, installed.contains("installed core\ninstalled samples"));
        assertFalse(installed.contains("adapter"));
        assertEquals(Map.of("Action1Selection", "true", "Action2Selection", "true", "Action3Selection", "false"),
                MainFrame.theDM.getInstallDialogHashMapRV());
        press(await(DialogDisplayInfo.class, "The installation is complete.", 5000), "OK");
    }

    @Test
    public void diskChangeAsksForTheDiskAndCanBeCancelled() throws Exception {
        assertTrue(new File(cd, "disk2.id").delete());
        click(launcher.frame.InstallButton3);
        press(await(DialogDisplayInfoAbortable.class, "Insert disk 2", 10000), "Cancel");
        Thread.sleep(1000);
        assertFalse(logText("tools", 0).contains("tools"));

        click(launcher.frame.InstallButton3); // closing the window cancels too
        DialogDisplayInfoAbortable asked = await(DialogDisplayInfoAbortable.class, "Insert disk 2", 10000);
        SwingUtilities.invokeLater(() -> asked.dispatchEvent(new WindowEvent(asked, WindowEvent.WINDOW_CLOSING)));
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> {}); // the button's action has ended
        assertFalse(logText("tools", 0).contains("tools"));
    }

    @Test
    public void exitsWithoutCdrootOrWithAnUnknownSku() throws Exception {
        assertEquals(1, new ProcessBuilder(java(), "-cp", System.getProperty("java.class.path"),
                launcher.class.getName()).start().waitFor());

        File other = tmp.newFolder();
        Files.writeString(new File(other, "autorun.inf").toPath(), "[CONFIG]\nSKU=NONE\n");
        File cleanup = tmp.newFolder();
        new File(cleanup, "copy.jar").createNewFile();
        assertEquals(2, new ProcessBuilder(java(), "-cp", System.getProperty("java.class.path"),
                launcher.class.getName(), "cdroot=" + other, "cleanupdir=" + cleanup).start().waitFor());
        assertFalse(cleanup.exists());
    }

    static String java() {
        return System.getProperty("java.home") + "/bin/java";
    }
}
