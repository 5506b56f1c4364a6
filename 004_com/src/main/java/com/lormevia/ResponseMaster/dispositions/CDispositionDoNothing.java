/*
 * Implements each disposition call as a no-op, so messages routed here are left untouched and no
 * configuration file is read.
 */
package com.lormevia.ResponseMaster.dispositions;

import com.lormevia.ResponseMaster.CMessage;

public class CDispositionDoNothing implements IDisposition
{

    public void Close()
    {
    }

    public void Dispose(CMessage message)
    {
    }

    public void ReadFromFile(String sConfigFileName)
    {
    }

}
