/*
 * A single history point: a time stamp and one count per category index. It is built from live
 * rolling counters, as an all-zero point, or from a saved DataPoint element whose ids are remapped
 * to the current categories. SaveToXml writes the same DataPoint layout that the XML constructor
 * reads back. Add and getTotal sum counts across categories or points.
 */
package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.SimpleDateFormat;
import com.lormevia.ResponseMaster.eCategories;

import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HistoricalChartsData {
    // format for quick display on screen
    private final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * Package-visible because the data manager rewrites stamps when it normalizes or merges
     * points.
     */
    Date TimeStamp;
    /**
     * Index is a category id; the length is eCategories.NUM_CATEGORIES, except for the counter
     * constructor, which uses the length of the counter array.
     */
    long [] MessagesByCategory;


    public HistoricalChartsData( Date TimeStamp, RollingCount [] pacMessages, RollingCount.RollTypeEnum rte, RollingCount.PeriodEnum pe ) {
        this.TimeStamp = TimeStamp;
        MessagesByCategory = new long[pacMessages.length];

        // One GetValue per category counter, for the chosen roll type and period (for example DAY
        // and CURRENT for today's running total).
        for( int i = 0; i < MessagesByCategory.length; ++i )
            MessagesByCategory[i] = pacMessages[i].GetValue(rte, pe);
    }

    public HistoricalChartsData( Date TimeStamp ) {
        this.TimeStamp = TimeStamp;
        MessagesByCategory = new long[eCategories.NUM_CATEGORIES];

        for( int i = 0; i < MessagesByCategory.length; ++i )
            MessagesByCategory[i] = 0;
    }

    /**
     * The map index is a saved id and its value is the current id, or a negative value to skip it.
     * For example, map[3] = 7 puts child "id3" into slot 7. Absent children read as 0, and current
     * categories with no saved id stay 0.
     */
    public HistoricalChartsData( Element elDataPoint, int [] nMemberIdToCategoryIDMap ) {
        // saved ids are mapped onto the current category ids
        MessagesByCategory = new long[eCategories.NUM_CATEGORIES];

        String sTimeStamp = CXMLHelper.getChildElementValue(elDataPoint, "TimeStamp", null);
        if( null == sTimeStamp ) {
            CMonitorManager.LogError("TimeStamp missing from data point");
            // The epoch stamp is older than any age limit, so the manager's read loop stops at
            // this point and drops it.
            TimeStamp = new Date(0);
        }
        else
            TimeStamp = new Date(Long.parseLong(sTimeStamp));

        for( int i = 0; i < nMemberIdToCategoryIDMap.length; ++i ) {
            if( nMemberIdToCategoryIDMap[i] >= 0 )
                MessagesByCategory[nMemberIdToCategoryIDMap[i]] = CXMLHelper.getChildElementValue(elDataPoint, "id" + String.valueOf(i), 0);
        }
    }


    public void SaveToXml( Element elParent ) {
        Document doc = elParent.getOwnerDocument();

        Element elDataPoint = doc.createElement("DataPoint");
        elParent.appendChild(elDataPoint);

        Element elTimeStamp = doc.createElement("TimeStamp");
        elTimeStamp.appendChild(doc.createTextNode(String.valueOf(TimeStamp.getTime())));
        elDataPoint.appendChild(elTimeStamp);

        for( int i = 0; i < MessagesByCategory.length; ++i ) {
            // don't save zero values
            if( MessagesByCategory[i] > 0 ) {
                Element el = doc.createElement("id" + String.valueOf(i));
                el.appendChild(doc.createTextNode(String.valueOf(MessagesByCategory[i])));
                elDataPoint.appendChild(el);
            }
        }
    }


    /**
     * A null argument is a no-op. The other point's array must be at least as long as this one's.
     */
    public void Add( HistoricalChartsData hcd ) {
        if( null == hcd )
            return;

        for( int i = 0; i < MessagesByCategory.length; ++i )
            MessagesByCategory[i] += hcd.MessagesByCategory[i];
    }

    public long getTotal() {
        long lTotal = 0;
        for( int i = 0; i < MessagesByCategory.length; ++i )
            lTotal += MessagesByCategory[i];

        return lTotal;
    }

    public String toString() {
        // Shows the stamp and the sum over all categories, for example "2000-01-01 00:00:00= 42".
        return sdf.format(TimeStamp) + "= " + Long.toString(getTotal());
    }
}
