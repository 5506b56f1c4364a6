/*
 * Tag memory regions, each carrying a bank id byte, starting word offset and word count.
 */
package com.melvavan.nconnect;

public enum MemoryBank {
	RESERVED_4((byte) 0x00,4,1), 
	RESERVED_5((byte) 0x00,5,1), 
	EPC(((byte) 0x01),0,8), 
	TID(((byte) 0x02),0,6), 
	/**
	 * Arguments run id, offset, count, so USER starts at word 0x70 (112) and spans one word.
	 */
	USER(((byte) 0x03),0x70,1);

	private byte bankID;
	private int wordCount, wordOffset;
	
	MemoryBank(byte bankID, int wordOffset, int wordCount) {
		this.bankID = bankID;
		this.wordOffset = wordOffset;
		this.wordCount = wordCount;
	}
	
	public byte getBankID(){
		return this.bankID;
	}
	public int getWordCount(){
		return this.wordCount;
	}
	
	public int getWordOffset(){
		return this.wordOffset;
	}
	
}
