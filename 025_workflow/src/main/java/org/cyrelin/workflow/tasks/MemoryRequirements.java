package org.cyrelin.workflow.tasks;

import java.util.regex.Pattern;

/**
 * Memory amounts as given in resource specifications: a whole number with an optional unit,
 * such as "512", "512k", "2G" or "1.5gb".
 */
public abstract class MemoryRequirements
{
    private static final Pattern MEMORY_PATTERN = Pattern.compile("\\d+(\\.\\d+)?\\s*([kmgt]b?)?", Pattern.CASE_INSENSITIVE);

    public static boolean isValidMemoryPattern(String value)
    {
        return value != null && MEMORY_PATTERN.matcher(value.trim()).matches();
    }
}
