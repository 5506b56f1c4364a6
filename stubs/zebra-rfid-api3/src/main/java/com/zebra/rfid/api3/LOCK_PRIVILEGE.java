// Stand-in for LOCK_PRIVILEGE of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class LOCK_PRIVILEGE {
    // the values of LLRP's C1G2LockPrivilege
    public static final LOCK_PRIVILEGE LOCK_PRIVILEGE_READ_WRITE = new LOCK_PRIVILEGE(0);
    public static final LOCK_PRIVILEGE LOCK_PRIVILEGE_PERMA_LOCK = new LOCK_PRIVILEGE(1);
    public static final LOCK_PRIVILEGE LOCK_PRIVILEGE_PERMA_UNLOCK = new LOCK_PRIVILEGE(2);
    public static final LOCK_PRIVILEGE LOCK_PRIVILEGE_UNLOCK = new LOCK_PRIVILEGE(3);

    public final int ordinal;

    private LOCK_PRIVILEGE(int ordinal) {
        this.ordinal = ordinal;
    }
}
