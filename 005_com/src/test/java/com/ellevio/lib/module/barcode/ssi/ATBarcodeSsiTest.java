package com.ellevio.lib.module.barcode.ssi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellevio.lib.atx88.AT388Link;
import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.module.barcode.ATBarcode;
import com.ellevio.lib.types.ActionState;
import com.ellevio.lib.types.ResultCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ATBarcodeSsiTest {

    // the engine parameter that enables Code 128
    private static final byte CODE128 = 0x08;

    private AT388Link link;
    private ATBarcode barcode;

    @Before
    public void connect() throws Exception {
        link = new AT388Link().connect();
        barcode = link.reader.getBarcode();
    }

    @After
    public void close() throws Exception {
        link.close();
    }

    @Test
    public void decodeDeliversTheBarcodeInView() {
        assertEquals(ResultCode.NoError, barcode.startDecode());
        AT388Link.await(() -> !link.barcodes.isEmpty() && link.reader.getAction() == ActionState.Stop);
        assertEquals("Code128 D SYS-0042", link.barcodes.get(0));
    }

    @Test
    public void symbologyParameterIsReadAndSet() throws ATException {
        assertArrayEquals(new byte[] {CODE128, 1}, barcode.getBarcodeParam(new byte[] {CODE128}));
        barcode.setBarcodeParam(new byte[] {CODE128, 0});
        assertArrayEquals(new byte[] {CODE128, 0}, barcode.getBarcodeParam(new byte[] {CODE128}));

        // the engine no longer decodes Code 128
        barcode.startDecode();
        AT388Link.await(() -> link.reader.getAction() == ActionState.Stop);
        assertTrue(link.barcodes.isEmpty());
    }
}
