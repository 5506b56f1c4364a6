/*
 * Adapts a barcode module to the ATBarcode API by translating between BarcodeType values and the
 * module's byte codes, packing symbology lists into byte arrays, parsing them back, and turning
 * raw read events into listener notifications. On the way out, the range-based getBytes overloads
 * call the per-type getBytes to append each symbology's bytes to a ByteArrayOutputStream,
 * optionally followed by one flag byte per entry. getSymbolState reverses that layout using the
 * stream-based getBarcodeType. Reads come in through onReadBarcode, which maps the module's type
 * number with the separate byte-based getBarcodeType table and splits the data into a code ID and
 * a payload. getVersion serializes its module call by locking mModule.
 */
package com.ellevio.lib.module.barcode.ssi;

import com.ellevio.lib.device.IReader;
import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.module.barcode.ATBarcode;
import com.ellevio.lib.module.barcode.module.ATModuleBarcode;
import com.ellevio.lib.module.barcode.params.SymbolStateList;
import com.ellevio.lib.module.barcode.types.BarcodePostType;
import com.ellevio.lib.module.barcode.types.BarcodeType;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.diagnotics.ATLog;
import com.ellevio.lib.util.diagnotics.Dump;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Abstract base. As the module's event listener it receives each decoded read in onReadBarcode;
 * the state it uses (mModule, mReader, mListeners, TAG) comes from ATBarcode.
 */
public abstract class ATBarcodeSsi extends ATBarcode implements ATModuleBarcode.IModuleBarcodeEventListener {

	//===========================================================
	// Constructors
	//===========================================================

	public ATBarcodeSsi(IReader reader) {
		super(reader);
		// TAG is overwritten after super returns, so logging from this point on uses this class's
		// simple name.
		TAG = ATBarcodeSsi.class.getSimpleName();
	}

	//===========================================================
	// Public Methods
	//===========================================================
	@Override
	public boolean initMoudle() {

		// Pushes the initial parameter block to the module. An ATException is logged and reported
		// as false instead of being propagated, so callers must check the result.
		try {
			mModule.setBarcodeParam(new byte[] {
				});
			return true;

		} catch (ATException e) {

			ATLog.e(TAG, e, "ERROR. initReader() - Failed to set barcode param init SSI code");
			return false;
		}
	}

	@Override
	public String getVersion() throws ATException {

		// assertAction runs before the lock is taken, so an exception it throws leaves mModule
		// unlocked and the reader's error state untouched.
		assertAction();

		// Locking on mModule keeps this exchange from overlapping any other code that synchronizes
		// on the same module object.
		synchronized (mModule) {

			try {
				String version = mModule.getVersion();
				// A successful reply clears the reader's last error. On failure, setException
				// records the error first so that getLastError in the log line reports it, and the
				// exception is then rethrown to the caller.
				mReader.resetError();

				ATLog.i(TAG, 6, "INFO. getVersion() - [%s]", version );

				return version;

			} catch (ATException e) {
				setException(e);
				ATLog.e(TAG, e, "ERROR. getVersion() - Failed to get barcode version [%s]", mReader.getLastError());
				throw e;
			}
		}
	}

	@Override
	public boolean isSuportSelPost() {
		// Post-type selection is not offered, and getSymbolPostState and setSymbolPostState below
		// both throw NotSupported, so callers should test this first.
		return false;
	}

	@Override
	public BarcodePostType getSymbolPostState() throws ATException {
		ATLog.e(TAG, "ERROR. getSymbolPostState() - Failed to not supported method");
		throw new ATException(ResultCode.NotSupported);
	}

	@Override
	public void setSymbolPostState(BarcodePostType type) throws ATException {
		ATLog.e(TAG, "ERROR. setSymbolPostState(%s) - Failed to not supported method", type);
		throw new ATException(ResultCode.NotSupported);
	}

	//===========================================================
	// Protected Methods
	//===========================================================

