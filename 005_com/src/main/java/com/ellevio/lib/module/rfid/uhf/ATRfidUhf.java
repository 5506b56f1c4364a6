/*
 * Base for an ultra-high-frequency RFID reader wrapper. It keeps the reader, a module that
 * subclasses assign, and an event dispatcher created in the constructor. Listener registration
 * goes straight to the dispatcher, whose newest listener receives each event. PumpEvent hands raw
 * reader data to the module's handleData and drops it while no module is set. The abstract members
 * declare tag operations, which return a ResultCode, and reader setting accessors, which throw
 * ATException instead.
 */
package com.ellevio.lib.module.rfid.uhf;

import com.ellevio.lib.device.IReader;
import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.module.rfid.uhf.event.IATRfidUhfEventListener;
import com.ellevio.lib.module.rfid.uhf.event.RfidUhfEventDispatcher;
import com.ellevio.lib.module.rfid.uhf.module.ATModuleRfidUhf;
import com.ellevio.lib.module.rfid.uhf.params.EpcMaskParam;
import com.ellevio.lib.module.rfid.uhf.params.FreqTableList;
import com.ellevio.lib.module.rfid.uhf.params.Lock6bParam;
import com.ellevio.lib.module.rfid.uhf.params.Lock6cParam;
import com.ellevio.lib.module.rfid.uhf.params.Mask6cPattern;
import com.ellevio.lib.module.rfid.uhf.params.PermaLock6cParam;
import com.ellevio.lib.module.rfid.uhf.params.PowerRange;
import com.ellevio.lib.module.rfid.uhf.params.SelectMask6cParam;
import com.ellevio.lib.module.rfid.uhf.types.AlgorithmType;
import com.ellevio.lib.module.rfid.uhf.types.BankType;
import com.ellevio.lib.module.rfid.uhf.types.GlobalBandType;
import com.ellevio.lib.module.rfid.uhf.types.Mask6cAction;
import com.ellevio.lib.module.rfid.uhf.types.Mask6cTarget;
import com.ellevio.lib.module.rfid.uhf.types.SelectFlag;
import com.ellevio.lib.module.rfid.uhf.types.SessionFlag;
import com.ellevio.lib.module.rfid.uhf.types.SessionTarget;
import com.ellevio.lib.types.ModuleRfidUhfType;
import com.ellevio.lib.types.ResultCode;

public abstract class ATRfidUhf
{
    /***********************************************************************************************
     * Fields
     ***********************************************************************************************/

    protected String className = this.getClass().getName();
    /**
     * Held only for subclasses; no concrete method in this class uses it.
     */
    protected IReader reader;
    /**
     * Stays null until a subclass assigns it; getType and PumpEvent both check for null before
     * using it.
     */
    protected ATModuleRfidUhf module = null;

    /**
     * One dispatcher per instance, shared by every listener method below.
     */
    protected RfidUhfEventDispatcher dispatcher;

    /***********************************************************************************************
     * Constructor & Destructor
     ***********************************************************************************************/

    public ATRfidUhf(IReader reader)
    {
        this.reader = reader;
        // Created here, before any subclass code runs, so listeners can be added right after
        // construction.
        this.dispatcher = new RfidUhfEventDispatcher();
    }

    /***********************************************************************************************
     * Metthods
     ***********************************************************************************************/

    public void destroy()
    {
       // The field is protected, so a subclass could have set it to null; the check keeps destroy
       // from failing in that case.
       if(this.dispatcher != null)
       {
           // Clearing the dispatcher's listener list means no later event reaches any listener.
           this.dispatcher.release();
       }


    }

    public ModuleRfidUhfType getType()
    {
        return module == null ? ModuleRfidUhfType.None : module.getType();
    }


    /**
     * Listeners stack up: only the most recently added one receives events, so adding a second
     * listener silences the first until it is removed.
     */
    public void addListener(IATRfidUhfEventListener listener)
    {
        this.dispatcher.addListener(listener);
    }

    public void removeListener(IATRfidUhfEventListener listener)
    {
        // If this was the newest listener, the one added before it becomes the receiver again.
        this.dispatcher.removeListener(listener);
    }

    public void clearListener()
    {
        this.dispatcher.clearListeners();
    }


    public void PumpEvent(int type, byte[] data)
    {
        // Data that arrives before a subclass sets the module is dropped with no error.
        if (module == null) {
            return;
        }

        // The module interprets the data; type is passed through unchanged from the caller.
        module.handleData(type, data);
    }


    /***********************************************************************************************
     * Abstract Metthods
     ***********************************************************************************************/
    abstract public boolean initMoudle();

    /**
     * Operation methods report failure through the returned ResultCode rather than by throwing.
     */
    abstract public ResultCode inventory6c();

    abstract public ResultCode inventory6b();

    /**
     * bank picks the memory area; the 6b form has no bank argument.
     */
    abstract public ResultCode readMemory6c(BankType bank, int address, int length, String password);

    abstract public ResultCode readMemory6b(int address, int length, String password);


    /**
     * Data and passwords are passed as strings; their format is decided by the implementing
     * module.
     */
    abstract public ResultCode writeMemory6c(BankType bank, int address, String data, String password);

    abstract public ResultCode writememory6b(int address, String data, String password);

    /**
     * Lock, permanent lock and kill all take the access password as a string alongside their
     * parameters.
     */
    abstract public ResultCode lock6c(Lock6cParam param, String password);

    abstract public ResultCode permaLock6c(PermaLock6cParam param, String password);

