package fensarix.dif;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * The list of ScreenDrug objects a screen is run on. Each drug's index is its position in the
 * list; resetIndexes() renumbers the drugs unless the indexes are locked.
 */
public final class ScreenDrugs implements Cloneable {
    private ArrayList m_listItems = new ArrayList();
    private boolean m_indexesLocked;

    public int count() {
        return m_listItems.size();
    }

    public int size() {
        return count();
    }

    public ScreenDrug item(final int index) {
        return (ScreenDrug) m_listItems.get(index);
    }

    public ScreenDrug get(final int index) {
        return item(index);
    }

    public Iterator iterator() {
        return m_listItems.iterator();
    }

    /** Add a drug to the end of the list; its index becomes its position. */
    public void addItem(final ScreenDrug drug) {
        m_listItems.add(drug);
        drug.setIndex(m_listItems.size() - 1);
    }

    /** Remove the drug at a position; the others are renumbered unless the indexes are locked. */
    public void removeItem(final int index) {
        m_listItems.remove(index);
        resetIndexes();
    }

    /** Set each drug's index to its position, unless the indexes are locked. */
    public void resetIndexes() {
        if (m_indexesLocked) {
            return;
        }
        for (int i = 0; i < m_listItems.size(); i++) {
            item(i).setIndex(i);
        }
    }

    /** Keep the present indexes through resetIndexes() and removals until unlockIndexes(). */
    public void lockIndexes() {
        m_indexesLocked = true;
    }

    public void unlockIndexes() {
        m_indexesLocked = false;
    }

    public Set getDrugIDSet(final boolean prospectiveOnly, final FDBScreeningType type) {
        return getDrugIDSet(prospectiveOnly, type, false);
    }

    /**
     * The identifiers the drugs have for a screen type, sorted and without repeats. With
     * prospectiveOnly only prospective drugs count; with inactiveOnly only drugs reviewed for
     * inactive ingredients (a surveyed percentage above 0).
     */
    public Set getDrugIDSet(final boolean prospectiveOnly, final FDBScreeningType type, final boolean inactiveOnly) {
        final Set rtn = new TreeSet();
        for (Iterator i = m_listItems.iterator(); i.hasNext();) {
            final ScreenDrug drug = (ScreenDrug) i.next();
            if ((prospectiveOnly && !drug.getProspective()) || (inactiveOnly && drug.getInactivePercentSurveyed() <= 0)) {
                continue;
            }
            rtn.addAll(drug.getDrugIDs(type));
        }
        return rtn;
    }

    /** The drugs that id identifies for the screen type, in list order. */
    public Iterator screenIterator(final FDBScreeningType type, final String id) {
        final ArrayList rtn = new ArrayList();
        for (Iterator i = m_listItems.iterator(); i.hasNext();) {
            final ScreenDrug drug = (ScreenDrug) i.next();
            if (drug.identifiesMe(type, id)) {
                rtn.add(drug);
            }
        }
        return rtn.iterator();
    }

    /** The proxy drugs of the list, the same objects with their indexes unchanged. */
    public ScreenDrugs proxiesOnly() {
        final ScreenDrugs rtn = new ScreenDrugs();
        for (Iterator i = m_listItems.iterator(); i.hasNext();) {
            final ScreenDrug drug = (ScreenDrug) i.next();
            if (drug.getProxy()) {
                rtn.m_listItems.add(drug);
            }
        }
        return rtn;
    }

    /** Whether a proxy drug of the list has id for the screen type. */
    public boolean containsProxy(final FDBScreeningType type, final String id) {
        return proxiesOnly().screenIterator(type, id).hasNext();
    }

    public void addClinicalMessages(final Messages messages, final FDBMessageSource source) {
        addClinicalMessages(messages, source, false);
    }

    /**
     * Tell about the drugs a screen passes over: a drug without an identifier is not screened,
     * and with inactive a drug not reviewed for inactive ingredients has no inactive-ingredient
     * data. Each gets a data-not-available message from source.
     */
    public void addClinicalMessages(final Messages messages, final FDBMessageSource source, final boolean inactive) {
        for (Iterator i = m_listItems.iterator(); i.hasNext();) {
            final ScreenDrug drug = (ScreenDrug) i.next();
            final String name = StringUtil.safe(drug.getDescription());
            if (StringUtil.isEmpty(drug.getID())) {
                drug.addClinicalMessages(messages, source, drug.getIndex());
            } else if (inactive && drug.getInactivePercentSurveyed() <= 0) {
                messages.add(new Message(drug, "Inactive ingredient information is not available for " + name + ".",
                        FDBMessageType.fdbMSTDataNotAvailable, FDBMessageSeverity.fdbMSSInformation, source));
            }
        }
    }

    /** A copy of the list and of its drugs, with the same indexes and lock. */
    public Object clone() throws CloneNotSupportedException {
        final ScreenDrugs rtn = (ScreenDrugs) super.clone();
        rtn.m_listItems = new ArrayList();
        for (Iterator i = m_listItems.iterator(); i.hasNext();) {
            rtn.m_listItems.add(((ScreenDrug) i.next()).clone());
        }
        return rtn;
    }
}
