/*
 * Holds an ordered list of name/value pairs for 2D scanner parameters and converts the list to and
 * from a flat byte stream. parseParams walks a byte array and matches a parameter name at each
 * offset. It then reads the single byte after that name's command bytes and turns it into a
 * Boolean, an unsigned Integer or a typed enum value before appending the pair. getBytes does the
 * reverse: for each entry it writes the command bytes and then one value byte, in the same layout
 * that parseParams reads. Every instance method synchronizes on the list object, so lookups,
 * additions and encoding on one instance do not interleave.
 */
package com.ellevio.lib.module.barcode.ssi.param;

import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.module.barcode.ssi.type.AustraliaPostFormat;
import com.ellevio.lib.module.barcode.ssi.type.AztecInverse;
import com.ellevio.lib.module.barcode.ssi.type.BooklandISBNFormat;
import com.ellevio.lib.module.barcode.ssi.type.CodabarStartStopCharactersDetection;
import com.ellevio.lib.module.barcode.ssi.type.Code11CheckDigitVerification;
import com.ellevio.lib.module.barcode.ssi.type.CompositeBeepMode;
import com.ellevio.lib.module.barcode.ssi.type.CouponReport;
import com.ellevio.lib.module.barcode.ssi.type.DataMatrixInverse;
import com.ellevio.lib.module.barcode.ssi.type.DecodeMirrorImages;
import com.ellevio.lib.module.barcode.ssi.type.DecodeUpcEanJanSupplementals;
import com.ellevio.lib.module.barcode.ssi.type.GS1DataBarLimitedSecurityLevel;
import com.ellevio.lib.module.barcode.ssi.type.HanXinInverse;
import com.ellevio.lib.module.barcode.ssi.type.I2of5CheckDigitVerification;
import com.ellevio.lib.module.barcode.ssi.type.ISBTConcatenation;
import com.ellevio.lib.module.barcode.ssi.type.IntercharacterGapSize;
import com.ellevio.lib.module.barcode.ssi.type.Inverse1D;
import com.ellevio.lib.module.barcode.ssi.type.MSICheckDigitAlgorithm;
import com.ellevio.lib.module.barcode.ssi.type.MSICheckDigits;
import com.ellevio.lib.module.barcode.ssi.type.Preamble;
import com.ellevio.lib.module.barcode.ssi.type.QRInverse;
import com.ellevio.lib.module.barcode.ssi.type.QuietZoneLevel1D;
import com.ellevio.lib.module.barcode.ssi.type.RedundancyLevel;
import com.ellevio.lib.module.barcode.ssi.type.SecurityLevel;
import com.ellevio.lib.module.barcode.ssi.type.UpcCompositeMode;
import com.ellevio.lib.module.barcode.ssi.type.UpcEanJanSupplementalAIMIDFormat;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.diagnotics.ATLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 *  2D Barcode Parameter Value List
 */
@SuppressWarnings("unused")
public class SSI2DParamValueList {

    //////////////////////////////////////////////////////////////////////////
    // Constants

    private static final String TAG = "SSI2DParamValueList";

    //////////////////////////////////////////////////////////////////////////
    // Members

    private ArrayList<SSI2DParamValue> values = new ArrayList<>();

    //////////////////////////////////////////////////////////////////////////
    // Constructor

    /**
     * Constructor
     */
    public SSI2DParamValueList() {
    }

    /**
     * Constructor
     *
     * @param value parameter value item
     */
    public SSI2DParamValueList( SSI2DParamValue value ) {
        super();
        // A null value is rejected by add, which logs an error, so the list starts empty instead
        // of the constructor failing.
        add(value);
    }

    /**
     * Constructor
     *
     * @param value parameter value item array
     */
    public SSI2DParamValueList( SSI2DParamValue[] value ) {
        super();
        // A null array leaves the list empty, while the elements of a non-null array are appended
        // as given, with no check of each element for null.
        add(value);
    }

    //////////////////////////////////////////////////////////////////////////
    // Methods

