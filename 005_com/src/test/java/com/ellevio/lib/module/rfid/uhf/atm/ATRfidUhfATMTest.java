package com.ellevio.lib.module.rfid.uhf.atm;

import static com.ellevio.lib.atx88.AT388Link.EPC1;
import static com.ellevio.lib.atx88.AT388Link.EPC2;
import static com.ellevio.lib.atx88.AT388Link.TID1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ellevio.lib.atx88.AT388Link;
import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.module.rfid.uhf.ATRfidUhf;
import com.ellevio.lib.module.rfid.uhf.params.Lock6cParam;
import com.ellevio.lib.module.rfid.uhf.params.Lock6cParam.LockState;
import com.ellevio.lib.module.rfid.uhf.types.BankType;
import com.ellevio.lib.module.rfid.uhf.types.GlobalBandType;
import com.ellevio.lib.module.rfid.uhf.types.SessionTarget;
import com.ellevio.lib.types.ActionState;
import com.ellevio.lib.types.ResultCode;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ATRfidUhfATMTest {

    private AT388Link link;
    private ATRfidUhf uhf;

    @Before
    public void connect() throws Exception {
        link = new AT388Link().connect();
        uhf = link.reader.getRfidUhf();
    }

    @After
    public void close() throws Exception {
        link.close();
    }

    private void inventory() {
        link.tags.clear();
        assertEquals(ResultCode.NoError, uhf.inventory6c());
        AT388Link.await(() -> link.tags.size() >= 1);
        assertEquals(ResultCode.NoError, uhf.stop());
        AT388Link.await(() -> link.reader.getAction() == ActionState.Stop);
    }

    @Test
    public void inventoryDeliversTheTagsInTheField() {
        inventory();
        AT388Link.await(() -> link.tags.size() == 2);
        assertEquals(Arrays.asList(EPC1, EPC2), link.tags);
    }

    @Test
    public void readMemoryReturnsTheBankWords() {
        assertEquals(ResultCode.NoError, uhf.readMemory6c(BankType.TID, 0, 4, ""));
        assertEquals("NoError ReadMemory6c " + EPC1 + " " + TID1, link.awaitAccessResult());
    }

    @Test
    public void writeMemoryChangesTheTag() {
        assertEquals(ResultCode.NoError, uhf.writeMemory6c(BankType.User, 1, "CAFE0001", ""));
        assertEquals("NoError WriteMemory6c " + EPC1 + " ", link.awaitAccessResult());
        uhf.readMemory6c(BankType.User, 0, 4, "");
        assertEquals("NoError ReadMemory6c " + EPC1 + " 0000CAFE00010000", link.awaitAccessResult());
    }

    @Test
    public void lockedEpcIsWrittenOnlyWithTheAccessPassword() {
        Lock6cParam lockEpc = new Lock6cParam(LockState.NoChanged, LockState.Lock, LockState.Lock,
                LockState.NoChanged, LockState.NoChanged);
        assertEquals(ResultCode.NoError, uhf.lock6c(lockEpc, "12345678"));
        assertEquals("NoError Lock " + EPC1 + " ", link.awaitAccessResult());

        uhf.writeMemory6c(BankType.EPC, 2, "1111", "");
        assertEquals("FailedParameter WriteMemory6c " + EPC1 + " ", link.awaitAccessResult());
        uhf.writeMemory6c(BankType.EPC, 2, "1111", "12345678");
        assertEquals("NoError WriteMemory6c " + EPC1 + " ", link.awaitAccessResult());
        inventory();
        assertEquals("1111" + EPC1.substring(4), link.tags.get(0));
    }

    @Test
    public void killedTagNoLongerAnswers() {
        assertEquals(ResultCode.NoError, uhf.kill6c("87654321"));
        assertEquals("NoError Kill " + EPC1 + " ", link.awaitAccessResult());
        inventory();
        assertEquals(Arrays.asList(EPC2), link.tags);
    }

    @Test
    public void powerIsReadAndSet() throws ATException {
        assertEquals(300, uhf.getPower());
        uhf.setPower(200);
        assertEquals(200, uhf.getPower());
    }

    @Test
    public void sessionIsReadAndSet() throws ATException {
        assertEquals(SessionTarget.S0, uhf.getSessionTarget());
        uhf.setSessionTarget(SessionTarget.S2);
        assertEquals(SessionTarget.S2, uhf.getSessionTarget());
    }

    @Test
    public void inventoryTimeLimitFollowsTheBandSet() throws ATException {
        uhf.setGlobalBand(GlobalBandType.NorthAmerica);
        assertEquals(GlobalBandType.NorthAmerica, uhf.getGlobalBand());
        assertThrows(ATException.class, () -> uhf.setInventoryTime(1000));
        uhf.setGlobalBand(GlobalBandType.Europe);
        uhf.setInventoryTime(1000);
        assertEquals(1000, uhf.getInventoryTime());
    }
}
