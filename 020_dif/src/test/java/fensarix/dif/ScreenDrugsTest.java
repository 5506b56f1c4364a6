package fensarix.dif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;

import org.junit.Test;

public class ScreenDrugsTest {
    private static ScreenDrug drug(final String id, final FDBConceptDrugType type, final boolean prospective, final double inactive) {
        final ScreenDrug d = new ScreenDrug(null);
        d.setID(id);
        d.setConceptIDType(type);
        d.setDescription("drug " + id);
        d.setProspective(prospective);
        d.setInactivePercentSurveyed(inactive);
        return d;
    }

    @Test
    public void drugIdentifiersForTheScreens() {
        final ScreenDrugs drugs = new ScreenDrugs();
        final ScreenDrug packaged = drug("P1", FDBConceptDrugType.fdbCDTPackagedDrug, false, 42.5);
        final ScreenDrug compound = drug("C1", FDBConceptDrugType.fdbCDTCompoundDrug, true, 0);
        final ScreenDrug again = drug("P1", FDBConceptDrugType.fdbCDTPackagedDrug, true, 0);
        final ScreenDrug freeText = drug(null, FDBConceptDrugType.fdbCDTPackagedDrug, true, 0);
        drugs.addItem(packaged);
        drugs.addItem(compound);
        drugs.addItem(again);
        drugs.addItem(freeText);

        assertEquals(new TreeSet(Arrays.asList("C1", "P1")), drugs.getDrugIDSet(false, FDBScreeningType.DDIM));
        assertEquals(new TreeSet(Arrays.asList("C1", "P1")), drugs.getDrugIDSet(true, FDBScreeningType.DDIM));
        assertEquals(new TreeSet(Arrays.asList("P1")), drugs.getDrugIDSet(true, FDBScreeningType.DDIMInteractive));
        assertEquals(new TreeSet(Arrays.asList("P1")), drugs.getDrugIDSet(false, FDBScreeningType.DAM, true));
        assertTrue(drugs.getDrugIDSet(true, FDBScreeningType.DAM, true).isEmpty());
        final Iterator i = drugs.screenIterator(FDBScreeningType.DI, "P1");
        assertSame(packaged, i.next());
        assertSame(again, i.next());
        assertFalse(i.hasNext());

        final Messages messages = new Messages();
        drugs.addClinicalMessages(messages, FDBMessageSource.fdbMSRDDIMInactive, true);
        assertEquals(3, messages.count());
        assertSame(compound, messages.item(0).getDrug());
        assertSame(freeText, messages.item(2).getDrug());
        assertEquals(FDBMessageType.fdbMSTDataNotAvailable, messages.item(2).getType());
        drugs.addClinicalMessages(messages, FDBMessageSource.fdbMSRDI);
        assertEquals(4, messages.count());

        compound.setProxy(true);
        assertTrue(drugs.containsProxy(FDBScreeningType.SIDEDDCM, "C1"));
        assertFalse(drugs.containsProxy(FDBScreeningType.SIDEDDCM, "P1"));
        assertEquals(1, drugs.proxiesOnly().count());
        assertEquals(1, compound.getIndex());
    }

    @Test
    public void lockedIndexesAndClones() throws Exception {
        final ScreenDrugs drugs = new ScreenDrugs();
        final ScreenDrug first = drug("A", FDBConceptDrugType.fdbCDTPackagedDrug, false, 0);
        final ScreenDrug second = drug("B", FDBConceptDrugType.fdbCDTPackagedDrug, false, 0);
        drugs.addItem(first);
        drugs.addItem(second);

        drugs.lockIndexes();
        final ScreenDrugs copy = (ScreenDrugs) drugs.clone();
        copy.item(1).setProspective(true);
        copy.removeItem(0);
        copy.resetIndexes();
        assertEquals(1, copy.item(0).getIndex());
        assertFalse(second.getProspective());
        assertEquals(2, drugs.count());

        copy.unlockIndexes();
        copy.resetIndexes();
        assertEquals(0, copy.item(0).getIndex());
        assertEquals(1, second.getIndex());
    }
}
