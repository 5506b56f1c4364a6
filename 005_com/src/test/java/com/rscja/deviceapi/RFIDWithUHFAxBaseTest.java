package com.rscja.deviceapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rscja.deviceapi.entity.AntPowerEntity;
import com.rscja.deviceapi.enums.AntEnum;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

/** The A8's UHF module through RFIDWithUHFAxBase, on the simulated device of the rscja stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RFIDWithUHFAxBaseTest {
    private RFIDWithUHFAxBase uhf;

    @Before
    public void openModule() throws Exception {
        ShadowBuild.setModel(DeviceConfiguration.A8_8909);
        uhf = new RFIDWithUHFAxBase() { };
        assertNull("no antennas before init", uhf.getANT());
        assertTrue(uhf.init());
    }

    @After
    public void freeModule() {
        uhf.free();
    }

    /** Lines switched on the device, as "line=N on=M", in order. */
    private static List<String> switched() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DeviceAPI")) {
            if (item.msg.startsWith("UHFLedOnOff")) {
                lines.add(item.msg.substring(item.msg.indexOf("line=")));
            }
        }
        return lines;
    }

    @Test
    public void antennasAreSwitchedWithTheirLeds() {
        ShadowLog.clear();
        assertTrue(uhf.setANT(new int[] {1, 0, 1, 0, 0, 0, 0, 1, 1}));
        assertArrayEquals(new int[] {1, 0, 1, 0, 0, 0, 0, 1}, uhf.getANT());
        List<String> leds = switched();
        assertEquals("line=1 on=1", leds.get(0));
        assertEquals("line=2 on=0", leds.get(1));
        assertEquals("line=8 on=1", leds.get(7));

        assertTrue(uhf.setAntWorkTime((byte) 3, 250));
        assertEquals(250, uhf.getAntWorkTime((byte) 3));
        try {
            uhf.setANT(new int[17]);
            fail("17 antennas accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void antennaPowerIsSetAndAnUnsetOneTakesAnt1s() {
        assertTrue(uhf.setAntPower(AntEnum.ANT1, 20));
        assertTrue(uhf.setAntPower(AntEnum.ANT2, 25));
        List<AntPowerEntity> powers = uhf.getAntPower();
        assertEquals(8, powers.size());
        assertEquals(AntEnum.ANT2, powers.get(1).getAnt());
        assertEquals(25, powers.get(1).getPower());
        assertEquals(AntEnum.ANT3, powers.get(2).getAnt());
        assertEquals(20, powers.get(2).getPower());
    }

    @Test
    public void successNotifyBlinksTheScanLedAndSoundsTheBuzzer() throws Exception {
        ShadowLog.clear();
        uhf.successNotify();
        long end = System.currentTimeMillis() + 3000;
        List<String> lines = switched();
        while (!(lines.contains("line=101 on=0") && lines.contains("line=102 on=0"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            lines = switched();
        }
        assertTrue(lines.toString(), lines.indexOf("line=101 on=1") < lines.indexOf("line=101 on=0"));
        assertTrue(lines.toString(), lines.indexOf("line=102 on=1") < lines.indexOf("line=102 on=0"));
        assertTrue(lines.indexOf("line=101 on=1") >= 0 && lines.indexOf("line=102 on=1") >= 0);

        // on the 8953 model the scan LED is the sniff line
        ShadowBuild.setModel(DeviceConfiguration.A8_8953_90);
        ShadowLog.clear();
        uhf.led();
        end = System.currentTimeMillis() + 3000;
        while (!switched().contains("line=103 on=0") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("[line=103 on=1, line=103 on=0]", switched().toString());
    }
}
