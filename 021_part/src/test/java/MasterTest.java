import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MasterTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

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
}