    /**
     * Parser parameters
     *
     * @param value  parameter value
     * @param length not used by the parser
     * @return the SSI2DParamValueList object
     * @throws ATException Exception
     */
    public static SSI2DParamValueList parseParams( byte[] value, int length ) throws ATException {
        // The result is built in a local list, so this static method needs no locking. An empty
        // array yields an empty list, and only a null array throws.
        SSI2DParamValueList list = new SSI2DParamValueList();

        // A null array is reported as ATException with InvalidParameter, after an error is logged.
        if (value != null) {
            int i = 0;
            SSI2DParamName name;

            while (i < value.length) {
                // Identifies the parameter whose command bytes start at offset i. A null result
                // means no known command begins at that offset.
                name = SSI2DParamName.valueOf(value, i);

                if (name != null) {
                    // Skips past the command bytes so that i points at the single value byte that
                    // follows them.
                    i += name.getCommand().length;

                    // Each handled case consumes exactly one value byte through value[i++]. The
                    // default case consumes none, so parsing resumes directly after the command
                    // bytes of a name this switch does not handle.
                    switch (name) {
                        case EAN_8_JAN_8_Extend:
                        case Check_ISBT_Table:
                        case Code128_Reduced_Quiet_Zone:
                        case Ignore_Code128_FNC4:
                        case Code39_Check_Digit_Verification:
                        case Code39_Buffering_Scan_Store:
                        case Code39_Reduced_Quiet_Zone:
                        case Convert_I2of5_to_EAN_13:
                        case I2of5_Reduced_Quiet_Zone:
                        case Transmit_MSI_Check_Digits:
                        case Matrix2of5_Check_Digit:
                        case Transmit_Matrix2of5_Check_Digit:
                        case Convert_GS1_DataBar_to_UPC_EAN:
                        case GS1_128_Emulation_Mode_for_UCC_EAN_Composite_Codes:
                            // Flag parameter. Bytes 0x01 to 0x7F give true. Because Java bytes are
                            // signed, 0x00 and 0x80 to 0xFF give false. For example, 0x01 gives
                            // true and 0xFF, which is -1, gives false.
                            list.add(name, value[i++] > 0);
                            break;

                        case Code128_Emulation:
                        case UPC_Reduced_Quiet_Zone:
                        case Transmit_UPC_A_Check_Digit:
                        case Transmit_UPC_E_Check_Digit:
                        case Transmit_UPC_E1_Check_Digit:
                        case Convert_UPC_E_to_UPC_A:
                        case Convert_UPC_E1_to_UPC_A:
                        case Code32_Prefix:
                        case Transmit_Code39_Check_Digit:
                        case Code39_Full_Ascii_Conversion:
                        case Transmit_Code_11_Check_Digits:
                        case Transmit_I2of5_Check_Digit:
                        case CLSI_Editing:
                        case NOTIS_Editing:
                        case Transmit_US_Postal_Check_Digit:
                        case Transmit_UK_Postal_Check_Digit:
                            // Uses the same flag decoding as the group above. getBytes keeps the
                            // same two groups, each with the same members.
                            list.add(name, value[i++] > 0);
                            break;

                        case UPC_A_Preamble:
                        case UPC_E_Preamble:
                        case UPC_E1_Preamble:
                            // The three preamble names share one enum type. If any valueOf here
                            // returns null, add rejects the pair and the entry is dropped,
                            // although its byte has already been consumed.
                            list.add(name, Preamble.valueOf(value[i++]));
                            break;

                        case Coupon_Report:
                            list.add(name, CouponReport.valueOf(value[i++]));
                            break;

                        case ISBT_Concatenation:
                            list.add(name, ISBTConcatenation.valueOf(value[i++]));
                            break;

                        case Code11_Check_Digit_Verification:
                            list.add(name, Code11CheckDigitVerification.valueOf(value[i++]));
                            break;

                        case I2of5_Check_Digit_Verification:
                            list.add(name, I2of5CheckDigitVerification.valueOf(value[i++]));
                            break;

                        case Codabar_Upper_Lower_Start_Stop_Characters_Dectection:
                            list.add(name, CodabarStartStopCharactersDetection.valueOf(value[i++]));
                            break;

                        case MSI_Check_Digits:
                            list.add(name, MSICheckDigits.valueOf(value[i++]));
                            break;
                            
                        case MSI_Check_Digit_Algorithm:
                            list.add(name, MSICheckDigitAlgorithm.valueOf(value[i++]));
							break;

                        case Inverse_1D:
                            list.add(name, Inverse1D.valueOf(value[i++]));
                            break;

                        case Decode_UPC_EAN_JAN_Supplemental_Redundancy:
                        case Set_Length_1_Code128:
                        case Set_Length_2_Code128:
                        case ISBT_Concatenation_Redundancy:
                        case Set_Length_1_Code39:
                        case Set_Length_2_Code39:
                        case Set_Length_1_Code93:
                        case Set_Lenght_2_Code93:
                        case Set_Length_1_Code11:
                        case Set_Length_2_Code11:
                        case Set_Length_1_I2of5:
                        case Set_Length_2_I2of5:
                        case Set_Length_1_D2of5:
                        case Set_Length_2_D2of5:
                        case Set_Length_1_Codabar:
                        case Set_Length_2_Codabar:
                        case Set_Length_1_MSI:
                        case Set_Length_2_MSI:
                        case Set_Length_1_Matrix2of5:
                        case Set_Length_2_Matrix2of5:
                            // Lengths and redundancy counts are read as unsigned values. Masking
                            // with 0xFF turns byte 0xC8 (-56) into Integer 200, so every value
                            // from 0 to 255 is kept, and getBytes writes the same low byte back.
                            list.add(name, value[i++] & 0xFF);
                            break;

                        case Decode_UPC_EAN_JAN_Supplementals:
                            list.add(name, DecodeUpcEanJanSupplementals.valueOf(value[i++]));
                            break;

                        case Bookland_ISBN_Format:
                            list.add(name, BooklandISBNFormat.valueOf(value[i++]));
                            break;

                        case Decode_UPC_EAN_JAN_Supplemental_AIM_ID:
                            list.add(name, UpcEanJanSupplementalAIMIDFormat.valueOf(value[i++]));
                            break;

                        case GS1_DataBar_Limited_Security_Level:
                            list.add(name, GS1DataBarLimitedSecurityLevel.valueOf(value[i++]));
                            break;

                        case UPC_Composite_Mode:
                            list.add(name, UpcCompositeMode.valueOf(value[i++]));
                            break;

                        case Composite_Beep_Mode:
                            list.add(name, CompositeBeepMode.valueOf(value[i++]));
                            break;

                        case Data_Matrix_Inverse:
                            list.add(name, DataMatrixInverse.valueOf(value[i++]));
                            break;

                        case Decode_Mirror_Images:
                            list.add(name, DecodeMirrorImages.valueOf(value[i++]));
                            break;

                        case QR_Inverse:
                            list.add(name, QRInverse.valueOf(value[i++]));
                            break;

                        case Aztec_Inverse:
                            list.add(name, AztecInverse.valueOf(value[i++]));
                            break;

                        case HanXin_Inverse:
                            list.add(name, HanXinInverse.valueOf(value[i++]));
                            break;

                        case Redundancy_Level:
                            list.add(name, RedundancyLevel.valueOf(value[i++]));
                            break;

                        case Security_Level:
                            list.add(name, SecurityLevel.valueOf(value[i++]));
                            break;

                        case Quiet_Zone_Level_1D:
                            list.add(name, QuietZoneLevel1D.valueOf(value[i++]));
                            break;

                        case Intercharacter_Gap_Size:
                            list.add(name, IntercharacterGapSize.valueOf(value[i++]));
                            break;
                            
                        case Australia_Post_Format:
                            list.add(name, AustraliaPostFormat.valueOf(value[i++]));
                            break;

                        default:
                            // The name was recognised but has no decoding here. It is logged and
                            // skipped without consuming a value byte.
                            ATLog.d(TAG, 2, "DEBUG. parseParams() - Unknown parameter ");
                            break;
                    }
                } else {
                    // No known command starts at this offset, so the loop advances one byte and
                    // tries again. This continues until a byte that begins a known command is
                    // reached.
                    i++;
                }
            }
        } else {
            ATLog.e(TAG, "ERROR. parseParams() - Invalid parameter");
            throw new ATException(ResultCode.InvalidParameter);
        }

        // Returned even when no known parameter was found, in which case the list is empty.
        return list;
    }

