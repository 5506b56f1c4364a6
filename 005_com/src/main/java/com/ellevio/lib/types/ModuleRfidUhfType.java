/*
 * Pairs each UHF RFID module with an int code and a description, and maps raw codes back to
 * members.
 */
package com.ellevio.lib.types;

public enum ModuleRfidUhfType implements IEnumType
{
    // Enum Members
    //
    None                (0x00, "None"),
    I900MA              (0x01, "I900MA"),
    I2000MI             (0x02, "I2000MI"),
    AT6EM               (0x03, "AT6EM"),
    AT9200P             (0x04, "AT9200P"),
    ATR500S             (0x05, "ATR500S"),
    /**
     * Codes 0x01 to 0x06 here overlap those of ModuleBarcodeType, so a raw code only means
     * something once the caller knows which enum's valueOf to use.
     */
    ATR2000S            (0x06, "ATR2000S");


    // Class Member Constants
    //
    private final static ModuleRfidUhfType[] VALUES = values();


    // Instance Member Variable Declarations
    //
    private final int                       code;
    private final String                    description;


    ModuleRfidUhfType(int value, String description)
    {
        this.code = value;
        this.description = description;
    }

    /**
     * Exact-match scan over the cached VALUES; 0x04 gives AT9200P and anything unlisted gives
     * None.
     */
    public static ModuleRfidUhfType valueOf(int value)
    {
        for (ModuleRfidUhfType type : VALUES)
        {
            if (type.getCode() == value)
            {
                return type;
            }
        }

        return ModuleRfidUhfType.None;
    }


    // Interface Method Declarations
    //
    @Override
    public int getCode() { return code; }

    @Override
    public String toString() { return description; }
}