	protected boolean getBytes(BarcodeType type, OutputStream stream) {

		// Appends the module's parameter bytes for one symbology to a stream the caller owns, so
		// several calls can be concatenated. Only an IOException from write yields false. The
		// switch has no default, so an unlisted type writes nothing and still returns true. A null
		// type throws NullPointerException from the enum switch rather than returning false.
		try {
			switch (type) {
				case UPCA:					// UPC-A
					
					stream.write(new byte[] {  });
					break;

				case UPCE:					// UPC-E

					stream.write(new byte[] {});
					break;

				case UPCE1:					// UPC-E1

					stream.write(new byte[] {});
					break;

				case EAN8:					// EAN-8

					stream.write(new byte[] {});
					break;

				case EAN13:					// EAN-13

					stream.write(new byte[] {});
					break;

				case Bookland:				// Bookland EAN

					stream.write(new byte[] {});
					break;

				case CouponCode:			// Coupon Code

					stream.write(new byte[] {});
					break;
					
				case ISSN:				    // ISSN			
					stream.write(new byte[] {});
					break;
					
				case Code128:				// Code128

					stream.write(new byte[] {});
					break;
					
				case GS1_128:			    // GS1-128

					stream.write(new byte[] {});
					break;

				case ISBT_128:				// ISBT-128

					stream.write(new byte[] {});
					break;

					
				case Code39:				// Code39

					stream.write(new byte[] {});
					break;

				case Trioptic:				// Trioptic Code39
				
					stream.write(new byte[] {});
					break;
					
				case Code32:		        // Code32
					
					stream.write(new byte[] {});
					break;

					
				case Code93:				// Code93
					stream.write(new byte[] {});
					break;		

				case Code11:				// Code11
					stream.write(new byte[] {});
					break;
					
				case I2of5:					// Interleaved 2of5

					stream.write(new byte[] {});
					break;

				case D2of5:					// Discrete 2of5

					stream.write(new byte[] {});
					break;

				case Codabar:               // Codabar
					stream.write(new byte[] { });
					break;

				case MSI:                   // MSI
				    stream.write(new byte[] {});
					break;
				
				case ChinaPost:		        // China Post
					stream.write(new byte[] {});
					break;
				
				case M2of5:         		 // Matrix 2of5
					stream.write(new byte[] {});
					break;		
				
				case KoreaPost: 		    // Korea Post
					stream.write(new byte[] {});
					break;					

				case GS1_14: 			    // GS1-14
					stream.write(new byte[] {});
					break;
					
				case GS1_Limited: 		    // GS1 Limited
					stream.write(new byte[] {});
					break;	

				case GS1_Expanded: 		    // GS1 Expanded
					stream.write(new byte[] {});
					break;	
					
                case Composite_CCC:         // Composite CCC
					stream.write(new byte[] {});
					break;
					
				case Composite_CCAB:        // Composite CCAB 
					stream.write(new byte[] {});
					break;	
					
				case TLC39:                 // TLC39
					stream.write(new byte[] {});
					break;	
					
				case Postnet_US: 			// US Postnet
					stream.write(new byte[] {});
					break;

				case Planet_US:				// US Planet
					stream.write(new byte[] {});
					break;

				case Postal_UK:				// UK Postal
					stream.write(new byte[] {});
					break;

				case Postal_Japan:			// Japan Postal
					stream.write(new byte[] {});
					break;

				case Postal_Australia:		// Australia Postal
					stream.write(new byte[] {});
					break;

				case KixPost:			    // Kix Post
					stream.write(new byte[] {});
					break;							

				case USPS_One_IntelMail:	// USPS One International Mail
					stream.write(new byte[] {});
					break;
				
				case UPUFICSPostal: 		// US-FICS UPU Postal
					stream.write(new byte[] {});
					break;		
					
				case PDF417:				// PDF417

					stream.write(new byte[] { });
					break;

				case MicroPDF:				// Micro PDF417

					stream.write(new byte[] { });
					break;

				case DataMatrix:			// DataMatrix

					stream.write(new byte[] { });
					break;

				case Maxicode:				// Maxicode

					stream.write(new byte[] { });
					break;

				case QRCode:				// QR Code

					stream.write(new byte[] { });
					break;
					
				case MicroQRCode:				// Micro QR Code

					stream.write(new byte[] { });
					break;					

				case AztecCode:				// Aztec Code

					stream.write(new byte[] { });
					break;

				case HanXin:				// Han Xin

					stream.write(new byte[] { });
					break;
			}

		} catch (IOException e) {
			ATLog.e(TAG, e, "ERROR. getBytes([%s]) - Failed to convert barcode type to byte array", type);
			return false;
		}

		ATLog.i(TAG, 6, "INFO. getBytes([%s])", type);
		return true;
	}