    /**
     * Gets the count of parameter
     *
     * @return the count of parameter
     */
    public synchronized int getCount() {
        // Counts every stored entry, including repeated names, because add never checks for
        // duplicates.
        return values.size();
    }

    /**
     * Adds the 2D barcode parameter item
     *
     * @param item the 2D barcode parameter
     * @return the true or false
     */
    public synchronized boolean add( SSI2DParamValue item ) {
        // ArrayList.add always returns true, so this returns true for any non-null item and false
        // only for null.
        if (item != null) {
            return values.add(item);
        }

        // A null item is logged and ignored instead of throwing, and the list is left unchanged.
        ATLog.e(TAG, "ERROR. add(item) - Invalid parameter");
        return false;
    }

    /**
     * Adds the 2D barcode parameter item array
     *
     * @param items the 2D barcode parameter array
     * @return the true or false
     */
    public synchronized boolean add( SSI2DParamValue[] items ) {
        // Starts as true and is ANDed with each ArrayList.add result. Those results are always
        // true, so any non-null array returns true, including an empty one.
        boolean result = true;

        if (items != null) {
            for (SSI2DParamValue item : items) {
                result &= values.add(item);
            }
            return result;
        }

        ATLog.e(TAG, "ERROR. add(item) - Invalid parameter");
        return false;
    }

