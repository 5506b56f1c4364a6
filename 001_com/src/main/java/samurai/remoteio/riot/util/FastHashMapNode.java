package samurai.remoteio.riot.util;

/**
 * Used by FastHashMap to collect nodes with duplicate hashcodes.
 *
 */
final class FastHashMapNode
{
    //--------------------
    // attributes
    //--------------------
    Object key;
    Object value;
    FastHashMapNode next;
    
    //--------------------
    // mutators
    //--------------------
    public FastHashMapNode(Object key, Object value)
    {
        this.key = key;
        this.value = value;
    }
    
    /**
     * Sets all instance variables to null in preparation for garbage
     * collection.
     *
     */
    public final void clear()
    {
        key = null;
        value = null;
        next = null;
    } // clear()
    
    /**
     * Alternative method to put() that returns the increase in size
     * that occured after addOrUpdate was called.
     *
     */
    public final int addOrUpdate(Object key,
                                 Object value)
    {
        int sizeIncrease = 0;
        if (this.key.equals(key))
        {
            // replace the old value for this key
            this.value = value;
        }
        else if (this.next == null)
        {
            // found the end of the list - make room for this entry
            this.next = new FastHashMapNode(key, value);
            sizeIncrease = 1;
        }
        else
        {
            sizeIncrease = this.next.addOrUpdate(key, value);
        }
        
        return sizeIncrease;
    } // addOrUpdate()
    

    
} // class FastHashMapNode
