package org.cyrelin.workflow.util;

import java.util.Map;

/**
 * Checks of the element types of collections that come without generic types.
 */
public abstract class CollectionChecks
{
    /**
     * @return the map, typed, once every key and value is found to be of the given classes.
     * @throws ClassCastException if a key or value is not.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K,V> check(Map<?,?> map, Class<K> keyClass, Class<V> valueClass)
    {
        for (Map.Entry<?,?> entry : map.entrySet())
        {
            keyClass.cast(entry.getKey());
            valueClass.cast(entry.getValue());
        }
        return (Map<K,V>) map;
    }
}
