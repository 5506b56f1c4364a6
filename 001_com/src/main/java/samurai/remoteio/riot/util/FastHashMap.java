package samurai.remoteio.riot.util;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * Minimal HashMap replacement.
 *
 */
public class FastHashMap implements Cloneable
{
    public static final int INITIAL_CAPACITY = 128;
    
    private static final int MIN_CAPACITY = 32;
    private static final int MAX_CAPACITY = 1 << 16;
    
    //--------------------
    // attributes
    //--------------------
    private Object[] keys;
    private Object[] values;
    private int hashMask;
    private int size;
    private float loadFactor = 0.50f;
    private int modCount;
    
    // constructors
    public FastHashMap()
    {
        this(INITIAL_CAPACITY);
    } // ctor()
    
    public FastHashMap(int capacity)
    {
        // round to nearest highest power of 2
        capacity--;
        int power = 1;
        while (capacity != 0)
        {
            capacity >>>= 1;
            power <<= 1;
        }
        
        // keep the capacity within the min and max bounds
        if (power < MIN_CAPACITY)
        {
            power = MIN_CAPACITY;
        }
        else if (power > MAX_CAPACITY)
        {
            power = MAX_CAPACITY;
        }
        
        keys = new Object[power];
        values = new Object[power];
        hashMask = power-1;
        size = 0;
    }
    

    /**
     * Returns the number of items in the hashtable.
     *
     */
    public final int size()
    {
        return size;
    } // size()
    
    public final boolean isEmpty()
    {
        return (size == 0);
    }
    
    public final void clear()
    {
        incrementModCount();
        size = 0;
        Arrays.fill(keys, null);
        Arrays.fill(values, null);
    }

    /**
     * Returns an array containing all the active keys managed by the
     * FastHashMap.
     *
     */
    public final Object[] keyArray()
    {
        // return an iterable list of keys
        Object[] theKeys = new Object[ size() ];

        int ikey=0;
        for(int i=0; i < keys.length; i++)
        {
            Object o = keys[i];

            if (o != null)
            {
                // null indicates there are no entries
                if (keys[i] instanceof FastHashMapNode)
                {
                    // previously encountered a collision, so we've been storing
                    // a linked list of nodes at the current index
                    FastHashMapNode node = (FastHashMapNode)keys[i];
                    
                    do
                    {
                        theKeys[ikey++] = node.key;
                        node = node.next;
                    }
                    while (node != null);
                }
                else
                {
                    // only 1 key at this index so the element isn't a FHMN;
                    theKeys[ikey++] = keys[i];
                }
            } // if ( keys != null )
        } // for(int i)
        
        if (ikey != theKeys.length)
        {
            throw new IllegalStateException("didn't fill key array");
        }
            
        return theKeys;
    } // keyArray()
    
    /**
     * Returns the mapped value for key. If no corresponding item is
     * found in the hashtable, null is returned.
     *
     */
    public final Object get(Object key)
    {
        if (key == null)
            throw new IllegalArgumentException("key may not be null");

        final int index = key.hashCode() & hashMask;
        Object o = keys[index];
        
        if (o != null)
        {
        if (o instanceof FastHashMapNode)
        {
            // we've had collisions on this index, so navigate the list
            final FastHashMapNode firstNode = (FastHashMapNode)o;
            FastHashMapNode currentNode = firstNode;

            // first look for the identical key object
            do
            {
                if (currentNode.key == key)
                {
                    return currentNode.value;
                }
                currentNode = currentNode.next;
            } while (currentNode != null);

            // then fall back on equals()
            currentNode = firstNode;
            do
            {
                if (currentNode.key.equals(key))
                {
                    return currentNode.value;
                }
                currentNode = currentNode.next;
            } while (currentNode != null);
        }
        else if ( o.equals(key) )
        {
            return values[index];
        }
        } // if ( keys != null )
        
        return null;
    } // get()
    
    /**
     * Caches the mapping of key to value. If an existing entry is found for
     * the key, the previous value is replaced.
     *
     */
    public Object put(Object key, Object value)
    {
        if (key == null)
            throw new IllegalArgumentException("key may not be null");

        incrementModCount();
        
        final int index = key.hashCode() & hashMask;
        Object oldValue = null;
        Object o = keys[index];

        if (o == null)
        {
            // no entries in this position and no duplicate-hashcode bucket
            // (FastHashMapNode)
            keys[index] = key;
            values[index] = value;
            size++;
        }
        else if (o instanceof FastHashMapNode)
        {
            // we've had a collision on this hashcode, so navigate the
            // linked list
            FastHashMapNode firstNode = (FastHashMapNode)o;
            size += firstNode.addOrUpdate(key, value);
        }
        else if (o.equals(key))
        {
            // exact match to the existing key (no overwrite, just a replacement
            // of mapped value)
            oldValue = values[index];
            values[index] = value;
        }
        else
        {
            // someone was already using this index, but it's a different key.
            // create a new FastHashMapNode at the hashcode index, and put the 
            // previous item into it with the current value
            FastHashMapNode node = new FastHashMapNode(o, values[index]);
            keys[index] = node;
            values[index] = null;

            // add the current key/value to the new node...
            size += node.addOrUpdate(key, value);
        }

        if ((float)size / (float)keys.length  >= loadFactor)
        {
            resize();
        }

        return oldValue;
    } // put()
    