	protected BarcodeType getBarcodeType(InputStream stream) {

		// Unknown is kept whenever the code isn't recognised, including at end of input, where
		// read returns -1 and matches no case.
		BarcodeType type = BarcodeType.Unknown;

		try {
			// The first byte selects the type. 0xF0 and 0xF1 are prefixes whose following byte
			// picks the type, and 0xF8 needs the exact two following bytes shown, so one entry
			// consumes one to three bytes.
			int b = stream.read();
			switch (b) {
				
				case 0x00:			// Code39
					type = BarcodeType.Code39;
					break;
										
				case 0xF8:  		// Han Xin
					// If the byte after 0xF8 isn't 0x04, the third byte is not read and stays in
					// the stream for the caller's next read. Either mismatch leaves the type as
					// Unknown.
					if ( stream.read() == 0x04) {
						b = stream.read();
						if ( b == 0x8F) {
							type = BarcodeType.HanXin;
						}
					}
					break;
					
				case 0x08:       	// Code128
					
					type = BarcodeType.Code128;
					break;
									
				case 0x01:			// UPC-A

					type = BarcodeType.UPCA;
					break;

				case 0x02:			// UPC-E

					type = BarcodeType.UPCE;
					break;

				case 0x0C:			// UPC-E1

					type = BarcodeType.UPCE1;
					break;

				case 0x04:			// EAN-8

					type = BarcodeType.EAN8;
					break;

				case 0x03:			// EAN-13

					type = BarcodeType.EAN13;
					break;					

				case 0x0E:			// GS1-128

					type = BarcodeType.GS1_128;
					break;					

					
				case 0x54:			// ISBT-128
				
					type = BarcodeType.ISBT_128;
					break;		

				case 0x53:			// Bookland

					type = BarcodeType.Bookland;
					break;					
				
				case 0x55:			// Coupon Code

					type = BarcodeType.CouponCode;
					break;	

				case 0x56:			// Code32

					type = BarcodeType.Code32;
					break;			
				
				case 0x09:			// Code93
				
					type = BarcodeType.Code93;
					break;		

                case 0x0A:        // Code11

				    type = BarcodeType.Code11;
					break;	
					
				case 0x05:        // Discrete 2of5
					
					type = BarcodeType.D2of5;
					break;
					
				case 0x07:        // Codabar
				
					type = BarcodeType.Codabar;
					break;	
									
				case 0x06:			// Interleaved 2of5

					type = BarcodeType.I2of5;
					break;
					
				case 0x0B:			// MSI

					type = BarcodeType.MSI;
					break;
					
				case 0x0F:			// PDF417

					type = BarcodeType.PDF417;
					break;
					
				case 0x59:			// US Postnet

					type = BarcodeType.Postnet_US;
					break;
					
				case 0x5A:			// US Planet

					type = BarcodeType.Planet_US;
					break;
					
				case 0x5B:			// UK Postal

					type = BarcodeType.Postal_UK;
					break;					

				case 0x0D:			// Trioptic

					type = BarcodeType.Trioptic;
					break;
					
				case 0xF0:

					// Example: bytes F0 24 give DataMatrix after consuming two bytes, while F0
					// followed by an unlisted value consumes both and still yields Unknown.
					b = stream.read();
					switch (b) {
						case 0x22:	// Japan Postal

							type = BarcodeType.Postal_Japan;
							break;

						case 0x23:	// Australia Postal

							type = BarcodeType.Postal_Australia;
							break;

						case 0x24:	// DataMatrix

							type = BarcodeType.DataMatrix;
							break;

						case 0x25:	// QR

							type = BarcodeType.QRCode;
							break;

						case 0x26:  // Maxicode

							type = BarcodeType.Maxicode; 
							break;					
							
							
						case 0x52:	// GS1-14

							type = BarcodeType.GS1_14;
							break;

						case 0x98:  // Chinapost

							type = BarcodeType.ChinaPost; 
							break;	
											  
						case 0x53:	// GS1_Limited

							type = BarcodeType.GS1_Limited;
							break;
							
						case 0x56:	// Composite CCAB

							type = BarcodeType.Composite_CCAB;
							break;

						case 0x55:	// Composite CCC

							type = BarcodeType.Composite_CCC;
							break;		

						case 0x54:	// GS1 Expanded

							type = BarcodeType.GS1_Expanded;
							break;	
						
						case 0x46:  //Kix Post
							
							type = BarcodeType.KixPost;	
							break;
							
						case 0x73:  //TLC39
							
							type = BarcodeType.TLC39;	
							break;							
					}
					break;					

				case 0xF1:

					// Same two-byte scheme under the 0xF1 prefix; for example, F1 3E gives
					// AztecCode and F1 69 gives ISSN.
					b = stream.read();
					switch (b) {
					
						case 0x6A:	// M2of5

							type = BarcodeType.M2of5;
							break;
		
						case 0x69:	// ISSN

							type = BarcodeType.ISSN;
							break;

						case 0x63:	// US-FICS UPU Postal

							type = BarcodeType.UPUFICSPostal;
							break;
							
						case 0x45:	// KoreaPost

							type = BarcodeType.KoreaPost;
							break;		

						case 0x50:	// USPS One International Mail

							type = BarcodeType.USPS_One_IntelMail;
							break;
							
						case 0x3D:  // MicroQRCode

							type = BarcodeType.MicroQRCode;
							break;	
							
						case 0x3E:  // Aztec code

							type = BarcodeType.AztecCode;
							break;	
							 							
					}
					break;
					
				// 0xE3 is a complete one-byte code, unlike 0xF0, 0xF1 and 0xF8 above, which need
				// further bytes.
				case 0xE3:			// Micro PDF417

					type = BarcodeType.MicroPDF;
					break;

			}

		} catch (IOException e) {
			// An I/O failure is reported as Unknown, the same value as an unrecognised code, so
			// callers cannot tell the two apart.
			ATLog.e(TAG, e, "ERROR. getBarcodeType() - Failed to convert byte array to barcode type");
			return BarcodeType.Unknown;
		}

		ATLog.i(TAG, 6, "INFO. getBarcodeType() - [%s]", type.toString());
		return type;
	}

