package com.ellevio.lib.module.rfid.hf.module;

import com.ellevio.lib.types.ModuleRfidHfType;

public class ATModuleRfidHf
{
    private final ModuleRfidHfType type;

    public ATModuleRfidHf(ModuleRfidHfType type)
    {
        this.type = type;
    }

    public ModuleRfidHfType getType()
    {
        return type;
    }
}