    abstract public ResultCode lock6b(Lock6bParam param, String password);

    abstract public ResultCode kill6c(String password);


    /**
     * Returns a ResultCode like the other operations.
     */
    abstract public ResultCode stop();

    /**
     * From here on, accessors signal failure by throwing ATException instead of returning a
     * ResultCode.
     */
    abstract public String getVersion() throws ATException;

    /**
     * Power is read and set as a plain int; getPowerRange returns a PowerRange object.
     */
    abstract public PowerRange getPowerRange() throws ATException;
    abstract public int getPower() throws ATException;
    abstract public void setPower(int value) throws ATException;

    abstract public boolean getContinuousMode() throws ATException;
    abstract public void setContinuousMode(boolean value) throws ATException;
    abstract public String getAccessPassword() throws ATException;
    abstract public void  setAccessPassword(String value) throws ATException;

    abstract public GlobalBandType getGlobalBand() throws ATException;
    abstract public void  setGlobalBand(GlobalBandType value) throws ATException;

    abstract public boolean getReportRssi() throws ATException;
    abstract public void setReportRssi(boolean value) throws ATException;

    /**
     * Operation, inventory and idle times, the tag limit and the same-tag report time are all
     * plain int settings.
     */
    abstract public int getOperationTime() throws ATException;
    abstract public void setOperationTime(int value) throws ATException;
    abstract public int getInventoryTime() throws ATException;
    abstract public void setInventoryTime(int value) throws ATException;
    abstract public int getIdleTime() throws ATException;
    abstract public void setIdleTime(int value) throws ATException;
    abstract public int getLimitTagCount() throws ATException;
    abstract public void setLimitTagCount(int value) throws ATException;
    abstract public int getSameTagReportTime() throws ATException;
    abstract public void setSameTagReportTime(int value) throws ATException;
    abstract public boolean getReportMode() throws ATException;
    abstract public void setReportMode(boolean value) throws ATException;


    abstract public int getReadTidLength() throws ATException;
    abstract public void setReadTidLength(int value) throws ATException;
    abstract public AlgorithmType getAlgorithmType()  throws ATException;
    abstract public void setAlgorithmType(AlgorithmType value)  throws ATException;
    /**
     * Q values come as three separate start, minimum and maximum settings.
     */
    abstract public int getStartQ() throws ATException;
    abstract public void setStartQ(int value) throws ATException;
    abstract public int getMinQ() throws ATException;
    abstract public void setMinQ(int value) throws ATException;
    abstract public int getMaxQ() throws ATException;
    abstract public void setMaxQ(int value) throws ATException;

    /**
     * The frequency table is read and written as a whole FreqTableList.
     */
    abstract public FreqTableList getFreqTable() throws ATException;
    abstract public void setFreqTable(FreqTableList param) throws ATException;

    abstract public SelectFlag getSelectFlag() throws ATException;
    abstract public void setSelectFlag(SelectFlag value) throws ATException;
    abstract public SessionFlag getSessionFlag() throws ATException;
    abstract public void setSessionFlag(SessionFlag value) throws ATException;
    abstract public SessionTarget getSessionTarget() throws ATException;
    abstract public void setSessionTarget(SessionTarget value) throws ATException;

    /**
     * Select mask accessors are addressed by an index; each single-field pair reads or writes one
     * field of that slot.
     */
    abstract public boolean getSelectMask6cEnabled(int index) throws ATException;
    abstract public void setSelectMask6cEnabled(int index, boolean value) throws ATException;
    abstract public Mask6cTarget getSelectMask6cTarget(int index) throws ATException;
    abstract public void setSelectMask6cTarget(int index, Mask6cTarget value) throws ATException;
    abstract public Mask6cAction getSelectMask6cAction(int index) throws ATException;
    abstract public void setSelectMask6cAction(int index, Mask6cAction value) throws ATException;
    abstract public BankType getSelectMask6cBank(int index) throws ATException;
    abstract public void setSelectMask6cBank(int index, BankType value) throws ATException;
    abstract public int getSelectMask6cOffset(int index) throws ATException;
    abstract public void setSelectMask6cOffset(int index, int value) throws ATException;
    abstract public Mask6cPattern getSelectMask6cPattern(int index) throws ATException;
    abstract public void setSelectMask6cPattern(int index, Mask6cPattern value) throws ATException;
    /**
     * Sets or reads one indexed select mask slot in a single call, using a SelectMask6cParam.
     */
    abstract public void setSelectMask6c(int index, SelectMask6cParam param) throws ATException;
    abstract public SelectMask6cParam getSelectMask6c(int index) throws ATException;
    /**
     * EPC masks form a list: count, clear, append and indexed read, with a separate match-mode
     * flag.
     */
    abstract public int getEpcMaskCount() throws ATException;
    abstract public boolean getEpcMaskMatchMode() throws ATException;
    abstract public void setEpcMaskMatchMode(boolean value) throws ATException;
    abstract public void clearEpcMask() throws ATException;
    abstract public void addEpcMask(EpcMaskParam param) throws ATException;
    abstract public EpcMaskParam getEpcMask(int index) throws ATException;

    /**
     * Link profiles are kept as a current and a default int value, each with its own getter and
     * setter.
     */
    abstract public int getCurrentLinkProfile() throws ATException;
    abstract public void setCurrentLinkProfile(int value) throws ATException;
    abstract public int getDefaultLinkProfile() throws ATException;
    abstract public void setDefaultLinkProfile(int value) throws ATException;
}
