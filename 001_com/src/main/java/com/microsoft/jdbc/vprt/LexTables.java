/*
 * Loads lexer tables from a binary file of little-endian ints: a header, one state table per
 * entry, word lists and character classes, read in that order. It keeps a stack of state tables
 * whose top answers transition and getAction, and Scanner changes that stack with pushState, pop
 * and replaceState. It also maps characters through the loaded character classes and looks up
 * reserved words for tokens.
 */
package com.microsoft.jdbc.vprt;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Stack;

public class LexTables {
        private static String revision="$Revision:   1.2.1.0  $";

        public LexState states[];
        public WordList wordLists[];
        public CharClass charGroups[];
        /**
         * Holds LexState tables; the constructor leaves table 0 on top.
         */
        public Stack stack;
        public ActionEntry actions[];

        /**
         * Fixed byte sizes of the file's header, per-table header, word-list header, class header
         * and each class range pair.
         */
        public int headerSize = 36;
        public int entrySize = 40;
        public int ruleSize = 40;
        public int groupSize = 12;
        public int groupEntrySize = 8;

        public int groupCount;
        public int minChar;
        public int maxChar;
        public final int noState = -1;

        public LexTables( ) {
                stack = new Stack();
        }
        /**
         * Sections must appear in the file in the order they are read here: header, state tables,
         * word lists, character classes.
         */
        public LexTables(String path) throws FileNotFoundException, IOException
        {
                minChar = Integer.MAX_VALUE;
                maxChar = -134217726;
                stack = new Stack();
                byte buf[] = new byte[512];

                FileInputStream input = new FileInputStream(path);
                try {
                // stateCount is at byte 0, flags at 4, and the counts array from byte 8 in 4-byte
                // steps.
                input.read(buf,0, headerSize);

                LexHeader lh = new LexHeader();
                lh.stateCount = readInt(buf, 0);
                lh.flags = readInt(buf,4);

                for (int i = 0; i < lh.counts.length; i++)
                {
                        lh.counts[i] = readInt(buf,(i*4 + 8) );
                }

                // One state table is read per stateCount entry.
                states = new LexState[lh.stateCount];

                for (int a = 0; a < lh.stateCount; a++)
                {
                        TableHeader entry = new TableHeader();
                        input.read(buf,0,entrySize);
                        entry.entryCount = readInt(buf,0);
                        entry.byteSize = readInt(buf, 4);

                        for (int i = 0; i < entry.values.length; i++)
                        {
                                entry.values[i] = readInt(buf,(i*4 + 8));
                        }

                        byte stdat[] = new byte[entry.byteSize];

                        // The table's header has already been consumed, so only byteSize -
                        // entrySize bytes remain, and every offset stored inside the table is
                        // reduced by entrySize to index stdat.
                        input.read(stdat,0,entry.byteSize - entrySize);
                        int stateCount = readInt(stdat,0);
                        readInt(stdat,4);
                        int regionOff = readInt(stdat,8);
                        int statesOff = readInt(stdat,12);
                        // regionOff and statesOff count from the start of the table including its
                        // header, hence the subtraction.
                        int regionStart = (regionOff - entrySize);
                        int statesStart =  (statesOff - entrySize);
                        int[] regions = new int[stateCount * 3];
                        int totalRanges = 0;
                        int j = regionStart;
                        // First pass only sizes the ranges array: each state adds one count int
                        // plus three ints per range, e.g. states with 2 and 0 ranges need 7 + 1 =
                        // 8 ints.
                        for (int i = 0; i < stateCount; i++)
                        {
                                int ri = readInt(stdat,j) - entrySize;
                                totalRanges += (3 * readInt(stdat,ri)) + 1;
                                j += 4;
                        }

                        int[] ranges = new int[totalRanges];
                        j = regionStart;
                        int ridx = 0;

                        // Second pass flattens each state's block as [count, low, high, target,
                        // ...], the same layout StateRanges reads.
                        for (int i = 0; i < stateCount; i++)
                        {
                                int ri = readInt(stdat,j) - entrySize;
                                int range = readInt(stdat,ri);
                                ri += 4;
                                ranges[ridx++] = range;
                                for (int k = 0; k < range; k++)
                                {
                                        ranges[ridx++] = readInt(stdat,ri);
                                        ri += 4;
                                        ranges[ridx++] = readInt(stdat,ri);
                                        ri += 4;
                                        ranges[ridx++] = readInt(stdat,ri);
                                        ri += 4;
                                }
                                j += 4;
                        }

                        int stateIdx = statesStart;
                        int didx = 0;

                        // Copies the first three ints of each state record into regions, three per
                        // state.
                        for (int i = 0; i < stateCount; i++)
                        {
                                int k = stateIdx;
                                regions[didx++] = readInt(stdat,k);
                                k += 4;
                                regions[didx++] = readInt(stdat,k);
                                k += 4;
                                regions[didx++] = readInt(stdat,k);
                                // State records sit 28 bytes apart, although only their first 12
                                // bytes are read.
                                stateIdx += 28;
                        }

        states[a] = new LexState(stateCount, ranges, regions);

      } // states (end)

                // counts[0] gives the number of word lists and counts[1] the number of character
                // classes.
                int wordListCount = lh.counts[0];
                if (wordListCount != 0)
                        wordLists = new WordList[wordListCount];

        // Word lists
                for (int a = 0; a < wordListCount; a++)
                {
                        input.read(buf,0,ruleSize);

                        int listSize = readInt(buf,0);
                        int strCount = readInt(buf,4);
                        byte words[] = new byte[listSize];

                        // Word string offsets are stored relative to the list start including its
                        // ruleSize header, so ruleSize is subtracted to index words.
                        input.read(words,0,listSize - ruleSize);
                        int repCount = strCount * 3;
                        int lidx = 0;
                        int[] reps = new int[repCount];
                        String []wordTable = new String[strCount];
                        int beg = 0;

                        for (int b = 0; b < strCount; b++)
                        {
                                int j = 3 * b;
                                reps[j] = readInt(words,lidx);

                                // Any nonzero byte marks the word for case-insensitive comparison
                                // in classify.
                                if (words[lidx + 4] == 0)
                                        reps[j + 1] = 0;
                                else
                                        reps[j + 1] = 1;

                                // Each word record is 41 bytes: kind int at 0, case byte at 4,
                                // string offset int at 5, and another int at 13.
                                reps[j+2] = readInt(words,lidx + 13);
                                beg = readInt(words,lidx + 5) - ruleSize;
                                int j2 = beg;
                                int l  = 0;

                                // Scans to the terminating zero byte to find the string length.
                                for (; words[j2] != 0; l++, j2++)
                                {
                                        // count
                                }
                                String wordStr = new String(words, beg, l);
                                wordTable[b] = wordStr;
                                lidx += 41;
                        }

                        wordLists[a] = new WordList(reps, wordTable);

            } // word lists (end)

            // Each class header gives min, max and a count, followed by count low/high pairs of 8
            // bytes each.
            groupCount = lh.counts[1];
        if (groupCount != 0)
            charGroups = new CharClass[groupCount];

        // Character classes
        for (int a = 0; a < groupCount; a++)
        {
            input.read(buf,0,groupSize);
            int min = readInt(buf,0);
            int max = readInt(buf,4);
            int rangeCount = readInt(buf,8);
            int clen = rangeCount * groupEntrySize;
            int rlen = rangeCount * 2;

            byte charbuf[] = new byte[clen];

            input.read(charbuf,0,clen);

            int r[] = new int[rlen];

            for (int i = 0; i < rlen; i++)
            {
                r[i] = readInt(charbuf,i*4);
            }
            charGroups[a] = new CharClass(rangeCount, min, max, r);

            // Widens the overall character bounds that acceptsChar checks before trying individual
            // classes.
            if (min < minChar) minChar = min;
            if (min > maxChar) maxChar = min;
            if (max < minChar) maxChar = max;
            if (max > maxChar) maxChar = max;
        }

                } finally {
                        input.close();
                }

                // Make sure that the state buffer contains
                // the first state to be used.
                pushState(0);
        }

