package com.microsoft.jdbc.vprt;

/* Stands in for the driver lexer runtime's LexState (not in the fragment): one state table of LexTables,
 * the character ranges of each state (count, then low/high/target triples) and its action (state, action, flags). */
public class LexState {
        public StateRanges[] states;
        public ActionEntry[] entries;

        public LexState(int stateCount, int[] ranges, int[] regions) {
                states = new StateRanges[stateCount];
                entries = new ActionEntry[stateCount];
                for (int i = 0, r = 0; i < stateCount; i++) {
                        states[i] = new StateRanges(ranges, r);
                        r += 3 * ranges[r] + 1;
                        entries[i] = new ActionEntry(regions, i * 3);
                }
        }

        public int nextState(int state, int input) {
                return states[state].findTarget(input);
        }

        public ActionEntry getEntry(int state) {
                return entries[state];
        }
}