    /**
     * Adds the 2D barcode parameter item
     *
     * @param name  the parameter name
     * @param value the parameter value
     * @return the true or false
     */
    public synchronized boolean add( SSI2DParamName name, Object value ) {
        // Wraps the pair in a new SSI2DParamValue. Names are not checked for duplicates, so the
        // same name can appear more than once. parseParams relies on this method to drop null
        // decoded values.
        if (name != null && value != null) {
            return values.add(new SSI2DParamValue(name, value));
        }

        ATLog.e(TAG, "ERROR. add(name,value) - Invalid parameter");
        return false;
    }

    /**
     * Gets the 2D barcode parameter item with the given name
     *
     * @param name the parameter name
     * @return the parameter object
     * @throws ATException Exception
     */
    public synchronized SSI2DParamValue getAt( SSI2DParamName name ) throws ATException {
        if (name != null) {
            // Linear search in insertion order. When a name appears more than once, the first
            // entry added is returned.
            for (SSI2DParamValue item : this.values) {
                if (item.getName().equals(name)) {
                    return item;
                }
            }
            // A name that is absent gives NotFoundParameter, which callers can tell apart from the
            // InvalidParameter given for a null name.
            throw new ATException(ResultCode.NotFoundParameter);
        }

        ATLog.e(TAG, "ERROR. getAt() - Invalid parameter");
        throw new ATException(ResultCode.InvalidParameter);
    }

    /**
     * Gets the 2D barcode parameter item at index
     *
     * @param index the parameter index
     * @return the parameter object
     * @throws ATException Exception
     */
    public synchronized SSI2DParamValue get( int index ) throws ATException {
        // An out-of-range index is reported as ATException with InvalidParameter, instead of the
        // IndexOutOfBoundsException that ArrayList would throw. For a list of three entries, the
        // valid indexes are 0 to 2.
        if (index < 0 || index >= this.values.size()) {
            ATLog.e(TAG, "ERROR. get() - out of range !!");
            throw new ATException(ResultCode.InvalidParameter);
        }

        return this.values.get(index);
    }

    /**
     * Gets the 2D barcode parameter value at name
     *
     * @param name the parameter name
     * @return the parameter object
     * @throws ATException Exception
     */
    public synchronized Object getValueAt( SSI2DParamName name ) throws ATException {
        // Uses the same first-match search as getAt but returns only the stored value. Its type
        // depends on the name: a Boolean, an Integer or one of the enum types that parseParams
        // builds.
        if (name != null) {
            for (SSI2DParamValue item : this.values) {
                if (item.getName().equals(name)) {
                    return item.getValue();
                }
            }
            throw new ATException(ResultCode.NotFoundParameter);
        }

        ATLog.e(TAG, "ERROR. getValueAt() - Invalid parameter");
        throw new ATException(ResultCode.InvalidParameter);
    }

    /**
     * Gets the 2D barcode parameter value at index
     *
     * @param index the parameter index
     * @return the parameter object
     * @throws ATException Exception
     */
    public synchronized Object getValue( int index ) throws ATException {
        // Uses the same bounds rule as get, so an empty list rejects every index, including 0.
        if (index < 0 || index >= this.values.size()) {
            ATLog.e(TAG, "ERROR. get() - out of range !!");
            throw new ATException(ResultCode.InvalidParameter);
        }

        return this.values.get(index).getValue();
    }

