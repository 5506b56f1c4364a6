/*
 * Pairs each device model with an int code and a display description, and maps raw codes back to
 * members.
 */
package com.ellevio.lib.types;

public enum DeviceType implements IEnumType
{
    // Enum Members
    //
    Unknown         (0x00, "Unknown"),
    AT911           (0x01, "AT911"),
    AT911N          (0x02, "AT911N"),
    AT511           (0x03, "AT511"),
    AT311           (0x04, "AT311"),
    AT312           (0x05, "AT312"),
    AT911_HILTI_US  (0x06, "AT911(CONTOSO[US])"),
    AT911_HILTI_EU  (0x07, "AT911(CONTOSO[EU])"),
    XCRF1003        (0x08, "XCRF1003 (FABRIKAM)"),
    AT911N_HILTI_US (0x09, "AT911N(CONTOSO[US])"),
    AT911N_HILTI_EU (0x0A, "AT911N(CONTOSO[EU])"),
    AT870A          (0x0B, "AT870A"),
    AT288           (0x0C, "AT288"),
    AT188           (0x0D, "AT188"),
    RFBlaster       (0x0E, "RF Blaster"),
    RFPrisma        (0x0F, "RF Prisma"),
    AT288N          (0x10, "AT288N"),
    AT188N          (0x11, "AT188N"),
    AT388           (0x12, "AT388"),
    ATS100          (0x13, "ATS100"),
    ASR250G         (0x14, "ASR-250G"),
    /**
     * Codes run 0x00 to 0x15 with no gaps or repeats, one member each.
     */
    ATD100          (0x15, "ATD100");


    // Class Member Constants
    //
    private final static DeviceType[]      VALUES = values();


    // Instance Member Variable Declarations
    //
    private final int                       code;
    private final String                    description;


    DeviceType(int value, String description)
    {
        this.code = value;
        this.description = description;
    }

    /**
     * Scans the cached VALUES array; any code outside 0x00 to 0x15, such as 0x16, returns Unknown,
     * which is also what 0x00 maps to, so callers cannot tell the two apart.
     */
    public static DeviceType valueOf(int value)
    {
        for (DeviceType type : VALUES)
        {
            if (type.getCode() == value)
            {
                return type;
            }
        }

        return DeviceType.Unknown;

    }


    // Interface Method Declarations
    //
    @Override
    public int getCode() { return code; }

    /**
     * Prints the description, so AT870A shows as "AT870A" while ASR250G shows as "ASR-250G".
     */
    @Override
    public String toString() { return description; }
}
