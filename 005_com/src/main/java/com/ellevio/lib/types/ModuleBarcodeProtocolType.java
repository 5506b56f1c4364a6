/*
 * Pairs each barcode module protocol with an int code and a description, and maps raw codes back
 * to members.
 */
package com.ellevio.lib.types;

public enum ModuleBarcodeProtocolType implements IEnumType
{
    // Enum Members
    //
    Unknown         (0x00, "Unknown"),
    SSI             (0x01, "Simple Serial Interface"),
    SPC             (0x02, "Serial Programming Commands");


    // Instance Member Variable Declarations
    //
    private final int                       code;
    private final String                    description;


    ModuleBarcodeProtocolType(int value, String description)
    {
        this.code = value;
        this.description = description;
    }

    /**
     * Calls values() on each lookup, which builds a new array copy every time; an unmatched code
     * such as 0x03 falls back to Unknown, the same member as 0x00.
     */
    public static ModuleBarcodeProtocolType valueOf(int value)
    {
        for (ModuleBarcodeProtocolType type : values())
        {
            if (type.getCode() == value)
            {
                return type;
            }
        }

        return ModuleBarcodeProtocolType.Unknown;

    }


    // Interface Method Declarations
    //
    @Override
    public int getCode() { return code; }

    @Override
    public String toString() { return description; }
}
