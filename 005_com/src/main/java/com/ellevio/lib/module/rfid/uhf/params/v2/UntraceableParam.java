/*
 * Holds six untraceable settings as plain mutable fields and packs them into one integer through
 * getValue, with each setting in its own bit range. The setters and constructor accept any value
 * without checks. Limits are applied only when packing, by masking each value to the width of its
 * bit range. toString prints the settings in a fixed order for logging.
 */
package com.ellevio.lib.module.rfid.uhf.params.v2;

import com.ellevio.lib.module.rfid.uhf.types.v2.UntraceableRangeType;
import com.ellevio.lib.module.rfid.uhf.types.v2.UntraceableTIDType;

import java.util.Locale;

public class UntraceableParam {
	// ----------------------------------------------------------
	// Member Variables
	// ----------------------------------------------------------
	
	private boolean uFlag = false;
	/**
	 * Stored as given, but getValue keeps only the low five bits, so 0 to 31 survive intact and 32
	 * packs as 0.
	 */
	private int epcLength = 6;
	private boolean epcHide = false;
	/**
	 * getValue calls getCode on this field and on range, so a null passed through a setter or the
	 * constructor makes packing throw NullPointerException.
	 */
	private UntraceableTIDType tidMode = UntraceableTIDType.HideNone;
	private boolean userHide = false;
	private UntraceableRangeType range = UntraceableRangeType.Normal;
	
	// ----------------------------------------------------------
	// Setter & Getter
	// ----------------------------------------------------------
	
	public boolean getUFlag() {
		return this.uFlag;
	}
	
	public void setUFlag(boolean value) {
		this.uFlag = value;
	}		
	
	public int getEpcLength() {
		return this.epcLength;
	}
	
	public void setEpcLength(int value) {
		this.epcLength = value;
	}		
	
	public boolean getEpcHide() {
		return this.epcHide;
	}
	
	public void setEpcHide(boolean value) {
		this.epcHide = value;
	}		
	
	public UntraceableTIDType getTidMode() {
		return this.tidMode;
	}
	
	public void setTidMode(UntraceableTIDType value) {
		this.tidMode = value;
	}		

	public boolean getUserHide() {
		return this.userHide;
	}
	
	public void setUserHide(boolean value) {
		this.userHide = value;
	}		
	
	public UntraceableRangeType getRange() {
		return this.range;
	}
	
	public void setRange(UntraceableRangeType value) {
		this.range = value;
	}
	
	// ----------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------
	
	public UntraceableParam() {
	}
	
	public UntraceableParam(boolean uFlag, int epcLength, boolean epcHide, UntraceableTIDType tidMode, boolean userHide, UntraceableRangeType range) {
		this.uFlag = uFlag;
		this.epcLength = epcLength;
		this.epcHide = epcHide;
		this.tidMode = tidMode;
		this.userHide = userHide;
		this.range = range;
	}
	
	// ----------------------------------------------------------
	// Methods
	// ----------------------------------------------------------
	
	// Packs all parameters into a single bit field value
	public int getValue() {
		int ret;
		
		// Layout: bit 0 uFlag, bits 1-5 epcLength, bit 6 epcHide, bit 7 always zero, bits 8-9
		// tidMode code, bit 10 userHide, bits 11-12 range code. For example, uFlag true, epcLength
		// 6 and epcHide true give 0x01 | 0x0C | 0x40 = 0x4D before the tid and range bits are
		// added.
		ret = (this.uFlag ? 0x0001 : 0x0000);
		ret |= ((this.epcLength & 0x001F) << 1);
		ret |= (this.epcHide ? 0x0040 : 0x0000);
		ret |= ((this.tidMode.getCode() & 0x0003) << 8);
		ret |= (this.userHide ? 0x0400 : 0x0000);
		ret |= ((this.range.getCode() & 0x0003) << 11);
		
		return ret;
	}
	
	@Override
	public String toString() {
		// Prints epcHide before epcLength, so the output order differs from the field and
		// constructor order.
		return String.format(Locale.US, "%s, %s, %d, %s, %s, %s", 
				this.uFlag, this.epcHide, this.epcLength, this.tidMode, this.userHide, this.range); 
	}
	
}
