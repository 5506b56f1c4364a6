/*
 * Decodes one lexer action record of three ints (state, action, flags) and answers questions about
 * its flag bits. Scanner reads these through LexTables.getAction and uses the flag tests to decide
 * whether to remember a match, switch tables, classify words or shape the token text.
 */
package com.microsoft.jdbc.vprt;

public class ActionEntry
{
    private static String revision="$Revision:   1.2.1.0  $";
        /**
         * Each flag is a separate bit, so one entry can carry several at once, e.g. flags 96 (64 |
         * 32) sets both return and save.
         */
        public static int  FLAG_SHIFT     = 1;
        public static int  FLAG_REDUCE    = 2;
        public static int  FLAG_MARK      = 8;
        public static int  FLAG_POP       = 16;
        public static int  FLAG_SAVE      = 32;
        public static int  FLAG_RETURN    = 64;
        public static int  FLAG_PUSH      = 128;
        public static int  FLAG_CONTINUE  = 256;
        public static int  FLAG_SKIP      = 512;
        public static int  FLAG_ERROR     = 1024;

        public int state;
        public int action;
        public int flags;

        /**
         * Reads three consecutive ints starting at position, so position 6 takes data[6], data[7]
         * and data[8]; the array must hold at least position + 3 elements.
         */
        public ActionEntry(int[] data, int position) {
                state = data[position];
                action = data[position + 1];
                flags = data[position + 2];
        }

        /**
         * Each is* test masks one bit and ignores all the others.
         */
        public boolean isPush() {
                if ((flags & FLAG_PUSH) != 0)
                        return true;
                else
                        return false;
        }

        public boolean isShift() {
                if ((flags & FLAG_SHIFT) != 0)
                        return true;
                else
                      return false;
        }

        public boolean isPop() {
                if ((flags & FLAG_POP) != 0)
                        return true;
                else
                 return false;
        }

        public boolean isReturn() {
                if ((flags & FLAG_RETURN) != 0)
                        return true;
                else
                 return false;
        }

        public boolean isSkip() {
                if ((flags & FLAG_SKIP) != 0)
                        return true;
                else
                 return false;
        }

        public boolean isError() {
                if ((flags & FLAG_ERROR) != 0)
                        return true;
                else
                     return false;
        }

        public boolean isMark() {
                if ((flags & FLAG_MARK) != 0)
                        return true;
                else
                    return false;
        }

        public boolean isSave() {
                if ((flags & FLAG_SAVE) != 0)
                        return true;
                else
               return false;
      }

        public boolean isContinue() {
                if ((flags & FLAG_CONTINUE) != 0)
                        return true;
                else
                    return false;
        }

        public boolean isReduce() {
                if ((flags & FLAG_REDUCE) != 0)
                        return true;
                else
                    return false;
        }

        /**
         * Scanner passes this value to pushState or replaceState, so it is an index into
         * LexTables.states.
         */
        public int getAction() {
                return action;
  }

        /**
         * Scanner uses this value as the kind of the token it builds from this entry.
         */
        public int getState() {
                return state;
        }
}
