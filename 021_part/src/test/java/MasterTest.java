import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MasterTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static Vector ints(int... v) {
        Vector r = new Vector();
        for (int i : v)
            r.addElement(i);
        return r;
    }

    static hm35master.Action action(int trigger, int type) {
        hm35master.Action a = new hm35master.Action();
        a.trigger = trigger;
        a.type = type;
        return a;
    }

    @Test
    public void eventsSelectActionsByTrackFrameTriggerAndPlace() {
        hm35master m = new hm35master();
        assertTrue(m.handleMediaEvent(null, 1, (byte) 127, 0, 2, ints(5000), ints(5000)).isEmpty());
        m.ranges.addElement(new int[] {1, 2, 4, 1000, 1000, 5000, 5000});
        m.ik = new Vector(Arrays.asList(action(0, 6), action(12, 2), action(21, 2)));
        assertEquals(ints(0), m.handleMediaEvent(null, 1, (byte) 127, 3, 2, ints(3000), ints(3000)));
        assertEquals(ints(0, 1), m.handleMediaEvent(null, 1, (byte) 12, 4, 2, ints(1000), ints(5000)));
        assertTrue(m.handleMediaEvent(null, 1, (byte) 12, 5, 2, ints(3000), ints(3000)).isEmpty());
        assertTrue(m.handleMediaEvent(null, 2, (byte) 127, 3, 2, ints(3000), ints(3000)).isEmpty());
        assertTrue(m.handleMediaEvent(null, 1, (byte) 127, 3, 2, ints(6000), ints(3000)).isEmpty());
        assertEquals(ints(0), m.handleMediaEvent(null, 1, (byte) 0, 3, 4, ints(4000, 9000, 9000, 4000), ints(0, 0, 9999, 9999)));
        assertEquals(ints(2), m.handleMediaEvent(null, 1, (byte) 21, -1, 2, ints(0), ints(0)));
    }

    @Test
    public void unreadableMediaIsReported() throws Exception {
        File bad = tmp.newFile("bad.h35");
        Files.write(bad.toPath(), new byte[] {1, 2, 3, 4, 5});
        for (String media : new String[] {bad.getPath(), new File(tmp.getRoot(), "none.h35").getPath()}) {
            hm35host host = new hm35host(new String[] {"Media=" + media});
            try {
                PlayersTest.until("status", () -> host.status.getText().startsWith("Cannot play " + media));
                assertTrue(host.applet.players.isEmpty());
            } finally {
                host.dispose();
            }
        }
    }

    @Test
    public void pipeHandsOnBytesInOrderUntilItsEnd() throws Exception {
        byte[] data = new byte[1000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i * 7);
        hm35inputstream pipe = new hm35inputstream(16);
        Thread writer = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                pipe.dq(true, 600, 0, in);
                pipe.dq(true, 400, 0, in);
                pipe.dp();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        writer.start();
        byte[] got = new DataInputStream(pipe).readNBytes(2000);
        assertArrayEquals(data, got);
        assertEquals(-1, pipe.read());

        hm35inputstream grow = new hm35inputstream(4);
        grow.dq(false, 10, 2, new DataInputStream(new ByteArrayInputStream(data)));
        assertEquals(10, grow.available());
        assertEquals(data[2], (byte) grow.read());
    }
}
