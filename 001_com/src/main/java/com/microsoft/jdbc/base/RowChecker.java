/*
 * Cursor wrapper that seeks a row and checks it against the non-null entries of a ParamSet, each
 * bound to a column. markChanged records a change only when a listener is set, and seekValid
 * reports that change to the CursorListener after its next validation.
 */
package com.microsoft.jdbc.base;

import java.sql.SQLException;

public final class RowChecker extends CursorBase
{
    private static String revision =
        "$Revision:   1.1.1.0  $";

    /**
     * Entries to check, each bound to a column; must be set through setSource before seekValid
     * runs.
     */
    ParamSet source;
    boolean changed = false;

    private boolean validateRow() throws SQLException
    {
        boolean success = true;

        for (
            int i = 0; 
            i < source.size() && success; 
            i++)
        {

            Object param = source.get(i);
            if (param != null)
            {
                int column = source.getColumn(i);
                boolean inExpression = source.isExpression(i);
                // Reads the cursor value using the type derived from the column's SQL type as
                // ColumnList records it.
                SqlValue value =
                    cursor.getValue(
                        column, 
                        SqlValue.sqlTypeToType(
                            columns.getColumn(
                                column).type));
                success = checkValue(value, param, inExpression);
            }
        }

        return success;
    }

    public void markChanged(int column)
    {
        if (listener != null)
        {




            changed = true;
        }
    }

    private boolean checkValue(
        SqlValue value,
        Object param,
        boolean inExpression)
    {
        return true;
    }

    public boolean seekValid(int offset) throws SQLException
    {
        boolean success = true;
        boolean sought = true;

        // Repeats moveTo(offset) while the move succeeds and the row fails validation; the result
        // is whether the last move succeeded.
        while (success && sought)
        {
            sought = cursor.moveTo(offset);
            if (sought)
            {
                success = !validateRow();
                // A pending change is reported once and cleared: offset-1 when the row failed
                // validation, offset when it passed.
                if (changed)
                {
                    changed = false;
                    if (success)
                    {




                        listener.onRowChanged(offset-1);
                    } else
                    {




                        listener.onRowChanged(offset);
                    }
                }
            }
        }

        return sought;
    }

    public void setSource(ParamSet source)
    {
        this.source = source;
    }

}
