package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * RollingCount is a simple class that provides a way to gauge activity within
 * a specified span of time. It also keeps an overall total.
 */
public class RollingCount implements Runnable
{

    /** Set to stop the shared roll thread */
    private static volatile boolean bShuttingDown = false;
    private static volatile Vector<RollingCount> instances = new Vector<>();
    private static Thread rollThread = null;

    /** Roll type constant */
    public static final class RollTypeEnum
    {
        private RollTypeEnum() { }
        /** Roll type minute designator */
        public static final RollTypeEnum MINUTE = new RollTypeEnum();
        /** Roll type hour designator */
        public static final RollTypeEnum HOUR = new RollTypeEnum();
        /** Roll type day designator */
        public static final RollTypeEnum DAY = new RollTypeEnum();
    }

    /** Roll period constant */
    public static final class PeriodEnum
    {
        private PeriodEnum() { }
        /** Roll current period designator */
        public static final PeriodEnum CURRENT = new PeriodEnum();
        /** Roll last period designator */
        public static final PeriodEnum LAST = new PeriodEnum();
        /** Roll top period designator */
        public static final PeriodEnum TOP = new PeriodEnum();
    }

    /** Running total */
    private long total;
    /** Top minute activity */
    private long topMinuteValue;
    /** Date and time of top minute activity */
    private Calendar topMinute;
    /** Top hour activity */
    private long topHourValue;
    /** Date and time of top hour activity */
    private Calendar topHour;
    /** Last minute activity */
    private long lastMinuteValue;
    /** Date and time of last minute activity */
    private Calendar lastMinute;
    /** Last hour activity */
    private long lastHourValue;
    /** Date and time of last hour activity */
    private Calendar lastHour;
    /** This minute's activity */
    private long thisMinuteValue;
    /** Date and time of this minute's activity */
    private Calendar thisMinute;
    /** This hour's activity */
    private long thisHourValue;
    /** Date and time of this hour's activity */
    private Calendar thisHour;
    /** This day's activity */
    private long thisDayValue;
    /** Date and time of this day's activity */
    private Calendar thisDay;
    /** Last day's activity */
    private long lastDayValue;
    /** Date and time of last day's activity */
    private Calendar lastDay;


    private Vector<IRollListener> rollListeners = new Vector<>();

    /** Default constructor */
    public RollingCount()
    {
        super();
        Initialize();
        synchronized(instances)
        {
            bShuttingDown = false;
            if( rollThread == null )
            {
                rollThread = new Thread(this, "RollingCountRollThread");
                rollThread.setDaemon(true);
                rollThread.start();
            }
            instances.addElement(this);
        }
    }

    /** Update instances maintained in the instance list. */
    public void run()
    {
        while( rollThread == Thread.currentThread() )
        {
            CHelper.Sleep(1000);
            synchronized(instances)
            {
                if( bShuttingDown )
                {
                    rollThread = null;
                    instances.removeAllElements();
                }
                for(Enumeration e = instances.elements(); e.hasMoreElements(); )
                {
                    RollingCount rc = (RollingCount)e.nextElement();
                    rc.Roll();
                }
            }
        }
    }

    /** Stop the Roll thread */
    public static void Shutdown()
    {
        bShuttingDown = true;
    }
    
    /** Called to return counters to default values and reset reference dates.*/
    public synchronized void Initialize()
    {
        total = 0;
        topMinuteValue = 0;
        topMinute = Calendar.getInstance();
        topHourValue = 0;
        topHour = Calendar.getInstance();
        lastMinuteValue = 0;
        lastMinute = Calendar.getInstance();
        lastHourValue = 0;
        lastHour = Calendar.getInstance();
        thisMinuteValue = 0;
        thisMinute = Calendar.getInstance();
        thisHourValue = 0;
        thisHour = Calendar.getInstance();
        lastDayValue = 0;
        lastDay = Calendar.getInstance();
        thisDayValue = 0;
        thisDay = Calendar.getInstance();
    }

    /** Return current overall run value */
    public long getTotal() { return total; }

    /** Best 1 minute performance value */
    public long getTopMinuteValue() { return topMinuteValue; }

    /** Best 1 minute performance date/time */
    public Date getTopMinute() { return topMinute.getTime(); }

    /** Best 1 hour performance value */
    public long getTopHourValue() { return topHourValue; }

    /** Best 1 hour performance date */
    public Date getTopHour() { return topHour.getTime(); }

    /** This hour's performance value */
    public long getThisHourValue() { return thisHourValue; }

    /** This minute's performance */
    public long getThisMinuteValue() { return thisMinuteValue; }

    /** Last hour's performance */
    public long getLastHourValue() { return lastHourValue; }

    /** Last minute's performance */
    public long getLastMinuteValue() { return lastMinuteValue; }

    /** Get yesterday's value */
    public long getYesterdayValue(){ return lastDayValue; }

    /** Get today's value */
    public long getTodayValue() { return thisDayValue; }