	/**
	 * Maps the single type byte of a read event. This table is separate from the stream-based one,
	 * so the same value can mean different types: 0x01 is Code39 here but UPCA there. Any unlisted
	 * value gives NoRead, not Unknown.
	 */
	protected BarcodeType getBarcodeType(byte b) {

		switch (b) {
			case 0x01:			// Code39
				return BarcodeType.Code39;

			case 0x02:			// Codabar
				return BarcodeType.Codabar;
				
			case 0x03:	 		// Code128
				return BarcodeType.Code128 ;

			case 0x04:	 		// D2of5
				return BarcodeType.D2of5;
				
			case 0x05:    
				return BarcodeType.IATA;
				
			case 0x06:			// ITF
				return BarcodeType.ITF;
				
			case 0x07:          // Code93
				return BarcodeType.Code93;

			case 0x08:			// UPC-A
				return BarcodeType.UPCA;

			case 0x09:			// UPC-E
				return BarcodeType.UPCE;

			case 0x0A:			// EAN-8
				return BarcodeType.EAN8;

			case 0x0B:			// EAN-13
				return BarcodeType.EAN13;


			case 0x0C:			// Code11
				return BarcodeType.Code11;

			case 0x0D:			// Code49
				return BarcodeType.Code49;
							
			case 0x0E:			// MSI
				return BarcodeType.MSI;			

			case 0x0F:			// GS1-128
				return BarcodeType.GS1_128;
				
			case 0x10:    		// UPC-E1
				return BarcodeType.UPCE1;
								
			case 0x11:     		// PDF417
				return BarcodeType.PDF417;
			
			case 0x12:    		// Code16K
				return BarcodeType.Code16K;
				
			case 0x13:    		// Code39FullASCII
				return BarcodeType.Code39FullASCII;
			
				
			case 0x15:    		// Trioptic Code39
				return BarcodeType.Trioptic;				

			case 0x16:    		// Bookland
				return BarcodeType.Bookland;	
							
			case 0x17:    		// Coupon Code
				return BarcodeType.CouponCode;
			
			case 0x18:    		// NW7
				return BarcodeType.NW7;		
				
			case 0x19: 	 		// ISBT-128
				return BarcodeType.ISBT_128;
				
			case 0x1A:     		// Micro PDF
				return BarcodeType.MicroPDF;
				
			case 0x1B:     		// Data Matrix
				return BarcodeType.DataMatrix;
				
			case 0x1C:     		// QR Code
				return BarcodeType.QRCode;
				
			case 0x1D:    		// MicroPDF_CCA
				return BarcodeType.MicroPDF_CCA;
				
			case 0x1E:    		// US Postnet
				return BarcodeType.Postnet_US;
			
			case 0x1F:    		// US Planet
				return BarcodeType.Planet_US;
				
			case 0x20:    		// Code32
				return BarcodeType.Code32;
				
			case 0x21:    		// ISBT-128 Concat
				return BarcodeType.ISBT_128Concat;				
				
			case 0x22:    		// Japan Postal
				return BarcodeType.Postal_Japan;

			case 0x23:    		// Australia Postal
				return BarcodeType.Postal_Australia;		
			
			case 0x24:    		// Dutch Postal
				return BarcodeType.Postal_Dutch;
			
			case 0x25:    		// Maxi Code
				return BarcodeType.Maxicode;	
				
			case 0x26:    		// Canada Postbar
				return BarcodeType.Postbar_CA;		
			
			case 0x27:    		// UK Postal
				return BarcodeType.Postal_UK;
			
			case 0x28:    		// Macro PDF417
				return BarcodeType.MacroPDF417;
			
			case 0x29:    		// Macro QR Code
				return BarcodeType.MacroQRCode;
				
			case 0x2C:    		// M Micro QR Code
				return BarcodeType.MicroQRCode;
				
			case 0x2D:    		// M Aztec Cocde
				return BarcodeType.AztecCode;				
			
			case 0x2E:    		// Aztec Rune Cocde
				return BarcodeType.AztecRuneCode;				
				
			case 0x2F:    		// French Lottery
				return BarcodeType.FrenchLottery;
				
			case 0x30:          // GS1-14
				return BarcodeType.GS1_14;
			
			case 0x31:    		// GS1 Limited
				return BarcodeType.GS1_Limited;
					
			case 0x32:    		// GS1 Expanded
				return BarcodeType.GS1_Expanded;

			case 0x33:    		// FNC3
				return BarcodeType.FNC3;
				
			case 0x34:    		// US State
				return BarcodeType.StateUS;
			
			case 0x35:    		// US State 4
				return BarcodeType.StateUS4;	
				
			case 0x36:    		// ISSN
				return BarcodeType.ISSN;	
				
			case 0x37:    		// Scanlet Web code
				return BarcodeType.ScanletWebcode;	
				
			case 0x38:    		// Cue CAT Web code
				return BarcodeType.CueCATCode;
				
			case 0x39:    		// M 2of5
				return BarcodeType.M2of5;	

			// The (byte) casts matter from 0x80 up, where the literal exceeds the signed byte
			// range and would not compile as a case label without them. Below 0x80 they change
			// nothing.
			case (byte)0x48:    // UPCA-2
				return BarcodeType.UPCA_2;
				
			case (byte)0x49:    // UPCE-2
				return BarcodeType.UPCE_2;	
				
			case (byte)0x4A:    // EAN8-2
				return BarcodeType.EAN8_2;
				
			case (byte)0x4B:    // EAN13-2
				return BarcodeType.EAN13_2;	

			case (byte)0x50:    // UPCE1-2
				return BarcodeType.UPCE1_2;

			case (byte)0x51:    // Composite CCA GS1-128
				return BarcodeType.Composite_CCA_GS1128;

			case (byte)0x52:    // Composite CCA EAN13
				return BarcodeType.Composite_CCA_EAN13;	

			case (byte)0x53:    // Composite CCA EAN8
				return BarcodeType.Composite_CCA_EAN8;	

			case (byte)0x54:    // Composite CCA GS1 Expanded
				return BarcodeType.Composite_CCA_GS1Expanded;	

			case (byte)0x55:    // Composite CCA GS1 Limited
				return BarcodeType.Composite_CCA_GS1Limited;
				
			case (byte)0x56:    // Composite CCA GS1
				return BarcodeType.Composite_CCA_GS1;

			case (byte)0x57:    // Composite CCA UPAC
				return BarcodeType.Composite_CCA_UPCA;
				
			case (byte)0x58:    // Composite CCA UPCE
				return BarcodeType.Composite_CCA_UPCE;
				
			case (byte)0x59:    // Composite CCC GS 1-128
				return BarcodeType.Composite_CCC_GS1128;
				
			case (byte)0x5A:    // TLC39
				return BarcodeType.TLC39;
			
				
			case (byte)0x61:    // Composite CCB GS 1-128
				return BarcodeType.Composite_CCB_GS1128;
				
			case (byte)0x62:    // Composite CCB EAN13
				return BarcodeType.Composite_CCB_EAN13;	

			case (byte)0x63:    // Composite CCB EAN8
				return BarcodeType.Composite_CCB_EAN8;	

			case (byte)0x64:    // Composite CCB GS1 Expanded
				return BarcodeType.Composite_CCB_GS1Expanded;	

			case (byte)0x65:    // Composite CCB GS1 Limited
				return BarcodeType.Composite_CCB_GS1Limited;
				
			case (byte)0x66:    // Composite CCB GS1
				return BarcodeType.Composite_CCB_GS1;

			case (byte)0x67:    // Composite CCB UPCA
				return BarcodeType.Composite_CCB_UPCA;
				
			case (byte)0x68:    // Composite CCB UPCE
				return BarcodeType.Composite_CCB_UPCE;	
				
			case (byte)0x69:    // Signature
				return BarcodeType.Signature;	

			case (byte)0x72:    // China Post
				return BarcodeType.ChinaPost;

			case (byte)0x73:    // Korea Post
				return BarcodeType.KoreaPost;

			case (byte)0x88:    // UPCA-5
				return BarcodeType.UPCA_5;

			case (byte)0x89:    // UPCE-5
				return BarcodeType.UPCE_5;

			case (byte)0x8A:    // EAN8-5
				return BarcodeType.EAN8_5;

			case (byte)0x8B:    // EAN13-5
				return BarcodeType.EAN13_5;

			case (byte)0x90:    // UPCE1-5
				return BarcodeType.UPCE1_5;
				
			case (byte)0x99:    	// The multipacket prefix
				return BarcodeType.MultipacketFormat;	

			case (byte)0x9A:    // The Macro Micro PDF417 prefix
				return BarcodeType.MacroMicroPDF;	

			case (byte)0xA0:    // OCR-B
				return BarcodeType.OCRB;
				
			case (byte)0xB4:    // RSS Expanded Coupon code
				return BarcodeType.RSS_ExpandedCoupon;	

			case (byte)0xB7:    // Hanxin
				return BarcodeType.HanXin;	
				
			case (byte)0xC1:    	// The GS1 Datamatrix prefix
				return BarcodeType.GS1_Datamatrix;	
				
			case (byte)0xC2:    	// The GS1 QRCode prefix
				return BarcodeType.GS1_QR;				
				
			case (byte)0xE0:    // RFID raw
				return BarcodeType.RFIDRaw;			
				
			case (byte)0xE1:    // RFID URI
				return BarcodeType.RFIDURI;					
				
			default:
				return BarcodeType.NoRead;
		}
	}

