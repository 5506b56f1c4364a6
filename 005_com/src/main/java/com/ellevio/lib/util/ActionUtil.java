/*
 * Maps each command ActionType to the ActionState that runs it, with a logged fallback to Stop for
 * any command that has no case. The mapping keeps no state, so callers can use the result directly
 * as the state to enter for a requested command.
 */
package com.ellevio.lib.util;

import com.ellevio.lib.types.ActionState;
import com.ellevio.lib.types.ActionType;
import com.ellevio.lib.util.diagnotics.ATLog;

public class ActionUtil {

    private static final String logTag = "ActionUtil";

    //////////////////////////////////////////////////////////////////////////

    public static ActionState getAction(ActionType command) {

        // Several commands land on differently named states, e.g. StartDecode gives Decoding and
        // LoadStoredTag gives LoadStoredData, so match on the returned value rather than on names.
        // A null command throws NullPointerException here, as Java's enum switch does.
        switch(command) {

            case Inventory:
                return ActionState.Inventory6c;

            case InventoryAndDecode:
                return ActionState.InventoryAndDecode;

            case ReadMemory:
                return ActionState.ReadMemory6c;

            case WriteMemory:
                return ActionState.WriteMemory6c;

            case Lock:
                return ActionState.Lock;

            case PermaLock:
                return ActionState.PermaLock;

            case Untraceable:
                return ActionState.Untraceable;

            case Kill:
                return ActionState.Kill;

            case StartDecode:
                return ActionState.Decoding;

            case Stop:
                return ActionState.Stop;

            case BlockWrite:
                return ActionState.BlockWrite;

            case BlockErase:
                return ActionState.BlockErase;

            case LoadStoredTag:
                return ActionState.LoadStoredData;

            case SaveStoredTag:
                return ActionState.SaveStoredData;

            case RemoveAllStoredTag:
                return ActionState.RemoveAllStoredData;

            case DefaultParameter:
                return ActionState.DefaultParameter;

            default:
                // Any ActionType without its own case is logged and mapped to Stop, so an unmapped
                // command halts instead of returning null.
                ATLog.e(logTag, "ERROR. getAction(%s) - Failed to unknown action type", command);
                return ActionState.Stop;
        }
    }

    //////////////////////////////////////////////////////////////////////////

}
