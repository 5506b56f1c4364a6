package org.cyrelin.workflow.tasks;

import java.util.regex.Pattern;

/**
 * Wall times as given in resource specifications: minutes, or [[hours:]minutes:]seconds,
 * such as "30", "1:30:00" or "90:00".
 */
public abstract class TimeRequirements
{
    private static final Pattern TIME_PATTERN = Pattern.compile("\\d+(:[0-5]?\\d){0,2}");

    public static boolean isValidTimePattern(String value)
    {
        return value != null && TIME_PATTERN.matcher(value.trim()).matches();
    }
}