	@Override
	protected byte[] getBytes(BarcodeType[] types, int fromIndex, int toIndex) {

		// Concatenates each type's bytes for the half-open range fromIndex to toIndex. Equal
		// indexes give an empty array, and indexes outside types throw
		// ArrayIndexOutOfBoundsException. A type that fails conversion aborts with null, so a
		// partial array is never returned.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		BarcodeType type = null;
		for (int i = fromIndex; i < toIndex; i++) {
			type = types[i];
			if (getBytes(type, stream) == false) {
				ATLog.e(TAG, "ERROR. getBytes(%d, %d, %d) - Failed to convert barcode type [%s, %d]", types.length, fromIndex, toIndex, type, i);
				return null;
			}
		}

		try {
			// flush and close have no effect on a ByteArrayOutputStream, and toByteArray still
			// works after close. The catch blocks exist only because the declared signatures throw
			// IOException.
			stream.flush();
		} catch (IOException e) {
			ATLog.e(TAG, e, "ERROR. getBytes(%d, %d, %d) - Failed to flush barcode type", types.length, fromIndex, toIndex);
			return null;
		}

		try {
			stream.close();
		} catch (IOException e) {
			ATLog.e(TAG, e, "ERROR. getBytes(%d, %d, %d) - Failed to close barcode type", types.length, fromIndex, toIndex);
			return null;
		}

		byte[] bytes = stream.toByteArray();

		// Dump runs only when level 6 logging is enabled, so the hex formatting costs nothing
		// otherwise.
		if ( ATLog.isLogging(6) ) {
			ATLog.i(TAG, 6, "INFO. getBytes(%d, %d, %d) - [%s]", types.length, fromIndex, toIndex, Dump.dump(bytes));
		}

		return bytes;
	}

