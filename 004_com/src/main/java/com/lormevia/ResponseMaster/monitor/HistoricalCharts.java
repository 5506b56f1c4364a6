/*
 * Samples per-category message counters whenever the rolling counter rolls, and keeps the results
 * as minute and daily history that is saved to disk and turned into output. Initialize reads the
 * config file and builds the output and data managers, so it must run before
 * CategoryDefinitionsLoaded, PostRoll or Shutdown use them. CategoryDefinitionsLoaded then
 * restores saved history. Each roll starts a thread that waits 15 seconds, records one minute
 * point, updates today's daily point, and closes yesterday's point when the roll was a DAY roll.
 * It then saves and regenerates output. Shutdown takes one last sample and saves it.
 */
package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.ResponseMasterException;

import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HistoricalCharts extends CStatisticalMonitorBase implements RollingCount.IRollListener, Runnable {
    /**
     * Owned here and registered as the roll source in the constructor; it also supplies the date
     * of the last completed day when a day rolls over.
     */
    private RollingCount rollingCount = new RollingCount();
    /**
     * Written by PostRoll and read by run on the new thread, where it decides whether yesterday's
     * daily point is closed.
     */
    private RollingCount.RollTypeEnum rollType;
    private HistoricalChartsDataManager dataManager;
    private HistoricalChartsOutput outputManager;

    public HistoricalCharts() {
        rollingCount.AddRollListener(this);
    }

    public synchronized void Initialize(String sConfigFile) throws ResponseMasterException {

        //
        // let the base class do some stuff
        //
        super.Initialize(sConfigFile);

        //
        // reading our own config file
        //
        CMonitorManager.LogSystem("Reading historical charts config file=" + sConfigFile);
        Document doc = CXMLHelper.LoadFileIntoDOM(sConfigFile);


        NodeList nl;
        nl = doc.getElementsByTagName("HistoricalCharts");
        // getElementsByTagName searches the whole document, so a second HistoricalCharts element
        // anywhere, not only at the root, also fails this check.
        if( 1 != nl.getLength() )
            throw new ResponseMasterException("Expected one HistoricalCharts element at the root of the historical charts config file(" + sConfigFile + "); there were " + nl.getLength());

        Element elHistoricalCharts;
        elHistoricalCharts = (Element)nl.item(0);

        // A relative path is resolved against the config file's location; "./output/reports" is
        // used when the element is absent.
        String sOutputDirectory = CHelper.HandleRelativeConfigFileName(sConfigFile, CXMLHelper.getChildElementValue(elHistoricalCharts, "OutputDirectory", "./output/reports"));
        outputManager = new HistoricalChartsOutput();
        outputManager.Initialize(sOutputDirectory);

        String sDataDirectory = CHelper.HandleRelativeConfigFileName(sConfigFile, CXMLHelper.getChildElementValue(elHistoricalCharts, "DataDirectory", "./output/data"));
        dataManager = new HistoricalChartsDataManager();
        dataManager.Initialize(sDataDirectory);

        CMonitorManager.LogSystem("HistoricalCharts initialized");
    }

    public void Shutdown() {
        // With no counters yet there is nothing to sample, and the saved files are left as they
        // are.
        if( null != aCategorizedMessages ) {
            CollectMinuteData();
            CollectDailyData(false);
            dataManager.SaveDataToDisk();
        }

        super.Shutdown();
    }


    public void CategoryDefinitionsLoaded() {
        super.CategoryDefinitionsLoaded();
        // Relies on dataManager, which Initialize creates.
        dataManager.ReadSavedDataFromDisk();
   }

    public void PostRoll( RollingCount rc, RollingCount.RollTypeEnum e ) {
        this.rollType = e;
        // Each roll gets its own thread.
        Thread t = new Thread(this);
        t.start();
    }


    // minute is the smallest timescale we keep data for
    private void CollectMinuteData() {
        HistoricalChartsData hcd = new HistoricalChartsData(new Date(), aCategorizedMessages, RollingCount.RollTypeEnum.MINUTE, RollingCount.PeriodEnum.LAST);
        dataManager.SetCurrentMinuteData(hcd);
    }

    private void CollectDailyData(boolean bDayRolledOver) {
        if( bDayRolledOver ) {
            // The last day's date is rebuilt as midnight GMT of the same calendar day, matching
            // the stamps the data manager uses. set(year, month, day) leaves the time fields as
            // they are, and TruncateToField then zeroes them.
            Date d = rollingCount.GetDate(RollingCount.RollTypeEnum.DAY, RollingCount.PeriodEnum.LAST).getTime();

            Calendar cal = Calendar.getInstance();
            cal.setTime(d);

            Calendar calYesterday = Calendar.getInstance(HistoricalChartsDataManager.dailyDataTimezone);
            calYesterday.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            HistoricalChartsDataManager.TruncateToField(calYesterday, Calendar.DAY_OF_MONTH);

            HistoricalChartsData hcd = new HistoricalChartsData(calYesterday.getTime(), aCategorizedMessages, RollingCount.RollTypeEnum.DAY, RollingCount.PeriodEnum.LAST);

            dataManager.FinalizeYesterdaysData(hcd);
        }

        // Today's running totals replace daily slot 0 on every collection, not only on day rolls.
        HistoricalChartsData hcdToday = new HistoricalChartsData(dataManager.StartOfToday(), aCategorizedMessages, RollingCount.RollTypeEnum.DAY, RollingCount.PeriodEnum.CURRENT);
        dataManager.SetTodaysData(hcdToday);
    }


    public void run() {
        CHelper.Sleep(15000);

        if( null == aCategorizedMessages ) {
            // nothing to collect
            return;
        }

        CollectMinuteData();
        // Only a DAY roll closes yesterday; MINUTE and other rolls just refresh today's point.
        CollectDailyData(rollType == RollingCount.RollTypeEnum.DAY);

        dataManager.SaveDataToDisk();
        // Output is built after the save, from the manager's updated arrays.
        outputManager.MakeOutput(dataManager);
    }
}
