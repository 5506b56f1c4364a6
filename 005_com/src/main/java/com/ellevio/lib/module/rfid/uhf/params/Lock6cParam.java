/*
 * Models a lock request over five memory areas, stored in fixed array order: kill password, access
 * password, EPC, TID and user. Each area holds a LockState. getAction and getMask pack each
 * state's action and mask two bits per area, with kill password in the highest pair. getLock and
 * getUnlock pack one bit per area in the same order.
 */
package com.ellevio.lib.module.rfid.uhf.params;

import java.util.Locale;

public class Lock6cParam {

    public enum LockState {

        NoChanged(0, 0, 0, "No Chaged"),
        Unlock(1, 0, 2, "Unlock"),
        Lock(2, 2, 2, "Lock");

        private final int code;
        private final int action;
        private final int mask;
        private final String label;

        LockState(int code, int action, int mask, String label) {
            this.code = code;
            this.action = action;
            this.mask = mask;
            this.label = label;
        }

        /**
         * Overloads the enum's name-based valueOf. An unknown code falls back to NoChanged rather
         * than throwing.
         */
        public static LockState valueOf(int code) {
            for (LockState lock : values()) {
                if (lock.getCode() == code) {
                    return lock;
                }
            }
            return LockState.NoChanged;
        }

        /**
         * Reverses the table: (0,0) gives NoChanged, (0,2) gives Unlock, (2,2) gives Lock, and any
         * other pair gives NoChanged.
         */
        public static LockState valueOf(int action, int mask) {
            for (LockState lock : values()) {
                if (lock.getAction() == action && lock.getMask() == mask) {
                    return lock;
                }
            }
            return LockState.NoChanged;
        }

        public int getCode() {
            return code;
        }

        public int getAction() {
            return action;
        }

        public int getMask() {
            return mask;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Always five entries, indexed from 0 for kill password to 4 for user. Setters store null as
     * given, which makes getAction and getMask throw NullPointerException.
     */
    private LockState[] states;

    public Lock6cParam() {
        this.states = new LockState[] {
                LockState.NoChanged, LockState.NoChanged, LockState.NoChanged, LockState.NoChanged, LockState.NoChanged
        };
    }

    public Lock6cParam(LockState killPassword, LockState accessPassword, LockState epc, LockState tid, LockState user) {
        this.states = new LockState[] {
                killPassword, accessPassword, epc, tid, user
        };
    }

    public LockState getKillPassword() {
        return states[0];
    }

    public void setKillPassword(LockState state) {
        states[0] = state;
    }

    public LockState getAccessPassword() {
        return states[1];
    }

    public void setAccessPassword(LockState state) {
        states[1] = state;
    }

    public LockState getEpc() {
        return states[2];
    }

    public void setEpc(LockState state) {
        states[2] = state;
    }

    public LockState getTid() {
        return states[3];
    }

    public void setTid(LockState state) {
        states[3] = state;
    }

    public LockState getUser() {
        return states[4];
    }
    public void setUser(LockState state) {
        states[4] = state;
    }

    public int getAction() {
        int action = 0;
        // Example: Lock on EPC only gives action 0b0000100000 (32). Unlock on kill password alone
        // leaves action 0, since Unlock contributes action 0.
        for (int index = 0; index < 5; index++) {
            action = ((action << 2) | states[index].getAction());
        }
        return action;
    }

    public int getMask() {
        int mask = 0;
        // Unlock on kill password alone gives 2 shifted left by 8, which is 512.
        for (int index = 0; index < 5; index++) {
            mask = ((mask << 2) | states[index].getMask());
        }
        return mask;
    }

    public int getLock() {
        int lock = 0;
        for (int index = 0; index < 5; index++) {
            // Only Lock counts, so Lock on EPC alone gives 0b00100 (4).
            lock = ((lock << 1) | (states[index] == LockState.Lock ? 1 : 0));
        }
        return lock;
    }

    public int getUnlock() {
        int unlock = 0;
        for (int index = 0; index < 5; index++) {
            // Unlock on kill password alone gives 0b10000 (16).
            unlock = ((unlock << 1) | (states[index] == LockState.Unlock ? 1 : 0));
        }
        return unlock;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%s, %s, %s, %s, %s",
                states[0], states[1], states[2], states[3], states[4]);
    }

}