        /* Converts four bytes to an integer
         * [1st byte]<[2nd byte]<[3rd byte]<[4th byte]
         *
         */
        public int readInt(byte[] buf, int offset)
        {
                // Little-endian: the byte at offset is the lowest, e.g. bytes 01 02 00 00 give
                // 0x0201 = 513; the masks stop sign extension of negative Java bytes.
                return ((buf[offset + 3] << 24) & 0xff000000) |
                        ((buf[offset + 2] << 16) & 0x00ff0000) |
                        ((buf[offset + 1] << 8) & 0x0000ff00) |
                        (buf[offset] & 0x000000ff);
        }


        /* classify: Find word if in reserved words list
         */
    public void classify(Token t)
        {
                // Search over the set of words
        int first = 0;

                // Binary search over list 0 with i as the lower bound and k as the exclusive upper
                // bound, so the words must be sorted in compareTo order; a match replaces the
                // token's kind with that word's kind.
                for (int i = first, k = wordLists[0].words.length ; k > i;){
                        int mid = i + (k - i) / 2;
                        String str = wordLists[0].words[mid];
                        String s = new String(t.getText());
                        int cmp = 0;

                        // Case-insensitive words are matched by lowering the token text, so they
                        // must be stored in lower case.
                        if (wordLists[0].data[mid*3 + 1] == 1) {
                                cmp = s.toLowerCase().compareTo(str);
                        }
                        else {
                                cmp = s.compareTo(str);
                        }
                        if (cmp < 0) {
                                // Because i moves to mid rather than mid + 1, these checks end the
                                // search, e.g. with 4 words and a larger key, mid goes 2 and then
                                // 3, and k == mid + 1 stops it.
                                if (i == mid) return;
                                k = mid;
                        }
                        else if (cmp == 0) {
                                t.setKind(wordLists[0].data[mid*3]);
                                return;
                        }
                        else {
                                if (k == mid + 1) return;
                                i = mid;
                        }
                }
    }

        /* Replace top of stack with a new one
         */
        public void replaceState(int newState) {
                // Swaps the active table without changing the stack depth.
                stack.pop();
                stack.push(states[newState]);
        }

        public int transition(int state, int input)
        {
                // Uses whichever table is on top, so the result depends on prior pushState, pop
                // and replaceState calls.
                return ((LexState)stack.peek()).nextState(state, input);
        }

        /* Action entry for a state of the table on top of the stack
         */
        public ActionEntry getAction(int state)
        {
                return ((LexState)stack.peek()).getEntry(state);
        }

        /* Drop the table on top of the stack
         */
        public void pop()
        {
                stack.pop();
        }

        public void pushState(int s)
        {
                stack.push( states[s]);
        }
  
        /**
         * Returns false without changing c[0] when the character is outside every class; otherwise
         * the first matching class rewrites it.
         */
        boolean acceptsChar(char[] c)
        {
                char current = c[0];

                if (current < minChar || current > maxChar)
                        return false;

                for (int i = 0; i < groupCount; i++)
                {
                        if (charGroups[i].matches(c))
                        {
                                return true;
                        }
                }
                return false;
        }
}