	@Override
	protected byte[] getBytes(BarcodeType[] types, boolean[] used, int fromIndex, int toIndex) {

		// Each entry becomes the type's bytes followed by one flag byte, 1 for used and 0
		// otherwise, and used must be at least toIndex long. Example: types A and B with used
		// {true, false} give [bytes of A][01][bytes of B][00].
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		BarcodeType type = null;
		for (int i = fromIndex; i < toIndex; i++) {
			type = types[i];
			if (getBytes(type, stream) == false) {
				ATLog.e(TAG, "ERROR. getBytes(%d, %d, %d) - Failed to convert barcode type [%s, %d]", types.length, fromIndex, toIndex, type, i);
				return null;
			}

			// ByteArrayOutputStream.write(int) declares no IOException, so the flag write needs no
			// try block.
			stream.write( used[i] ? 1 : 0);
		}

		try {
			stream.flush();
		} catch (IOException e) {
			ATLog.e(TAG, e, "ERROR. getBytes(%d, %d, %d) - Failed to flush barcode type", types.length, fromIndex, toIndex);
			return null;
		}

		try {
			stream.close();
		} catch (IOException e) {
			ATLog.e(TAG, e, "ERROR. getBytes(%d, %d, %d) - Failed to close barcode type", types.length, fromIndex, toIndex);
			return null;
		}

		byte[] bytes = stream.toByteArray();

		if ( ATLog.isLogging(6) ) {
			ATLog.i(TAG, 6, "INFO. getBytes(%d, %d, %d) - [%s]", types.length, fromIndex, toIndex, Dump.dump(bytes));
		}

		return bytes;
	}

