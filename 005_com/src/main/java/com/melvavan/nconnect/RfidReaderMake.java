/*
 * Maps lowercase make strings to the reader class built for each and to whether that make needs a
 * license. Each constant overrides getRfidReader to construct a new reader on every call, so reuse
 * comes only from the cache in RfidFactory. resolve looks a make up in a static table filled once
 * when the enum initializes, getAllSupportedMakes lists that table's keys, and isLicensed feeds
 * the factory's license check. Several make strings share one reader class, differing only in
 * lookup name and license flag.
 */
package com.melvavan.nconnect;

import com.melvavan.nconnect.atid.AtidAT388Reader;
import com.melvavan.nconnect.bluetooth.irys.ChafonICardReader;
import com.melvavan.nconnect.bluetooth.irys.IrysBatonReader;
import com.melvavan.nconnect.bluetooth.irys.IrysBluetoothRfidReader;
import com.melvavan.nconnect.bluetooth.irys.SRRU700Reader;
import com.melvavan.nconnect.bluetooth.irys.swing.IrysR2SwingReader;
import com.melvavan.nconnect.bluetooth.irys.swing.IrysR3SurfaceReader;
import com.melvavan.nconnect.bluetooth.vanch.VanchBluetoothReader;
import com.melvavan.nconnect.hht.AiHtT4RfidReader;
import com.melvavan.nconnect.llrp.impinj.OctaneRfidReader;
import com.melvavan.nconnect.llrp.motorola.MotorolaRfidReader;
import com.melvavan.nconnect.zebra.RFD8500Reader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public enum RfidReaderMake {
	/**
	 * The makes irys, sling and slate all build the same Bluetooth reader class from host and
	 * platform; the make itself is not passed on.
	 */
	IRYS("irys",true) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new IrysBluetoothRfidReader(hostName,platform);
		}
	},
	SLING("sling",true) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new IrysBluetoothRfidReader(hostName,platform);
		}
	},
	SLATE("slate",true) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new IrysBluetoothRfidReader(hostName,platform);
		}
	},
	WAND("wand",true) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new AtidAT388Reader(hostName,platform);
		}
	},
	/**
	 * This constant and the two sledge constants build a reader with no arguments, ignoring
	 * hostName and platform, and need no license.
	 */
	IRYS_HHT("irys_hht",false) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new AiHtT4RfidReader();
		}
	},
	IRYS_SWING("irys_swing",true) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new IrysR2SwingReader(hostName,platform);
		}
	},
	PADDLE("paddle",true) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new IrysR2SwingReader(hostName,platform);
		}
	},
	SURFACE("surface",true) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new IrysR3SurfaceReader(hostName,platform);
		}
	},
	IRYS_PADDLE3("irys_paddle3",true) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new SRRU700Reader(hostName,platform);
		}
	},
	IRYS_SLEDGE("irys_sledge",false) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new AiHtT4RfidReader();
		}
	},
	SLEDGE("sledge",false) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new AiHtT4RfidReader();
		}
	},
	BATON("baton",true) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new IrysBatonReader(hostName,platform);
		}
	},
	/**
	 * These three share a reader class that takes only the hostname, so platform is ignored; none
	 * is licensed.
	 */
	IMPINJ("impinj",false) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new OctaneRfidReader(hostName);
		}
	},
	TUNNEL("tunnel",false) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new OctaneRfidReader(hostName);
		}
	},
	ILLUMINATOR("illuminator",false) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new OctaneRfidReader(hostName);
		}
	},
	/**
	 * Platform is ignored here too, since only the hostname is passed.
	 */
	MOTOROLA("motorola",false) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new MotorolaRfidReader(hostName);
		}
	},
	VANCH("vanch",true) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new VanchBluetoothReader(hostName,platform);
		}
	},
	ICARD("icard", false) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new ChafonICardReader(hostName, platform);
		}
	},
	RFD8500("rfd8500", true) {
		public RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException {
			return new RFD8500Reader(hostName, platform);
		}
	};
	
	
	/**
	 * Lookup key; every value is already lowercase, which lets resolve match after lowercasing its
	 * input.
	 */
	private String make;
	
	/**
	 * RfidFactory consults this only when no license string was supplied; true then requires a
	 * license file naming the host on Android, Windows or Mac.
	 */
	private boolean licensed;
	
	RfidReaderMake(String make, boolean licensed){
		this.make = make;
		this.licensed = licensed;
	}
	
	/**
	 * Filled in a static block because enum constructors may not touch static fields; it holds 19
	 * entries, one per constant, and a new constant needs its own line or resolve returns null for
	 * it.
	 */
	private static Map<String,RfidReaderMake> makeList;
	static{
		makeList = new HashMap<String,RfidReaderMake>();
		makeList.put(IRYS.getMake(), IRYS);
		makeList.put(SLING.getMake(), SLING);
		makeList.put(SLATE.getMake(), SLATE);
		makeList.put(WAND.getMake(), WAND);
		makeList.put(IRYS_HHT.getMake(), IRYS_HHT);
		makeList.put(IRYS_SLEDGE.getMake(), IRYS_SLEDGE);
		makeList.put(SLEDGE.getMake(), SLEDGE);
		makeList.put(BATON.getMake(), BATON);
		makeList.put(IMPINJ.getMake(), IMPINJ);
		makeList.put(TUNNEL.getMake(), TUNNEL);
		makeList.put(ILLUMINATOR.getMake(), ILLUMINATOR);
		makeList.put(MOTOROLA.getMake(), MOTOROLA);
		makeList.put(VANCH.getMake(), VANCH);
		makeList.put(IRYS_SWING.getMake(), IRYS_SWING);
		makeList.put(PADDLE.getMake(), PADDLE);
		makeList.put(SURFACE.getMake(),SURFACE);
		makeList.put(IRYS_PADDLE3.getMake(), IRYS_PADDLE3);
		makeList.put(ICARD.getMake(), ICARD);
		makeList.put(RFD8500.getMake(), RFD8500);
	}
	
	private String getMake(){
		return this.make;
	}
	
	/**
	 * Lowercases but does not trim, and returns null for unknown strings: "IRYS" resolves to IRYS
	 * while "irys " gives null, and a null make throws NullPointerException. Both raw and
	 * lowercased input are printed to standard output.
	 */
	public static RfidReaderMake resolve(String make){
		System.out.println("Got make: "+make);
		System.out.println("Looking for make: "+make.toLowerCase());
		return makeList.get(make.toLowerCase());
	}
	
	/**
	 * Each call constructs a fresh reader, and reader constructors may throw
	 * ReaderConnectionException.
	 */
	public abstract RfidReader getRfidReader(String hostName, String platform) throws ReaderConnectionException;
	
	/**
	 * Returns a new list copy, so changing it leaves the table untouched; order follows the
	 * HashMap and is not fixed.
	 */
	public static ArrayList<String> getAllSupportedMakes(){
		return new ArrayList<String>(makeList.keySet());
	}
	
	public boolean isLicensed(){
		return licensed;
	}
}
