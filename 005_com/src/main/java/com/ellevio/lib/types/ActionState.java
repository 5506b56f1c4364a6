/*
 * Pairs each action with an int code and a display description, and maps raw codes back to
 * members.
 */
package com.ellevio.lib.types;

public enum ActionState implements IEnumType
{
    // Enum Members
    //
    Stop                    (0x0000, "Stop Operation"),
    Inventory6c             (0x0003, "Inventory (6c)"),
    Inventory6b             (0x0004, "Inventory (6b)"),
    ReadMemory6c            (0x0005, "Read Memory (6c)"),
    ReadMemory6b            (0x0006, "Read Memory (6b)"),
    WriteMemory6c           (0x0007, "Write Memory (6c)"),
    WriteMemory6b           (0x0008, "Write Memory (6b)"),
    Lock                    (0x0009, "Lock Memory"),
    PermaLock               (0x000A, "Perma Lock Memory"),
    Kill                    (0x000B, "Kill Memory"),
    BlockErase              (0x000C, "Block Erase"),
    BlockWrite              (0x000D, "Block Write"),
    Untraceable             (0x010D, "Untraceable"),
    /**
     * Codes jump from 0x010D to 0x10001 here; lookup matches exact values only, so no range
     * arithmetic applies.
     */
    Decoding                (0x10001, "Decoding"),
    LoadStoredData          (0x20001, "Load Stored Data"),
    SaveStoredData          (0x20002, "Save Stored Data"),
    RemoveAllStoredData     (0x20003, "Remove All Stored Data"),
    DefaultParameter        (0x20004, "Default Parameter"),
    InventoryAndDecode      (0x30001, "Inventory And Decode");


    // Class Member Constants
    //
    private final static ActionState[]      VALUES = values();


    // Instance Member Variable Declarations
    //
    private final int                       code;
    private final String                    description;


    ActionState(int value, String description)
    {
        this.code = value;
        this.description = description;
    }

    /**
     * Linear scan over VALUES, cached once because values() returns a new array copy on every
     * call. A code with no member, such as 0x0001, falls back to Stop, so it is indistinguishable
     * from a real 0x0000; 0x20002 gives SaveStoredData.
     */
    public static ActionState valueOf(int value)
    {
        for (ActionState type : VALUES)
        {
            if (type.getCode() == value)
            {
                return type;
            }
        }

        return ActionState.Stop;
    }


    // Interface Method Declarations
    //
    @Override
    public int getCode() { return code; }

    /**
     * Returns the description rather than the constant name, so Inventory6c prints as "Inventory
     * (6c)" while name() still gives "Inventory6c".
     */
    @Override
    public String toString() { return description; }
}
