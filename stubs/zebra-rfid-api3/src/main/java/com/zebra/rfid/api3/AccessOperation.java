// Stand-in for AccessOperation of Zebra's RFID API3 SDK (an AAR outside any registry):
// only what LlrpReader uses.
package com.zebra.rfid.api3;

public class AccessOperation {
    public ACCESS_OPERATION_CODE opCode;
    public ACCESS_OPERATION_CODE operationCode;
    public boolean isSequenceOperation;
    public TagAccess.ReadAccessParams readAccessParams;
    public TagAccess.ReadAccessParams readParams;
    public TagAccess.ReadAccessParams readSpec;
    public TagAccess.WriteAccessParams writeAccessParams;
    public TagAccess.WriteAccessParams writeParams;
    public TagAccess.WriteAccessParams writeSpec;
    public TagAccess.LockAccessParams lockAccessParams;
    public TagAccess.LockAccessParams lockParams;
    public TagAccess.KillAccessParams killAccessParams;
    public TagAccess.KillAccessParams killParams;
    public TagAccess.BlockEraseAccessParams blockEraseAccessParams;
    public TagAccess.BlockEraseAccessParams blockEraseParams;
    public TagAccess.BlockEraseAccessParams eraseSpec;
    public TagAccess.BlockPermalockAccessParams blockPermalockAccessParams;
    public TagAccess.BlockPermalockAccessParams blockPermalockParams;
    public TagAccess.BlockPermalockAccessParams permalockSpec;
    public TagAccess.RecommissionAccessParams recommissionAccessParams;
    public TagAccess.RecommissionAccessParams recommissionParams;
    public TagAccess.ChangeConfigParams changeConfigParams;
    public TagAccess.QTReadAccessParams qtReadAccessParams;
    public TagAccess.QTWriteAccessParams qtWriteAccessParams;
    public TagAccess.ReadProtectParams readProtectParams;
    public TagAccess.ResetReadProtectParams resetReadProtectParams;
    public TagAccess.SetEASParams setEasParams;
}
