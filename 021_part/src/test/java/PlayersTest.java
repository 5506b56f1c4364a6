import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Both viewers started from the host frame on media files in the player's stream format. */
public class PlayersTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private hm35host host;

    @After
    public void close() {
        if (host != null) {
            host.applet.stop();
            host.applet.destroy();
            host.dispose();
        }
    }

    static void until(String what, BooleanSupplier c) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!c.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void mouse(Component c, int id, int x, int y) throws Exception {
        EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    static void click(Component c, int x, int y) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
    }

    /** Colour on the screen at a point of the player, away from the labels and the hotspot. */
    static Color shown(Component c) {
        Point p = c.getLocationOnScreen();
        try {
            return new Robot().getPixelColor(p.x + 20, p.y + 110);
        } catch (java.awt.AWTException e) {
            throw new IllegalStateException(e);
        }
    }

    static Set<Integer> watch(BooleanSupplier playing, java.util.function.IntSupplier frame) throws Exception {
        Set<Integer> seen = new HashSet<>();
        long end = System.currentTimeMillis() + 3000;
        while (seen.size() < 3 && System.currentTimeMillis() < end && playing.getAsBoolean()) {
            seen.add(frame.getAsInt());
            Thread.sleep(10);
        }
        return seen;
    }

    private hm35player start(File media) throws Exception {
        host = new hm35host(new String[] {"Media=" + media, "width=240", "height=180"});
        until("player", () -> host.applet.players.size() == 1);
        return (hm35player) host.applet.players.elementAt(0);
    }

    @Test
    public void animatorPlaysPausesSeeksAndFollowsHotspot() throws Exception {
        File media = tmp.newFile("a.h35");
        MediaWriter.animation(media, 150);
        hm35animator a = (hm35animator) start(media);
        until("frames", () -> a.frameCount == 3 && a.buffer != null);
        assertEquals(3, watch(() -> true, () -> a.frame).size());

        click(a, 10, 10);
        assertTrue(a.paused);
        int f = a.frame;
        Thread.sleep(500);
        assertEquals(f, a.frame);
        until("paused frame on screen", () -> a.drawnFrame == f && MediaWriter.COLORS[f].equals(shown(a)));

        // dragging 150 px moves two frames, clamped at the ends
        mouse(a, MouseEvent.MOUSE_PRESSED, 10, 120);
        mouse(a, MouseEvent.MOUSE_DRAGGED, 160, 120);
        assertEquals(2, a.frame);
        mouse(a, MouseEvent.MOUSE_DRAGGED, 10, 120);
        mouse(a, MouseEvent.MOUSE_RELEASED, 10, 120);
        assertEquals(0, a.frame);
        until("sought frame on screen", () -> a.drawnFrame == 0 && MediaWriter.COLORS[0].equals(shown(a)));

        click(a, 10, 10);
        assertFalse(a.paused);
        until("playing again", () -> a.frame != 0);

        mouse(a, MouseEvent.MOUSE_MOVED, 120, 90);
        until("hotspot", () -> a.hot != -1);
        click(a, 120, 90);
        until("hotspot action", () -> "Hotspot clicked".equals(host.status.getText()));
    }

    @Test
    public void animatorSkipsUndecodableFrameAndRestsWhileStopped() throws Exception {
        File media = tmp.newFile("b.h35");
        MediaWriter.animation(media, 100, true);
        hm35animator a = (hm35animator) start(media);
        until("frames", () -> a.frameCount == 3 && a.buffer != null);

        host.applet.stop();
        Thread.sleep(300);
        int f = a.frame;
        Thread.sleep(500);
        assertEquals(f, a.frame);
        host.applet.start();
        until("playing after start", () -> a.frame != f);
    }

    @Test
    public void animatorSkipsImagelessFrames() throws Exception {
        // the tracker may see each of them complete before its error is set, so use many
        File media = tmp.newFile("c.h35");
        MediaWriter.animation(media, 100, MediaWriter.IMAGELESS_GIF, 200);
        hm35animator a = (hm35animator) start(media);
        until("frames", () -> a.frameCount == 3 && a.buffer != null);
    }

    @Test
    public void slideShowSkipsUndecodableSlide() throws Exception {
        File media = tmp.newFile("u.h35");
        MediaWriter.slides(media, 100, 200, true);
        hm35slide s = (hm35slide) start(media);
        until("slides", () -> s.frameCount == 3 && s.displayedFrame > -1);
    }

    @Test
    public void slideShowSkipsImagelessSlides() throws Exception {
        // the tracker may see each of them complete before its error is set, so use many
        File media = tmp.newFile("g.h35");
        MediaWriter.slides(media, 100, 200, MediaWriter.IMAGELESS_GIF, 200);
        hm35slide s = (hm35slide) start(media);
        until("slides", () -> s.frameCount == 3 && s.displayedFrame > -1);
    }

    @Test
    public void slideSettingsCountTheInteractionSetting() throws Exception {
        // the interaction setting, the scale setting, then four bytes that the loop (read < length - 4) leaves
        byte[] settings = MediaWriter.bytes(d -> {
            d.writeShort(10);
            d.writeShort(5);
            d.writeByte(1);
            d.writeShort(3);
            d.writeShort(8);
            d.writeShort(100);
            d.writeShort(300);
            d.writeInt(0);
        });
        hm35slide s = new hm35slide();
        assertEquals(settings.length, s.consumeFrame((byte) 2, 2, (byte) 2, (short) 0, settings.length, 0,
                new DataInputStream(new ByteArrayInputStream(settings))));
        assertFalse(s.interactiveDefault);
        assertEquals(3.0, s.maxScale, 0);
    }

    @Test
    public void slideShowPlaysPausesSeeksAndFollowsHotspot() throws Exception {
        File media = tmp.newFile("s.h35");
        MediaWriter.slides(media, 100, 200);
        hm35slide s = (hm35slide) start(media);
        until("slides", () -> s.frameCount == 3 && s.displayedFrame > -1);
        assertEquals(3, watch(() -> true, () -> s.displayedFrame).size());

        s.pause();
        assertTrue(s.paused);
        int f = s.currentFrame;
        Thread.sleep(500);
        assertEquals(f, s.displayedFrame);

        for (int t : new int[] {2, 1, 0}) {
            s.seekFrame(t + 1);
            until("seek to " + t, () -> s.paused && s.displayedFrame == t);
            Thread.sleep(300);
            assertEquals(t, s.displayedFrame);
            until("slide " + t + " on screen", () -> MediaWriter.COLORS[t].equals(shown(s)));
        }

        s.play(1);
        assertEquals(3, watch(() -> !s.paused, () -> s.displayedFrame).size());

        mouse(s, MouseEvent.MOUSE_MOVED, 120, 90);
        until("hotspot", () -> s.hotspot != -1 && "Slide link".equals(s.tooltip));
        click(s, 120, 90);
        until("hotspot action", () -> "Slide clicked".equals(host.status.getText()));
        assertTrue(s.paused);
    }
}
