/*
 * Holds the package's default code page identifier as a string constant.
 */
package com.microsoft.jdbc.base;

final class CodePageConstants
{

    private static String revision =
        "$Revision:   1.33.1.15  $";

    static final String defaultCodePage = "0037";
}
