/*
 * Holds a run of entries built from either little-endian bytes or an int array, plus three flags.
 * The entries fall into consecutive groups: baseCount base entries, then extraCount extra entries,
 * then one special entry when the second flag is set. findEntry, findExtra and getSpecial each
 * search or index only their own group.
 */
package com.microsoft.jdbc.vprt;

public class RecordDescriptor
{
    private static String revision="$Revision:   1.2.1.0  $";
    public RecordEntry[] entries;
    public boolean firstFlag;
    public boolean thirdFlag;
    public boolean secondFlag;
    public int entrySize = 8;
    public int baseCount;
        public int extraCount;
        public int count;
        /**
         * Bit masks for the flags argument of the byte-based constructor.
         */
        public int FLAG_1 = 1;
        public int FLAG_2 = 2;
        public int FLAG_4 = 4;

    /**
     * Each entry takes entrySize bytes from start: a kind int followed by a target int.
     */
    public RecordDescriptor(int flags, int extra,  int number, byte[] buf, int start )
    {
        baseCount = number;
        extraCount = extra;
        secondFlag = (flags & FLAG_2) != 0;
        thirdFlag = (flags & FLAG_4) != 0;
        firstFlag = (flags & FLAG_1) != 0;
        int newCount = computeCount( );
        entries= new RecordEntry[newCount];

                int j = start;

                for (int i = 0; i < newCount; i++)
                {
                         int kind = readInt(buf,j);
                         int target = readInt(buf,j + 4);
                         entries[i]  = new RecordEntry(kind,target);
                         j += entrySize;
                }
    }
    /**
     * Expects five header ints (base count, extra count, second, third and first flags, in that
     * order), then four ints per entry.
     */
    public RecordDescriptor(int stdat[] , int ri)
    {
        baseCount = stdat[ri];
        extraCount = stdat[ri + 1];
        secondFlag = stdat[ri + 2] != 0;
        thirdFlag = stdat[ri + 3] != 0;
        firstFlag = stdat[ri + 4] != 0;
        entries= new RecordEntry[computeCount( )];
        ri = ri + 5;
        for (int i = 0; i < computeCount( ); i++)
        {
                 entries[i] = new RecordEntry(stdat[ri],
                                              stdat[ri+1],
                                              stdat[ri+2],
                                              stdat[ri+3]);
                 ri += 4;
        }
    }

        public int getBase()
        {
                return baseCount;
        }


    /* Converts four bytes to an integer
     * [1st byte]<[2nd byte]<[3rd byte]<[4th byte]
     *
    */
    public int readInt(byte[] buf, int loc)
    {
            // Little-endian, the same conversion as LexTables.readInt.
            return ((buf[loc + 3] << 24) & 0xff000000) |
                   ((buf[loc + 2] << 16) & 0x00ff0000) |
                   ((buf[loc + 1] << 8) & 0x0000ff00)  |
                   (buf[loc] & 0x000000ff);
    }
    public boolean	hasSecond()
    {
        return secondFlag;
    }

    public boolean	hasFirst()
    {
        return firstFlag;
    }

    public boolean	hasThird()
    {
        return   thirdFlag;
    }

    /**
     * Returns the first base entry with that kind, or null; extra and special entries are never
     * searched.
     */
    public RecordEntry findEntry(int kind)
    {
                for (int i = 0; i < baseCount; i++)
                {
                        if (entries[i].getKind() == kind)
                        {
                                return entries[i];
                         }
                }
                return null;
    }

        public RecordEntry getEntry(int n)
        {
                return entries[n];
        }

    /**
     * The special entry is the last slot, e.g. base 3 and extra 2 place it at index 5.
     */
    public RecordEntry getSpecial()
    {
                 if (!hasSecond())
                         return (null);

                 return entries[extraCount + baseCount];
    }


    /**
     * Scans only indexes baseCount to baseCount + extraCount - 1.
     */
    public RecordEntry findExtra(int kind)
    {
                for (int i = baseCount; i < baseCount + extraCount; i++)
                {
                        if (entries[i].getKind() == kind)
                        {
                                return entries[i];
                        }
                }
                return (null);
   }

        // Compute how much to allocate to entries[]
    public int computeCount( )
        {
                // Base 3, extra 2 and the second flag set give 6 slots.
                int n = hasSecond() ? 1 : 0;
                return  extraCount + baseCount + n;
        }
}
