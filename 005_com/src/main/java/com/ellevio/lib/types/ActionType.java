/*
 * Pairs each action with a one-byte int code and a display description, and maps raw codes back to
 * members.
 */
package com.ellevio.lib.types;

public enum ActionType implements IEnumType
{
    // Enum Members
    //
    InventoryAndDecode          (0x65, "Inventory and Decode"),
    Inventory                   (0x66, "Inventory"),
    ReadMemory                  (0x72, "Read Memory"),
    WriteMemory                 (0x77, "Write Memory"),
    Lock                        (0x6C, "Lock Tag"),
    PermaLock                   (0x70, "PermaLock Tag"),
    Untraceable                 (0x74, "Untraceable Tag"),
    Kill                        (0x6B, "Kill Tag"),
    BlockWrite                  (0x57, "Block Write"),
    BlockErase                  (0x46, "Blcok Erase"),
    StartDecode                 (0x64, "Start Decode"),
    LoadStoredTag               (0x4C, "Load Stored Tag"),
    SaveStoredTag               (0x54, "Save Stored Tag"),
    RemoveAllStoredTag          (0x44, "Remove All Stored Tag"),
    SoftReset                   (0x62, "Soft Reset"),
    HardReset                   (0x68, "Hard Reset"),
    DefaultParameter            (0x61, "Default Parameter"),
    SaveParameter               (0x53, "Save Parameter"),
    EnterBypassMode             (0x42, "Enter Bypass Mode"),
    EnterBarcodeBypassMode      (0x59, "Enter Barcode Bypass Mode"),
    LeaveBypassMode             (0x43, "Leave Bypass Mode"),
    /**
     * Stop here is 0x73, unlike ActionState.Stop at 0x0000, so codes from the two enums are not
     * interchangeable.
     */
    Stop                        (0x73, "Stop Operation");


    // Class Member Constants
    //
    private final static ActionType[]      VALUES = values();


    // Instance Member Variable Declarations
    //
    private final int                       code;
    private final String                    description;


    /**
     * Codes are distinct across members, so the first match in valueOf is the only match.
     */
    ActionType(int value, String description)
    {
        this.code = value;
        this.description = description;
    }

    /**
     * Scans the cached VALUES array for an exact match; unmatched codes fall back to Stop, so
     * valueOf(0x72) gives ReadMemory but valueOf(0x00) gives Stop, the same as a real 0x73.
     */
    public static ActionType valueOf(int value)
    {
        for (ActionType type : VALUES)
        {
            if (type.getCode() == value)
            {
                return type;
            }
        }

        return ActionType.Stop;
    }


    // Interface Method Declarations
    //
    @Override
    public int getCode() { return code; }

    /**
     * Prints the description, not the constant name, so Lock shows as "Lock Tag".
     */
    @Override
    public String toString() { return description; }
}
