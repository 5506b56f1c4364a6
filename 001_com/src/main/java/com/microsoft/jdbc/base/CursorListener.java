/*
 * Callback told of a changed row by its absolute row number.
 */
package com.microsoft.jdbc.base;

public interface CursorListener
{

    static String revision =
        "$Revision:   1.1.1.0  $";

    void onRowChanged(int absoluteRow);

}
