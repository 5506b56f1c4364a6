package com.ellevio.lib.module.rfid.uhf.params;

import static org.junit.Assert.assertEquals;

import com.ellevio.lib.module.rfid.uhf.params.Lock6cParam.LockState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Lock6cParamTest {

    @Test
    public void lockPayloadPacksTheFiveFieldsKillFirst() {
        Lock6cParam param = new Lock6cParam(LockState.NoChanged, LockState.NoChanged,
                LockState.Lock, LockState.NoChanged, LockState.Unlock);
        assertEquals(0b00_00_01_00_00, param.getAction());
        assertEquals(0b00_00_01_00_01, param.getMask());
        assertEquals(0b00100, param.getLock());
        assertEquals(0b00001, param.getUnlock());
        assertEquals(LockState.Lock, LockState.valueOf(1, 1));
        assertEquals(LockState.Unlock, LockState.valueOf(0, 1));
    }
}
