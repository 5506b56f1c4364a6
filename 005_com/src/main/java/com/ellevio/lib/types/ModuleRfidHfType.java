/*
 * Pairs each HF RFID module with an int code and a description, and maps raw codes back to
 * members.
 */
package com.ellevio.lib.types;

public enum ModuleRfidHfType implements IEnumType
{
    // Enum Members
    //
    None            (0x00, "None"),
    /**
     * Only 0x00 and 0x07 are defined, so valueOf maps 0x01 through 0x06, like any other unlisted
     * code, to None.
     */
    ATSRNFC         (0x07, "AT SR NFC");


    // Class Member Constants
    //
    private final static ModuleRfidHfType[] VALUES = values();


    // Instance Member Variable Declarations
    //
    private final int                       code;
    private final String                    description;


    ModuleRfidHfType(int value, String description)
    {
        this.code = value;
        this.description = description;
    }

    public static ModuleRfidHfType valueOf(int value)
    {
        for (ModuleRfidHfType type : VALUES)
        {
            if (type.getCode() == value)
            {
                return type;
            }
        }

        return ModuleRfidHfType.None;

    }


    // Interface Method Declarations
    //
    @Override
    public int getCode() { return code; }

    /**
     * Prints the description, so ATSRNFC shows as "AT SR NFC".
     */
    @Override
    public String toString() { return description; }
}
