/*
 * Abstract base for a UHF RFID module. It holds the reader, module type, protocol and event
 * listener passed at construction, plus a timeout that starts at 3000 ms. Subclasses implement
 * handleData to process a command code and its payload. The nested listener interface declares
 * callbacks for tag reads, access results and power-gain changes.
 */
package com.ellevio.lib.module.rfid.uhf.module;

import com.ellevio.lib.device.IReader;
import com.ellevio.lib.protocol.IProtocol;
import com.ellevio.lib.types.ActionType;
import com.ellevio.lib.types.ModuleRfidUhfType;
import com.ellevio.lib.types.ResultCode;

public abstract class ATModuleRfidUhf {

    // Reader information
    protected IReader reader;

    // Module information
    private ModuleRfidUhfType type;
    private IProtocol protocol;

    // Timeout values
    protected int timeoutMs;

    // Event Listener
    protected IModuleRfidUhfEventListener listener;

    // Class information
    protected String className = this.getClass().getName();

    public ATModuleRfidUhf(IReader reader, ModuleRfidUhfType type, IProtocol protocol, IModuleRfidUhfEventListener listener) {

        this.reader = reader;
        this.type = type;
        this.timeoutMs = 3000;
        this.protocol = protocol;
        this.listener = listener;

    }

    public ModuleRfidUhfType getType() {
        return type;
    }

    public IProtocol getProtocol() {
        return protocol;
    }

    public abstract void handleData(int command, byte[] data);



    public interface IModuleRfidUhfEventListener {
        void onReadTag(String epc, Object param);
        void onAccessResult(ResultCode result, ActionType action, String epc, String data, Object param);
        void onPowerGainChanged(int power, Object param);
    }

}