    /** Update timers if needed then increase the counters. */
    public synchronized void Increment()
    {
        Roll();
        total++;
        thisMinuteValue++;
        thisHourValue++;
        thisDayValue++;
        if( thisMinuteValue > topMinuteValue )
        {
            topMinuteValue = thisMinuteValue;
            topMinute = thisMinute;
        }
        if( thisHourValue > topHourValue )
        {
            topHourValue = thisHourValue;
            topHour = thisHour;
        }
    }

    /** Interface for objects capable of handling roll events. */
    public interface IRollListener
    {
        /** PostRoll should be called when a period rolls over. The type
         * parameter indicates what kind of roll occured (minute, hour, or day).
         */
        public void PostRoll(RollingCount rc, RollTypeEnum type);
    }

    /** Fire events to all listeners using the listed type */
    private synchronized void CallListeners(RollTypeEnum type)
    {
        for(Enumeration e = rollListeners.elements(); e.hasMoreElements(); )
        {
            IRollListener irl = (IRollListener)e.nextElement();
            irl.PostRoll( this, type );
        }
    }

    /** Roll over counters if time period has elapsed. */
    private synchronized void Roll()
    {
        // Check at the minute granularity
        Calendar now = Calendar.getInstance();
        // If nothing is different, do nothing. This will likely be the case most of the time.
        if(
            ( now.get(Calendar.DAY_OF_YEAR) != thisMinute.get(Calendar.DAY_OF_YEAR) )
            || ( now.get(Calendar.HOUR_OF_DAY) != thisMinute.get(Calendar.HOUR_OF_DAY) )
            || ( now.get(Calendar.MINUTE) != thisMinute.get(Calendar.MINUTE) )
        )
        {
            lastMinuteValue = thisMinuteValue;
            lastMinute = thisMinute;
            thisMinuteValue = 0;
            thisMinute = now;

            if(
                ( now.get(Calendar.DAY_OF_YEAR) != thisHour.get(Calendar.DAY_OF_YEAR) )
                || ( now.get(Calendar.HOUR_OF_DAY) != thisHour.get(Calendar.HOUR_OF_DAY) )
            )
            {
                lastHourValue = thisHourValue;
                lastHour = thisHour;
                thisHourValue = 0;
                thisHour = now;

                if( now.get(Calendar.DAY_OF_YEAR) != thisDay.get(Calendar.DAY_OF_YEAR) )
                {
                    lastDayValue = thisDayValue;
                    lastDay = thisDay;
                    thisDayValue = 0;
                    thisDay = now;
                    CallListeners(RollTypeEnum.DAY);
                }
                else
                {
                    CallListeners(RollTypeEnum.HOUR);
                }
            }
            else
            {
                CallListeners(RollTypeEnum.MINUTE);
            }
        }
    }
    
    public synchronized void AddRollListener(IRollListener irl)
    {
        rollListeners.add(irl);
    }

    public synchronized void RemoveRollListener(IRollListener irl)
    {
        rollListeners.remove(irl);
    }

    public long GetValue(RollTypeEnum type, PeriodEnum period)
    {
        if( type == RollTypeEnum.DAY )
        {
            if( period == PeriodEnum.CURRENT )
                return thisDayValue;
            else if( period == PeriodEnum.LAST )
                return lastDayValue;
            else
                return -1;
        }
        else if( type == RollTypeEnum.HOUR )
        {
            if( period == PeriodEnum.CURRENT )
                return thisHourValue;
            else if( period == PeriodEnum.LAST )
                return lastHourValue;
            else if( period == PeriodEnum.TOP )
                return topHourValue;
            else
                return -1;
        }
        else if( type == RollTypeEnum.MINUTE )
        {
            if( period == PeriodEnum.CURRENT )
                return thisMinuteValue;
            else if( period == PeriodEnum.LAST )
                return lastMinuteValue;
            else if( period == PeriodEnum.TOP )
                return topMinuteValue;
            else
                return -1;
        }
        else
        {
            return -1;
        }
    }

    public Calendar GetDate(RollTypeEnum type, PeriodEnum period)
    {
        if( type == RollTypeEnum.DAY )
        {
            if( period == PeriodEnum.CURRENT )
                return thisDay;
            else if( period == PeriodEnum.LAST )
                return lastDay;
            else
                return null;
        }
        else if( type == RollTypeEnum.HOUR )
        {
            if( period == PeriodEnum.CURRENT )
                return thisHour;
            else if( period == PeriodEnum.LAST )
                return lastHour;
            else if( period == PeriodEnum.TOP )
                return topHour;
            else
                return null;
        }
        else if( type == RollTypeEnum.MINUTE )
        {
            if( period == PeriodEnum.CURRENT )
                return thisMinute;
            else if( period == PeriodEnum.LAST )
                return lastMinute;
            else if( period == PeriodEnum.TOP )
                return topMinute;
            else
                return null;
        }
        else return null;
    }

}