    /**
     * Gets the byte array of parameter
     *
     * @param scannerId The identifier of scanner, only logged
     * @return The byte array of parameter
     * @throws ATException Exception
     */
    public synchronized byte[] getBytes( int scannerId ) throws ATException {
        // Collects the encoded bytes in memory. Each entry contributes its command bytes and then,
        // for handled names, one value byte.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // An empty list is treated as an error and throws InvalidParameter instead of returning an
        // empty array.
        if (this.values != null && this.values.size() != 0) {
            for (SSI2DParamValue item : this.values) {
                SSI2DParamName name = item.getName();

                try {
                    // OutputStream.write(byte[]) declares IOException, which is why it is caught
                    // here. If it fails, the whole entry is skipped, so no value byte is written
                    // without its command bytes.
                    stream.write(name.getCommand());
                } catch (IOException e) {
                    ATLog.e(TAG, "ERROR. getBytes() - Failed to write %s parameter name", name.toString());
                    continue;
                }

                // Each cast assumes the stored value has the type parseParams builds for this
                // name. For example, a Boolean stored under a length name throws
                // ClassCastException at its cast.
                switch (name) {
                    case EAN_8_JAN_8_Extend:
                    case Check_ISBT_Table:
                    case Code128_Reduced_Quiet_Zone:
                    case Ignore_Code128_FNC4:
                    case Code39_Check_Digit_Verification:
                    case Code39_Buffering_Scan_Store:
                    case Code39_Reduced_Quiet_Zone:
                    case Convert_I2of5_to_EAN_13:
                    case I2of5_Reduced_Quiet_Zone:
                    case Transmit_MSI_Check_Digits:
                    case Matrix2of5_Check_Digit:
                    case Transmit_Matrix2of5_Check_Digit:
                    case Convert_GS1_DataBar_to_UPC_EAN:
                    case GS1_128_Emulation_Mode_for_UCC_EAN_Composite_Codes:
                        // true is written as 0x01 and false as 0x00. This is the inverse of
                        // parseParams, which reads any byte from 0x01 to 0x7F as true.
                        stream.write((byte) ((boolean) item.getValue() ? 0x01 : 0x00));
                        break;

                    case Code128_Emulation:
                    case UPC_Reduced_Quiet_Zone:
                    case Transmit_UPC_A_Check_Digit:
                    case Transmit_UPC_E_Check_Digit:
                    case Transmit_UPC_E1_Check_Digit:
                    case Convert_UPC_E_to_UPC_A:
                    case Convert_UPC_E1_to_UPC_A:
                    case Code32_Prefix:
                    case Transmit_Code39_Check_Digit:
                    case Code39_Full_Ascii_Conversion:
                    case Transmit_Code_11_Check_Digits:
                    case Transmit_I2of5_Check_Digit:
                    case CLSI_Editing:
                    case NOTIS_Editing:
                    case Transmit_US_Postal_Check_Digit:
                    case Transmit_UK_Postal_Check_Digit:
                        stream.write((byte) ((boolean) item.getValue() ? 0x01 : 0x00));
                        break;

                    case UPC_A_Preamble:
                    case UPC_E_Preamble:
                    case UPC_E1_Preamble:
                        // Enum values are written through getCode. The cast to byte keeps only the
                        // low eight bits of the code.
                        stream.write((byte) ((Preamble) item.getValue()).getCode());
						break;

                    case ISBT_Concatenation:
                        stream.write((byte) ((ISBTConcatenation) item.getValue()).getCode());
                        break;
                    case Coupon_Report:
                        stream.write((byte) ((CouponReport) item.getValue()).getCode());
                        break;
                    case Code11_Check_Digit_Verification:
                        stream.write((byte) ((Code11CheckDigitVerification) item.getValue()).getCode());
						break;
                    case I2of5_Check_Digit_Verification:
                        stream.write((byte) ((I2of5CheckDigitVerification) item.getValue()).getCode());
						break;
                    case Codabar_Upper_Lower_Start_Stop_Characters_Dectection:
                        stream.write((byte) ((CodabarStartStopCharactersDetection) item.getValue()).getCode());
						break;
                    case MSI_Check_Digits:
                        stream.write((byte) ((MSICheckDigits) item.getValue()).getCode());
						break;
                    case MSI_Check_Digit_Algorithm:
                        stream.write((byte) ((MSICheckDigitAlgorithm) item.getValue()).getCode());
						break;
                    case Inverse_1D:
                        stream.write((byte) ((Inverse1D) item.getValue()).getCode());
						break;
                    case Australia_Post_Format:
                        stream.write((byte) ((AustraliaPostFormat) item.getValue()).getCode());
						break;
						
                    case Decode_UPC_EAN_JAN_Supplemental_Redundancy:
                    case Set_Length_1_Code128:
                    case Set_Length_2_Code128:
                    case ISBT_Concatenation_Redundancy:
                    case Set_Length_1_Code39:
                    case Set_Length_2_Code39:
                    case Set_Length_1_Code93:
                    case Set_Lenght_2_Code93:
                    case Set_Length_1_Code11:
                    case Set_Length_2_Code11:
                    case Set_Length_1_I2of5:
                    case Set_Length_2_I2of5:
                    case Set_Length_1_D2of5:
                    case Set_Length_2_D2of5:
                    case Set_Length_1_Codabar:
                    case Set_Length_2_Codabar:
                    case Set_Length_1_MSI:
                    case Set_Length_2_MSI:
                    case Set_Length_1_Matrix2of5:
                    case Set_Length_2_Matrix2of5:
                        // The Integer is masked to its low byte, so 200 becomes 0xC8. A value
                        // above 255 wraps around: 300 & 0xFF gives 44 (0x2C).
                        stream.write((byte) ((int) item.getValue() & 0xFF));
                        break;

                    case Decode_UPC_EAN_JAN_Supplementals:
                        stream.write((byte) ((DecodeUpcEanJanSupplementals) item.getValue()).getCode());
                        break;
                    case Bookland_ISBN_Format:
                        stream.write((byte) ((BooklandISBNFormat) item.getValue()).getCode());
                        break;
                    case Decode_UPC_EAN_JAN_Supplemental_AIM_ID:
                        stream.write((byte) ((UpcEanJanSupplementalAIMIDFormat) item.getValue()).getCode());
                        break;
                    case GS1_DataBar_Limited_Security_Level:
                        stream.write((byte) ((GS1DataBarLimitedSecurityLevel) item.getValue()).getCode());
                        break;
                    case UPC_Composite_Mode:
                        stream.write((byte) ((UpcCompositeMode) item.getValue()).getCode());
                        break;
                    case Composite_Beep_Mode:
                        stream.write((byte) ((CompositeBeepMode) item.getValue()).getCode());
						break;
                    case Data_Matrix_Inverse:
                        stream.write((byte) ((DataMatrixInverse) item.getValue()).getCode());
						break;
                    case Decode_Mirror_Images:
                        stream.write((byte) ((DecodeMirrorImages) item.getValue()).getCode());
						break;
                    case QR_Inverse:
                        stream.write((byte) ((QRInverse) item.getValue()).getCode());
                        break;
                    case Aztec_Inverse:
                        stream.write((byte) ((AztecInverse) item.getValue()).getCode());
                        break;
                    case HanXin_Inverse:
                        stream.write((byte) ((HanXinInverse) item.getValue()).getCode());
                        break;
                    case Redundancy_Level:
                        stream.write((byte) ((RedundancyLevel) item.getValue()).getCode());
                        break;
                    case Security_Level:
                        stream.write((byte) ((SecurityLevel) item.getValue()).getCode());
                        break;
                    case Quiet_Zone_Level_1D:
                        stream.write((byte) ((QuietZoneLevel1D) item.getValue()).getCode());
                        break;
                    case Intercharacter_Gap_Size:
                        stream.write((byte) ((IntercharacterGapSize) item.getValue()).getCode());
                        break;
                    default:
                        // Names not handled here already had their command bytes written above,
                        // but they get no value byte.
                        ATLog.d(TAG, 2, "DEBUG. getBytes() - Unknown parameter name [%s] ", name.toString());
                        break;
                }
            }

            try {
                // A flush failure is turned into ATException with FailedParameter, so the caller
                // never receives a partial array.
                stream.flush();
            } catch (IOException e) {
                ATLog.e(TAG, "ERROR. getBytes() - Failed to flush parameter");
                throw new ATException(ResultCode.FailedParameter);
            }

            // The bytes are copied out before close, and a close failure still throws
            // FailedParameter after the array has been built.
            byte[] result = stream.toByteArray();

            try {
                stream.close();
            } catch (IOException e) {
                ATLog.e(TAG, "ERROR. getBytes() - Failed to close parameter");
                throw new ATException(ResultCode.FailedParameter);
            }

            // scannerId is used only in this log line and has no effect on the bytes produced.
            ATLog.i(TAG, 6, "INFO. getBytes(%d)", scannerId);
            return result;
        }

        ATLog.e(TAG, "ERROR. Parameter is null or zero !!!");
        throw new ATException(ResultCode.InvalidParameter);
    }

}
