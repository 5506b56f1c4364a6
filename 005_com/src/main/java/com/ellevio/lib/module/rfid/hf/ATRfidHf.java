/*
 * Base for a high-frequency RFID reader wrapper. It keeps the reader given at construction and a
 * module reference that subclasses assign. getType reports the module's type, or None while no
 * module is set. Subclasses supply module start-up, handling of raw reader events, and stopping.
 */
package com.ellevio.lib.module.rfid.hf;

import com.ellevio.lib.device.IReader;
import com.ellevio.lib.module.rfid.hf.module.ATModuleRfidHf;
import com.ellevio.lib.types.ModuleRfidHfType;
import com.ellevio.lib.types.ResultCode;

public abstract class ATRfidHf
{
    /***********************************************************************************************
     * Fields
     ***********************************************************************************************/

    protected static final int INFO = 6;

    protected String TAG = ATRfidHf.class.getSimpleName();
    protected IReader mReader;
    protected ATModuleRfidHf mModule = null;

    /***********************************************************************************************
     * Constructor & Destructor
     ***********************************************************************************************/

    public ATRfidHf(IReader reader)
    {
        mReader = reader;
    }

    /***********************************************************************************************
     * Metthods
     ***********************************************************************************************/

    public ModuleRfidHfType getType()
    {
        // mModule starts as null, so this returns None until a subclass has assigned a module.
        return mModule == null ? ModuleRfidHfType.None : mModule.getType();
    }

    abstract public void PumpEvent(int msg, byte[] data);

    /**
     * Does nothing here; subclasses override it when they hold resources to release.
     */
    public void destroy()
    {

    }

    abstract public boolean initMoudle();

    abstract public ResultCode stop();
}
