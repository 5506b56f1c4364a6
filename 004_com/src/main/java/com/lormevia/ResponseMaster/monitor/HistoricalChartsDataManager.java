/*
 * Holds minute and daily history as newest-first arrays, index 0 being the current minute or
 * today, with null marking an empty slot. Initialize must run first: it allocates the arrays and
 * fixes the data directory. ReadSavedDataFromDisk restores mapping.xml, minute-data.xml and
 * daily-data.xml, remapping saved category ids by name. SetCurrentMinuteData,
 * FinalizeYesterdaysData and SetTodaysData shift or replace entries as samples arrive, and
 * SaveDataToDisk writes all three files back in the order the reader expects. Add merges another
 * manager's history period by period. Daily stamps are kept at midnight GMT, minute stamps in
 * local time.
 */
package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.InvalidCategoryName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eCategories;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HistoricalChartsDataManager {

    /**
     * Written as the version attribute of daily-data.xml; a file without the attribute is read as
     * version 1 and its stamps are normalized.
     */
    private static final int xmlFormatVersion = 2;
    /**
     * Points older than now minus these ages are dropped on read and on each shift, independent of
     * array capacity.
     */
    private static final int MAX_AGE_MINUTES = 10000;
    private static final int MAX_AGE_DAYS = 1000;

    /**
     * Capacities: at most 365 daily points and 1440 minute points; shifting drops whatever falls
     * off the end.
     */
    private static final int NUM_DAYS = 365;
    private static final int NUM_MINUTES = 24 * 60;

    /**
     * Every daily stamp is midnight in this zone, so equal days compare as equal milliseconds.
     */
    protected static final TimeZone dailyDataTimezone = TimeZone.getTimeZone("GMT");

    private HistoricalChartsData [] arrMinuteData;
    private HistoricalChartsData [] arrDailyData;

    /*
     * Today's values read from disk at startup. They are kept while that day is current
     * and added to the incoming values, so the totals for the day stay right.
     */
    private HistoricalChartsData hcdTodaysDataFromFile;


    /**
     * After Initialize this is an absolute path ending in the separator, so file names are
     * appended directly.
     */
    private String sDataDirectory;

    public HistoricalChartsDataManager() {
    }


    public void Initialize( String sDataDirectory) throws ResponseMasterException {
        arrMinuteData = new HistoricalChartsData[NUM_MINUTES];
        arrDailyData = new HistoricalChartsData[NUM_DAYS];
        hcdTodaysDataFromFile = null;

        //
        // see if we can create the destination directory, if it isn't already there.
        //
        this.sDataDirectory = sDataDirectory;
        // Trailing slashes and backslashes are stripped first, e.g. "data//" becomes "data".
        while( this.sDataDirectory.endsWith("/") || this.sDataDirectory.endsWith("\\") )
            this.sDataDirectory = this.sDataDirectory.substring(0, this.sDataDirectory.length() - 1);
        CMonitorManager.LogSystem("Data directory=" + this.sDataDirectory );

        File f = new File(this.sDataDirectory);
        if( !f.exists() ) {
            CMonitorManager.LogSystem("Data directory doesn't exist. It will be created.");
            // mkdirs also creates missing parent directories; failure stops initialization.
            if( !f.mkdirs() ) {
                CMonitorManager.LogError(f.getAbsolutePath() + " could not be created.");
                throw new ResponseMasterException(f.getAbsolutePath() + " could not be created.");
            }

            CMonitorManager.LogSystem(f.getAbsolutePath() + " was successfully created");
        }
        else if( !f.isDirectory() ) {
            CMonitorManager.LogError(f.getAbsolutePath() + " exists, but is not a directory.");
            throw new ResponseMasterException(f.getAbsolutePath() + " exists, but is not a directory.");
        }

        this.sDataDirectory = f.getAbsolutePath() + File.separator;
    }


    public void ReadSavedDataFromDisk() {
        CMonitorManager.LogSystem("Reading Saved Historical Data from Disk");

        try {
            // Without the mapping file saved ids cannot be matched to categories, so neither data
            // file is read.
            File fMapping = new File(sDataDirectory + "mapping.xml");
            if( !fMapping.exists() ) {
                CMonitorManager.LogSystem("No mapping file for historical data found");
                return;
            }

            Document doc = CXMLHelper.LoadFileIntoDOM(sDataDirectory + "mapping.xml");

            NodeList nl = doc.getDocumentElement().getElementsByTagName("Categories");
            if( 1 != nl.getLength() ) {
                CMonitorManager.LogError("No Categories element found in mapping file");
                return;
            }
            Element elCategories = (Element)nl.item(0);

            // The library's no-data sentinel is the default, so getting it back means the element
            // was absent.
            final int DEFAULT_NUM_CATEGORIES = CXMLHelper.NO_DATA_DEFAULT_INTEGER;
            int nNumCategoriesSaved = CXMLHelper.getChildElementValue(elCategories, "NUM_CATEGORIES", DEFAULT_NUM_CATEGORIES);
            if( nNumCategoriesSaved == DEFAULT_NUM_CATEGORIES ) {
                CMonitorManager.LogError("No NUM_CATEGORIES element found in mapping file");
                return;
            }

            // Saved id to current id. For example, if saved "id2" names a category whose current
            // id is 5, map[2] = 5. A missing name or an unknown category gives -1, and that saved
            // column is ignored.
            int [] nMemberIdToCategoryIDMap = new int[nNumCategoriesSaved];
            for( int i = 0; i < nNumCategoriesSaved; ++i ) {
                String sCategoryName = CXMLHelper.getChildElementValue(elCategories, "id" + String.valueOf(i), null);
                if( sCategoryName == null ) {
                    CMonitorManager.LogError("Couldn't find mapping for id=" + String.valueOf(i));
                    nMemberIdToCategoryIDMap[i] = -1;
                }
                else {
                    try {
                        nMemberIdToCategoryIDMap[i] = eCategories.GetCategoryIDFromName(sCategoryName);
                    } catch (InvalidCategoryName ex) {
                        nMemberIdToCategoryIDMap[i] = -1;
                    }
                }
            }


            //
            // read minute data from disk
            //
            File f = new File(sDataDirectory + "minute-data.xml");
            if( !f.exists() )
                CMonitorManager.LogSystem("No minute file for historical data found");
            else {
                doc = CXMLHelper.LoadFileIntoDOM(sDataDirectory + "minute-data.xml");
                nl = doc.getElementsByTagName("DataPoint");

                int nNumPointsRead = nl.getLength();
                // Points beyond the array's capacity are ignored.
                if( nNumPointsRead > arrMinuteData.length )
                    nNumPointsRead = arrMinuteData.length;

                // stop at the first point that has passed the age limit
                Date dOldestMinuteAllowed = OldestMinuteAllowed();

                // The file is newest first, as SaveDataToDisk writes it. The first point past the
                // age limit ends the read, and it and everything after it are discarded.
                for( int i = 0; i < nNumPointsRead; ++i ) {
                    Element elDataPoint = (Element)nl.item(i);
                    arrMinuteData[i] = new HistoricalChartsData(elDataPoint, nMemberIdToCategoryIDMap);
                    if( arrMinuteData[i].TimeStamp.before(dOldestMinuteAllowed) ) {
                        arrMinuteData[i] = null;
                        nNumPointsRead = i;
                        break;
                    }
                }


                CMonitorManager.LogSystem("Read " + String.valueOf(nNumPointsRead) + " data points of minute data");
            }


            //
            // read daily data from disk
            //

            f = new File(sDataDirectory + "daily-data.xml");
            if( !f.exists() )
                CMonitorManager.LogSystem("No daily file for historical data found");
            else {
                doc = CXMLHelper.LoadFileIntoDOM(sDataDirectory + "daily-data.xml");

                // A missing version attribute is treated as version 1.
                int nThisVersion = 1;
                String sThisVersion = doc.getDocumentElement().getAttribute("version");
                if( null != sThisVersion && sThisVersion.length() > 0 )
                    nThisVersion = Integer.parseInt(sThisVersion);

                nl = doc.getElementsByTagName("DataPoint");

                int nNumPointsRead = nl.getLength();
                if( nNumPointsRead > arrDailyData.length )
                    nNumPointsRead = arrDailyData.length;

                // stop at the first point that has passed the age limit
                Date dOldestDayAllowed = OldestDayAllowed();

                for( int i = 0; i < nNumPointsRead; ++i ) {
                    Element elDataPoint = (Element)nl.item(i);
                    arrDailyData[i] = new HistoricalChartsData(elDataPoint, nMemberIdToCategoryIDMap);
                    if( arrDailyData[i].TimeStamp.before(dOldestDayAllowed) ) {
                        arrDailyData[i] = null;
                        nNumPointsRead = i;
                        break;
                    }
                }

                if( nThisVersion < 2 ) {
                    // normalize version 1 time stamps to midnight in the daily data timezone
                    for( int i = 0; i < nNumPointsRead; ++i ) {
                        Calendar calDataPoint = Calendar.getInstance();
                        calDataPoint.setTime(arrDailyData[i].TimeStamp);

                        Calendar calNormalized = Calendar.getInstance(dailyDataTimezone);
                        // Version 1 stamps become midnight GMT of their local calendar day, e.g.
                        // 14:30 local becomes 00:00 GMT of that date.
                        calNormalized.set(calDataPoint.get(Calendar.YEAR), calDataPoint.get(Calendar.MONTH), calDataPoint.get(Calendar.DAY_OF_MONTH) );
                        TruncateToField(calNormalized, Calendar.DAY_OF_MONTH);
                        arrDailyData[i].TimeStamp = calNormalized.getTime();
                    }

                    // consolidates multiple entries for the same day into one entry
                    int iFirstEntryForDay = 0;
                    for( int i = 1; i < nNumPointsRead; ++i ) {
                        if( null == arrDailyData[i] )
                            continue;

                        // Compares against the first entry of the current run, so three or more
                        // same-day entries all fold into one.
                        if( arrDailyData[i].TimeStamp.getTime() == arrDailyData[iFirstEntryForDay].TimeStamp.getTime() ) {
                            // roll the values on to the first entry for this day
                            arrDailyData[iFirstEntryForDay].Add(arrDailyData[i]);
                            arrDailyData[i] = null;
                        }
                        else {
                            // we've got the first entry for a new day
                            iFirstEntryForDay = i;
                        }
                    }

                    // compact the array to remove null entries
                    int iNull = 0;
                    for( int i = 0; i < nNumPointsRead; ++i ) {
                        if( arrDailyData[i] == null )
                            continue;

                        arrDailyData[iNull] = arrDailyData[i];
                        if( i != iNull )
                            arrDailyData[i] = null;
                        ++iNull;
                    }
                }

                CMonitorManager.LogSystem("Read " + String.valueOf(nNumPointsRead) + " data points of daily data");

                Date dTodayAtMidnight = StartOfToday();

                // drop a newest point that lies after the start of today
                if( arrDailyData[0] != null && arrDailyData[0].TimeStamp.after(dTodayAtMidnight) ) {
                    for( int i = 0; i < arrDailyData.length - 1; ++i )
                        arrDailyData[i] = arrDailyData[i + 1];
                    arrDailyData[arrDailyData.length - 1] = null;
                }

                // if the newest point is from an earlier day, start a fresh entry for today;
                // otherwise keep what was read as today's starting values
                if( arrDailyData[0] != null && arrDailyData[0].TimeStamp.before(dTodayAtMidnight) ) {
                    for( int i = arrDailyData.length - 1; i > 0; --i )
                        arrDailyData[i] = arrDailyData[i - 1];
                    arrDailyData[0] = new HistoricalChartsData(StartOfToday());
                }
                else
                    hcdTodaysDataFromFile = arrDailyData[0];

            }
        } catch( Exception e ) {
            // Any failure resets all three fields, so partly read data is never kept.
            arrMinuteData = new HistoricalChartsData[NUM_MINUTES];
            arrDailyData = new HistoricalChartsData[NUM_DAYS];
            hcdTodaysDataFromFile = null;
            CMonitorManager.LogError("Error reading data from disk. It will be discarded", e);
        }

        CMonitorManager.LogSystem("Finished Reading Saved Historical Data from Disk");
    }


    public void SaveDataToDisk() {
        try {
            //
            // save mapping file
            //

            Document doc = CXMLHelper.LoadStringIntoDOM("<mapping></mapping>");
            Element elDocRoot = doc.getDocumentElement();

            Element elCategories = doc.createElement("Categories");
            elDocRoot.appendChild(elCategories);

            Element el;
            el = doc.createElement("NUM_CATEGORIES");
            el.appendChild(doc.createTextNode(String.valueOf(eCategories.NUM_CATEGORIES)));
            elCategories.appendChild(el);

            for( int i = 0; i < eCategories.NUM_CATEGORIES; ++i ) {
                el = doc.createElement("id" + String.valueOf(i));
                el.appendChild(doc.createTextNode(eCategories.GetCategoryNameFromID(i)));
                elCategories.appendChild(el);
            }

            CXMLHelper.SaveDocumentToDisk(doc, sDataDirectory + "mapping.xml");


            //
            // save minute data
            //
            doc = CXMLHelper.LoadStringIntoDOM("<minuteData></minuteData>");
            elDocRoot = doc.getDocumentElement();
            // Written in array order, newest first, skipping nulls; the reader's age cutoff relies
            // on this order.
            for( int i = 0; i < arrMinuteData.length; ++i ) {
                if( arrMinuteData[i] != null )
                    arrMinuteData[i].SaveToXml(elDocRoot);
            }
            CXMLHelper.SaveDocumentToDisk(doc, sDataDirectory + "minute-data.xml");

            //
            // save daily data
            //
            doc = CXMLHelper.LoadStringIntoDOM("<dailyData></dailyData>");
            elDocRoot = doc.getDocumentElement();
            elDocRoot.setAttribute("version", Integer.toString(xmlFormatVersion));
            for( int i = 0; i < arrDailyData.length; ++i ) {
                if( arrDailyData[i] != null )
                    arrDailyData[i].SaveToXml(elDocRoot);
            }

            CXMLHelper.SaveDocumentToDisk(doc, sDataDirectory + "daily-data.xml");

        } catch( Exception e ) {
            // Failures are only logged; the in-memory history is unchanged.
            CMonitorManager.LogError("Error saving data to disk", e);
        }
    }



    /**
     * Shifts every point one slot older, dropping the last slot. Shifted points past the
     * 10000-minute age are cleared, and hcd becomes slot 0.
     */
    public void SetCurrentMinuteData( HistoricalChartsData hcd ) {
        // add this data to the front of the array
        Date dOldestAllowed = OldestMinuteAllowed();
        for( int i = arrMinuteData.length - 1; i > 0; --i ) {
            arrMinuteData[i] = arrMinuteData[i - 1];
            if( null != arrMinuteData[i] && arrMinuteData[i].TimeStamp.before(dOldestAllowed) ) {
                // purge minutes that are too old
                arrMinuteData[i] = null;
            }
        }

        arrMinuteData[0] = hcd;
    }


    /**
     * hcd closes the day and gets the startup values for that day added to it. After the shift,
     * slots 0 and 1 both refer to hcd, so SetTodaysData must follow to put today's point into slot
     * 0, as CollectDailyData does.
     */
    public void FinalizeYesterdaysData( HistoricalChartsData hcd ) {
        arrDailyData[0] = hcd;
        arrDailyData[0].Add(hcdTodaysDataFromFile);

        // add this data to the front of the array
        Date dOldestAllowed = OldestDayAllowed();
        for( int i = arrDailyData.length - 1; i > 0; --i ) {
            arrDailyData[i] = arrDailyData[i - 1];
            if( null != arrDailyData[i] && arrDailyData[i].TimeStamp.before(dOldestAllowed) ) {
                // purge days that are too old
                arrDailyData[i] = null;
            }
        }

        // The startup values belonged to the day just closed, so they must not be added to the new
        // day.
        hcdTodaysDataFromFile = null;
    }


    /**
     * The startup values are added in. For example, 40 messages read from disk plus 15 counted
     * since startup gives 55; after a rollover the null is a no-op.
     */
    public void SetTodaysData( HistoricalChartsData hcd ) {
        // replace today's entry
        arrDailyData[0] = hcd;
        arrDailyData[0].Add(hcdTodaysDataFromFile);
    }


    public HistoricalChartsData GetCurrentDay() {
        return arrDailyData[0];
    }

    public HistoricalChartsData GetCurrentMinute() {
        return arrMinuteData[0];
    }

    /**
     * Returns the stored array itself, so callers see and can change the live points.
     */
    public HistoricalChartsData [] GetAllMinuteData() {
        return arrMinuteData;
    }

    public HistoricalChartsData [] GetAllDailyData() {
        return arrDailyData;
    }


    /**
     * Measured from the current local time, not truncated to a minute boundary.
     */
    private Date OldestMinuteAllowed() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, (-1) * MAX_AGE_MINUTES);
        return cal.getTime();
    }

    /**
     * Exactly 1000 days before now, not rounded to midnight.
     */
    private Date OldestDayAllowed() {
        Calendar calOldestDay = Calendar.getInstance(dailyDataTimezone);
        calOldestDay.add(Calendar.DAY_OF_MONTH, (-1) * MAX_AGE_DAYS);
        return calOldestDay.getTime();
    }

    /**
     * Takes the local calendar date and places it at midnight GMT. For example, 23:30 local on
     * some day gives 00:00 GMT of that same day.
     */
    public Date StartOfToday() {
        Calendar calToday = Calendar.getInstance();
        Calendar calTodayAtMidnight = Calendar.getInstance(dailyDataTimezone);
        calTodayAtMidnight.set(calToday.get(Calendar.YEAR), calToday.get(Calendar.MONTH), calToday.get(Calendar.DAY_OF_MONTH));
        TruncateToField(calTodayAtMidnight, Calendar.DAY_OF_MONTH);
        return calTodayAtMidnight.getTime();
    }




    /**
     * Objects from the other manager may be placed directly into this manager's arrays, so both
     * then share those point objects.
     */
    public void Add( HistoricalChartsDataManager hcdmOther ) {
        MergeData(arrDailyData, hcdmOther.arrDailyData, Calendar.DAY_OF_MONTH, NUM_DAYS);
        MergeData(arrMinuteData, hcdmOther.arrMinuteData, Calendar.MINUTE, NUM_MINUTES);
    }


    /**
     * Walks two newest-first arrays together until either index reaches the limit or Data2 runs
     * out. An empty Data1 slot takes Data2's point. The same truncated period sums the two. A
     * newer Data1 point is skipped. Otherwise Data2's point is inserted, pushing Data1 down and
     * dropping its last slot. For example, minute stamps Data1 [10:05, 10:03] and Data2 [10:05:30,
     * 10:04] give [10:05 (summed), 10:04, 10:03].
     */
    private void MergeData( HistoricalChartsData [] Data1, HistoricalChartsData [] Data2, int nTimeAggregationField, int nIterationLimit ) {
        int ixData1 = 0;
        int ixData2 = 0;

        // daily data uses its own timezone, minute data the default one
        TimeZone tzCalendar;
        if( Calendar.DAY_OF_MONTH == nTimeAggregationField )
            tzCalendar = dailyDataTimezone;
        else
            tzCalendar = TimeZone.getDefault();

        Calendar calData1 = Calendar.getInstance(tzCalendar);
        Calendar calData2 = Calendar.getInstance(tzCalendar);


        while( ixData1 < nIterationLimit && ixData2 < nIterationLimit && Data2[ixData2] != null ) {
            if( Data1[ixData1] == null ) {
                // no overlap
                Data1[ixData1++] = Data2[ixData2++];
                continue;
            }


            calData1.setTime(Data1[ixData1].TimeStamp);
            calData2.setTime(Data2[ixData2].TimeStamp);

            // Truncation lets points in the same minute or day match even when their seconds
            // differ.
            TruncateToField(calData1, nTimeAggregationField);
            TruncateToField(calData2, nTimeAggregationField);

            if( calData1.getTimeInMillis() == calData2.getTimeInMillis() ) {
                Data1[ixData1++].Add(Data2[ixData2++]);
                continue;
            }

            // if Data1 is newer, then keep that period
            if( calData1.after(calData2) ) {
                ++ixData1;
                continue;
            }

            // insert the entry, shifting the rest down and dropping the last one
            for( int i = nIterationLimit - 1; i > ixData1; --i )
                Data1[i] = Data1[i - 1];
            Data1[ixData1++] = Data2[ixData2++];
        }


        // When both heads exist, the merged newest point takes the later of the two head stamps.
        if( null != Data1[0]  && null != Data2[0] && Data1[0].TimeStamp.before(Data2[0].TimeStamp) )
            Data1[0].TimeStamp = Data2[0].TimeStamp;
    }


    /**
     * Sums minute points whose stamps lie in the closed range from dFrom to dTo, both ends
     * included. The result is stamped dTo, and an empty range gives all zeros.
     */
    public HistoricalChartsData GetTotalMinuteData( Date dFrom, Date dTo ) {
        HistoricalChartsData hcdResults = new HistoricalChartsData(dTo);

        for( int i = 0; i < arrMinuteData.length; ++i ) {
            HistoricalChartsData hcdCheckData = arrMinuteData[i];

            if( null == hcdCheckData )
                continue;

            if( hcdCheckData.TimeStamp.before(dFrom) )
                continue;

            if( hcdCheckData.TimeStamp.after(dTo) )
                continue;

            hcdResults.Add(hcdCheckData);
        }

        return hcdResults;
    }


    /**
     * Clears every field below the given one, in the order millisecond, second, minute, hour, day
     * (set to 1) and month (set to 0). For example, DAY_OF_MONTH turns 14:37:12.500 into
     * 00:00:00.000 of the same day. HOUR and HOUR_OF_DAY both stop after the minutes. Any other
     * field clears through the month, then is logged as unexpected.
     */
    public static void TruncateToField( Calendar cal, int nTimeAggregationField ) {
        if( Calendar.MILLISECOND == nTimeAggregationField )
            return;

        cal.set(Calendar.MILLISECOND, 0);
        if( Calendar.SECOND == nTimeAggregationField )
            return;

        cal.set(Calendar.SECOND, 0);
        if( Calendar.MINUTE == nTimeAggregationField )
            return;

        cal.set(Calendar.MINUTE, 0);
        if( Calendar.HOUR == nTimeAggregationField || Calendar.HOUR_OF_DAY == nTimeAggregationField )
            return;

        cal.set(Calendar.HOUR_OF_DAY, 0);
        if( Calendar.DAY_OF_MONTH == nTimeAggregationField )
            return;

        cal.set(Calendar.DAY_OF_MONTH, 1);
        if( Calendar.MONTH == nTimeAggregationField )
            return;

        cal.set(Calendar.MONTH, 0); // Calendar.January
        if( Calendar.YEAR == nTimeAggregationField )
            return;

        CMonitorManager.LogError("Unexpected field=" + Integer.toString(nTimeAggregationField));
    }

}
