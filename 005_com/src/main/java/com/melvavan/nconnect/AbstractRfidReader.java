/*
 * Base reader class holding the configuration and status shared by concrete readers: a listener
 * list, scanning and connected flags, target memory bank, session, duty cycle and transmit power.
 * The flag setters are protected, so only subclasses and classes in this package can change
 * scanning and connected state, while callers read it through the public getters. Defaults are the
 * EPC bank, session ONE, 70 percent duty cycle and power 30.
 */
package com.melvavan.nconnect;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRfidReader implements RfidReader {
	/**
	 * Protected so subclasses can reach it when notifying; registerListener and removeListener
	 * lock on this list object itself.
	 */
	protected List<RfidEventListener> listeners = new ArrayList<RfidEventListener>();
	private boolean scanning = false, connected = false;
	private MemoryBank targetMemoryBank = MemoryBank.EPC;
	private RfidSession session = RfidSession.ONE;
	protected int percentageDutyCycle = 70;
    /**
     * setPower applies no bounds, so any double is stored as given.
     */
    private double power = 30;
	
	@Override
	public Boolean isScanning(){
		return this.scanning;
	}
	
	/**
	 * The Boolean argument is unboxed into the primitive field, so it must not be null.
	 */
	protected void setScanning(Boolean scanning){
		this.scanning = scanning;
	}

    public void registerListener(RfidEventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(RfidEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * set Transmission Power of the RFID Reader
     *
     * @param power transmission power
     */
    public void setPower(double power) {
        this.power = power;
    }

    /**
     * Gets the RF transmission power of the reader
     *
     * @return transmission power
     */
    public double getPower() {
        return power;
    }
	
	@Override
	public void setSession(RfidSession session){
		this.session = session;
	}
	
	public RfidSession getSession(){
		return this.session;
	}
	
	public Boolean isConnected(){
		return this.connected;
	}
	
	/**
	 * Same unboxing rule as setScanning: a null argument cannot be stored.
	 */
	protected void setConnected(Boolean connected){
		this.connected = connected;
	}
	
	public void removeAllListeners(){
		this.listeners.clear();
	} 

	public MemoryBank getTargetMemory(){
		return this.targetMemoryBank;
	}
	
	public void setTargetMemory(MemoryBank targetMemoryBank){
		this.targetMemoryBank = targetMemoryBank;
	}
	
	/**
	 * Sets the duty cycle of the scan process
	 * @param percentageDutyCycle duty cycle in percent, from 25 to 95
	 */
	@Override
	public void setScanSpeed(int percentageDutyCycle){
		// Bounds are inclusive: 25 and 95 are accepted, while 24 or 96 throw and leave the
		// previous value in place.
		if(percentageDutyCycle > 95 || percentageDutyCycle < 25){
			throw new IllegalArgumentException("Value of duty cycle must be between 25 and 95");
		}
		this.percentageDutyCycle = percentageDutyCycle;
	}
	
	@Override
	public int getScanSpeed(){
		return this.percentageDutyCycle;
	}
}
