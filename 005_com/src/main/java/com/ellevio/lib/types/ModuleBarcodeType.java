/*
 * Pairs each barcode module model with an int code and a description, and maps raw codes back to
 * members.
 */
package com.ellevio.lib.types;

public enum ModuleBarcodeType implements IEnumType
{
    // Enum Members
    //
    None        (0x00, "None"),
    AT1DSE955   (0x01, "AT1D SE955"),
    AT1DSE965   (0x02, "AT1D SE965"),
    AT2DIT5X80  (0x03, "AT2D IT5X80"),
    AT2DSE4710  (0x04, "AT2D SE4710"),
    AT2DN368X   (0x05, "AT2D N368X"),
    AT2DN668X   (0x06, "AT2D N668X");


    // Class Member Constants
    //
    private final static ModuleBarcodeType[]      VALUES = values();


    // Instance Member Variable Declarations
    //
    private final int                       code;
    private final String                    description;


    ModuleBarcodeType(int value, String description)
    {
        this.code = value;
        this.description = description;
    }

    /**
     * Scans the cached VALUES for an exact code; 0x00 to 0x06 each have a member, and anything
     * else, such as 0x07, returns None, the same as 0x00.
     */
    public static ModuleBarcodeType valueOf(int value)
    {
        for (ModuleBarcodeType type : VALUES)
        {
            if (type.getCode() == value)
            {
                return type;
            }
        }

        return ModuleBarcodeType.None;
    }


    // Interface Method Declarations
    //
    @Override
    public int getCode() { return code; }

    /**
     * Prints the description, so AT2DSE4710 shows as "AT2D SE4710".
     */
    @Override
    public String toString() { return description; }
}