	@Override
	protected byte[] getBytes(BarcodeType[] types, boolean used, int fromIndex, int toIndex) {

		// Same layout as the array-flag overload, but the single used value is repeated after
		// every entry.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		BarcodeType type = null;
		for (int i = fromIndex; i < toIndex; i++) {
			type = types[i];
			if (getBytes(type, stream) == false) {
				ATLog.e(TAG, "ERROR. getBytes(%d, %d, %d) - Failed to convert barcode type [%s, %d]", types.length, fromIndex, toIndex, type, i);
				return null;
			}

			stream.write( used ? 1 : 0);
		}

		try {
			stream.flush();
		} catch (IOException e) {
			ATLog.e(TAG, e, "ERROR. getBytes(%d, %d, %d) - Failed to flush barcode type", types.length, fromIndex, toIndex);
			return null;
		}

		try {
			stream.close();
		} catch (IOException e) {
			ATLog.e(TAG, e, "ERROR. getBytes(%d, %d, %d) - Failed to close barcode type", types.length, fromIndex, toIndex);
			return null;
		}

		byte[] bytes = stream.toByteArray();

		if ( ATLog.isLogging(6) ) {
			ATLog.i(TAG, 6, "INFO. getBytes(%d, %d, %d) - [%s]", types.length, fromIndex, toIndex, Dump.dump(bytes));
		}

		return bytes;
	}

	@Override
	protected byte[] getBytes(SymbolStateList states, int fromIndex, int toIndex) {

		// The list supplies the type and flag for each index, producing the same type-then-flag
		// layout that getSymbolState parses back.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		for (int i = fromIndex; i < toIndex; i++) {

			if (getBytes(states.getType(i), stream) == false) {
				ATLog.e(TAG, "ERROR. getBytes(%d, %d, %d) - Failed to convert symbol state list [%s, %d]", states.getCount(), fromIndex, toIndex, states.getType(i), i);
				return null;
			}

			stream.write( states.getUsed(i) ? 1 : 0);
		}

		try {
			stream.flush();
		} catch (IOException e) {
			ATLog.e(TAG, e, "ERROR. getBytes(%d, %d, %d) - Failed to flush symbol state list", states.getCount(), fromIndex, toIndex);
			return null;
		}

