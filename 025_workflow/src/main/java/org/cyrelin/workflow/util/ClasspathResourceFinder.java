package org.cyrelin.workflow.util;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * Finds resources in a folder of the class path, in all jars and folders that hold it.
 */
public class ClasspathResourceFinder
{
    private ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();

    /**
     * @param pkg the folder, such as "/tasks" or "tasks"
     * @param pattern a file name pattern, such as "*.xml"
     * @return the resources found, possibly none
     */
    public List<Resource> findResources(String pkg, String pattern)
    {
        String folder = pkg.startsWith("/") ? pkg.substring(1) : pkg;
        if (folder.length() > 0 && !folder.endsWith("/"))
            folder += "/";
        try
        {
            return Arrays.asList(resolver.getResources(ResourcePatternResolver.CLASSPATH_ALL_URL_PREFIX + folder + pattern));
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot search the class path for " + folder + pattern, e);
        }
    }
}