    /**
     * Removes the mapping for key and returns its value, or null if there was
     * no mapping.
     *
     */
    public final Object remove(Object key)
    {
        if (key == null)
            throw new IllegalArgumentException("key may not be null");

        incrementModCount();

        int index = key.hashCode() & hashMask;
        Object o = keys[index];

        Object oldValue = null;
        if (o == null)
        {
            return oldValue;
        }
        else if (o instanceof FastHashMapNode)
        {
            FastHashMapNode firstNode = (FastHashMapNode)o;
            FastHashMapNode lastNode = null;

            if (firstNode.key.equals(key))
            {
                // first node was the match
                oldValue = firstNode.value;
                keys[index] = firstNode.next;
                firstNode.clear();
                size--;
            }
            else
            {
                // first node not the match - search deeper (first node will
                // never be the match after this point)
                lastNode = firstNode;
                firstNode = firstNode.next;
                
                while (firstNode != null)
                {
                    if (firstNode.key.equals(key))
                    {
                        // found a match: report the value, re-map the last link
                        // to skip firstNode, and clear the current node
                        oldValue = firstNode.value;
                        lastNode.next = firstNode.next;
                        firstNode.clear();
                        size--;
                        break;
                    }
                    lastNode = firstNode;
                    firstNode = firstNode.next;
                }
            }
        }
        else if ( o.equals(key) )
        {
            oldValue = values[index];
            keys[index] = null;
            values[index] = null;
            size--;
        }
        return oldValue;
    } // remove()
    
    //--------------------
    //      helpers
    //--------------------
    protected final void dump()
    {
        System.out.println("HASHMAP DUMP:");
        for(int i=0; i<keys.length; i++)
        {
            if (keys[i] != null)
            {
                int hashCode = keys[i].hashCode();
                int index = hashCode & hashMask;
                
                System.out.println("Entry[" + i + "] = (" + keys[i] + "," + values[i] + ") - hash=" + index + ", get=" + this.get(keys[i]));
            }
        }
        
    } // dump()
    
    
    /**
     * Creates space in the hash table for more elements.
     *
     */
    protected void resize()
    {
        // locals
        final Object[] oldKeys = keys;
        final Object[] oldValues = this.values;
        
        // recompute new capacity
        final int newCapacity = (keys.length * 2);
        
        keys = new Object[newCapacity];
        this.values = new Object[newCapacity];
        hashMask = newCapacity-1;
        size = 0;
        
        for (int i=0; i < oldKeys.length; i++)
        {
            Object o = oldKeys[i];
            
            if (o != null)
            {
        if (o instanceof FastHashMapNode)
        {
            FastHashMapNode firstNode = (FastHashMapNode)o;
                
                // use the sometimes longer put method for simplicity
                do
                {
                    put(firstNode.key, firstNode.value);
                    firstNode = firstNode.next;
                }
                while (firstNode != null);
            }
            else
            {
                put(o, oldValues[i]);
            }
            }
        } // for(k)

    } // resize()
  
    final protected void incrementModCount() { modCount++; }
    final static int getModCount(FastHashMap map) { return map.modCount; }
    
    /**
     * Returns an iterator over a snapshot of the keys. The iterator fails
     * once the map is modified.
     *
     */
    final public Iterator iterator()
    {
        return new Iterator()
        {
            private Object[] snapshot = FastHashMap.this.keyArray();
            private final int expectedModCount;
            private int index;
            private final FastHashMap owner = FastHashMap.this;

            {
                index = 0;
                expectedModCount = getModCount(owner);
            }

            public boolean hasNext()
            {
                if (expectedModCount != getModCount(owner))
                {
                    throw new ConcurrentModificationException("iterator is invalidated by change to FastHashMap");
                }
                return (index < snapshot.length);
            }
            
            public Object next()
            {
                if (expectedModCount != getModCount(owner))
                {
                    throw new ConcurrentModificationException("iterator is invalidated by change to FastHashMap");
                }
                return snapshot[index++];
            }
            
            public void remove()
            {
                throw new UnsupportedOperationException("remove() not supported on FastHashMap iterators");
            }
        };
            
        
    } // iterator()
    

    /**
     * Performs clone of this FastHashMap.  The current implementation only does a
     * shallow copy of cloned objects.
     *
     */
    public Object clone()
    {
        FastHashMap copy = null;
        try
        {
            copy = (FastHashMap)super.clone();

            // copy the key and value arrays
            copy.keys = new Object[ keys.length ];
            System.arraycopy(keys, 0, copy.keys, 0, keys.length);
            for (int i = 0; i < copy.keys.length; i++)
            {
                if (copy.keys[i] instanceof FastHashMapNode)
                {
                    FastHashMapNode src = (FastHashMapNode)copy.keys[i];
                    FastHashMapNode head = new FastHashMapNode(src.key, src.value);
                    FastHashMapNode tail = head;
                    for (src = src.next; src != null; src = src.next)
                    {
                        tail.next = new FastHashMapNode(src.key, src.value);
                        tail = tail.next;
                    }
                    copy.keys[i] = head;
                }
            }
            
            copy.values = new Object[ values.length ];
            System.arraycopy(values, 0, copy.values, 0, values.length);
            
        }
        catch (CloneNotSupportedException ex)
        {
            Trace.logException(ex);
            return null;
        }

        return copy;
    } // clone()
    
} // class FastHashMap