		try {
			stream.close();
		} catch (IOException e) {
			ATLog.e(TAG, e, "ERROR. getBytes(%d, %d, %d) - Failed to close symbol state list", states.getCount(), fromIndex, toIndex);
			return null;
		}

		byte[] symbols = stream.toByteArray();

		if ( ATLog.isLogging(6) ) {
			ATLog.i(TAG, 6, "INFO. getBytes(%d, %d, %d) - [%s]", states.getCount(), fromIndex, toIndex, Dump.dump(symbols));
		}

		return symbols;
	}

	@Override
	protected SymbolStateList getSymbolState(byte[] readArable) {

		SymbolStateList states = new SymbolStateList();

		int b;
		BarcodeType type = null;
		ByteArrayInputStream stream = new ByteArrayInputStream(readArable);
		// Reads repeated entries of a type code and one flag byte until no input remains. A null
		// readArable throws NullPointerException from the ByteArrayInputStream constructor.
		while (stream.available() > 0) {
			
			type = getBarcodeType(stream);
			// An unrecognised code is dropped without consuming a flag byte, so the byte after it
			// is read as the next type code.
			if (type == BarcodeType.Unknown || type == BarcodeType.NoRead) {
				continue;
			}
			// read returns -1 when the input ends right after a type code, so a missing trailing
			// flag yields false. Any byte from 1 to 255 gives true because read returns unsigned
			// values. Example: F0 25 01 adds QRCode as used, and F0 25 00 adds it as unused.
			b = stream.read();
			states.add(type, b > 0 ? true : false);
		}

		try {
			stream.close();
		} catch (IOException e) {
			ATLog.e(TAG, e, "ERROR. getSymbolState([%s]) - Failed to close symbol state list", Dump.dump(readArable));
			// The states gathered so far are returned even on this path, so a close failure never
			// loses the parsed entries.
			return states;
		}

		if ( ATLog.isLogging(6) ) {
			ATLog.i(TAG, 6, "INFO. getSymbolState([%s]) - [%d]", Dump.dump(readArable), states.getCount());
		}

		return states;
	}

	//===========================================================
	// Implemented Methods
	//===========================================================

	@Override
	public void onReadBarcode(int type, String data, Object tag) {

		// The cast keeps only the low 8 bits of type; for example, 0x11C becomes 0x1C, which maps
		// to QRCode. Values from 0x80 up become negative bytes but still match the (byte) case
		// labels.
		BarcodeType barcodeType = getBarcodeType((byte) type);

		String codeID = null;
		String codeData = null;

		// Decides how many leading characters of data form the code ID: three for the listed 2D,
		// postal and similar types, none for FNC3 and MultipacketFormat, and one for everything
		// else, including NoRead. Data shorter than the ID length throws
		// StringIndexOutOfBoundsException, and null data throws NullPointerException.
		switch ( barcodeType ) {
		case Postnet_US:
		case Planet_US:
		case Postal_UK:
		case Postal_Japan:
		case Postal_Australia:
		case DataMatrix:
		case Maxicode:
		case QRCode:
		case MicroQRCode:	
		case HanXin:
		case GS1_QR:
		case GS1_Datamatrix:
		case Postal_Dutch:
		case Postbar_CA:	
		case Signature:	
		case StateUS:
		case StateUS4:	
			
			// Example: QRCode data "abcdef" gives code ID "abc" and payload "def".
			codeID = data.substring(0, 3);
			codeData = data.substring(3);
			break;

		case FNC3:
		case MultipacketFormat:
			codeID = "";
			codeData = data;
			break;
			
		default:
			// Example: "xABC" gives code ID "x" and payload "ABC"; empty data throws here.
			codeID = data.substring(0, 1);
			codeData = data.substring(1);
			break;
		}

		// Listeners receive the mapped type and the split strings. The last argument is null, so
		// the tag passed to this method is not forwarded.
		mListeners.generateBarcodeReadData(this, barcodeType, codeID, codeData, null);

		if ( ATLog.isLogging(6) ) {
			// The full int type is logged in hex, not the truncated byte used for mapping, so
			// 0x11C is logged as 11C.
			ATLog.i(TAG, 6, "INFO. onReadBarcode(%02X, [%s])", type, data);
		}
	}

}
