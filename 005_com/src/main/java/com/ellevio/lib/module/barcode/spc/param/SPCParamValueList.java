/*
 * Holds an ordered list of SPCParamValue entries and converts it to and from semicolon-separated
 * parameter text. parseParams turns a response string into a new list, mapping each segment's
 * numeric code to a Boolean, an Integer or one of the spc.type enums, depending on its
 * SPCParamName. getCommand walks the list and does the reverse, writing each name's command text
 * followed by the value's numeric code. The two switch statements must agree: a name given one
 * value kind when parsing must get the same kind when building, or the casts in getCommand fail at
 * runtime. Every instance method is synchronized on this object, so additions, lookups and command
 * building from different threads don't interleave.
 */
package com.ellevio.lib.module.barcode.spc.param;

import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.module.barcode.spc.type.AustralianPostInterpretation;
import com.ellevio.lib.module.barcode.spc.type.CheckDigit;
import com.ellevio.lib.module.barcode.spc.type.CodabarCheckCharacter;
import com.ellevio.lib.module.barcode.spc.type.CodabarConcatenation;
import com.ellevio.lib.module.barcode.spc.type.Code11CheckDigitsRequired;
import com.ellevio.lib.module.barcode.spc.type.Code39CheckCharacter;
import com.ellevio.lib.module.barcode.spc.type.CodePages;
import com.ellevio.lib.module.barcode.spc.type.GS1Emulation;
import com.ellevio.lib.module.barcode.spc.type.MSICheckCharacter;
import com.ellevio.lib.module.barcode.spc.type.ResponseType;
import com.ellevio.lib.module.barcode.spc.type.UPCAEAN13ExtendedCouponCode;
import com.ellevio.lib.module.barcode.spc.type.VideoReverse;
import com.ellevio.lib.module.barcode.types.BarcodePostType;
import com.ellevio.lib.types.ResultCode;
import com.ellevio.lib.util.diagnotics.ATLog;

import java.util.ArrayList;
import java.util.Iterator;

public class SPCParamValueList {

    private static final String TAG = "SPCParamValueList";

    /**
     * Kept in insertion order, and duplicate names are allowed; the name lookups return the first
     * matching entry.
     */
    private ArrayList<SPCParamValue> values;

    public SPCParamValueList() {
        values = new ArrayList<>();
    }

    /**
     * A null item is rejected by add(SPCParamValue) and leaves the list empty instead of throwing.
     */
    public SPCParamValueList(SPCParamValue item) {
        values = new ArrayList<>();
        add(item);
    }

    /**
     * A null array is rejected by add(SPCParamValue[]) and leaves the list empty; otherwise the
     * elements are appended in array order.
     */
    public SPCParamValueList(SPCParamValue[] items) {
        values = new ArrayList<>();
        add(items);
    }

    /**
     * Builds a fresh list from a response, so it needs no lock. Segments whose name
     * SPCParamName.valueOf cannot recognise are skipped. The code is taken from index 6 up to, but
     * not including, the last character, and that last character is the response type. length
     * appears only in the log line. A null or empty response throws ATException with
     * InvalidParameter.
     */
    public static SPCParamValueList parseParams(String response, int length) throws ATException {

        SPCParamValueList result = new SPCParamValueList();

        if (response == null || response.isEmpty()) {
            ATLog.e(TAG, "ERROR. parseParams() - Invalid parameter");
            throw new ATException(ResultCode.InvalidParameter);
        }

        SPCParamName name;
        // Not reset per parameter: an unknown name keeps the previous value
        Object value = null;

        ATLog.i(TAG, 6, "INFO. parseParams(%s, %d)", response, length);

        // Spliting all paramter by separator(';')
        String[] params = response.split(";");
        // String.split drops trailing empty strings, so a trailing ';' adds no segment, but an
        // empty segment between two separators still reaches the name check.
        for( String param : params ) {

            // Checking paramter name
            try {
                // The ATException for an unknown name is caught so that one unrecognised segment
                // doesn't stop the rest of the response from being parsed.
                name = SPCParamName.valueOf(param, 0);
            } catch( ATException mp ) {
                continue;
            }

            // Get a response type
            ResponseType type = ResponseType.valueOf(param.charAt(param.length() - 1));

            // Get a paramter value string
            String code = param.substring(6, param.length() - 1);
            // Example: for an 8-character segment the code is substring(6, 7), a single digit. A
            // 7-character segment gives an empty code, and any non-digit code makes parseInt throw
            // NumberFormatException, which isn't caught here and ends the whole parse.
            int c = Integer.parseInt(code);

            ATLog.d(TAG, 2, "DEBUG. getCommand() - name [%s] ", name.toString());
            // The value's Java type follows the name: on/off settings become Boolean, selector
            // settings become their enum looked up by the numeric code, and message-length limits
            // stay Integer.
            switch(name) {

                case CodabarStartStopCharacters:
                case Code39StartStopCharacters:
                case Code39Append:
                case Code39FullASCII:
                case Code93Append:
                case ISBT128Concatenation:
                case Code128Append:
                case UPCACheckDigit:
                case UPCANumberSystem:
                case UPCAAddenda2Digit:
                case UPCAAddenda5Digit:
                case UPCAAddendaRequired:
                case UPCAAddendaSeparator:
                case CouponGS1DataBarOutput:
                case UPCE0Expand:
                case UPCE0AddendaRequired:
                case UPCE0AddendaSeparator:
                case UPCE0CheckDigit:
                case UPCE0LeadingZero:
                case UPCE0Addenda2Digit:
                case UPCE0Addenda5Digit:
                case ConvertUPCAtoEAN13:
                case EANJAN13CheckDigit:
                case EANJAN13Addenda2Digit:
                case EANJAN13Addenda5Digit:
                case EANJAN13AddendaRequired:
                case EANJAN13AddendaSeparator:
                case ISBNTranslate:
                case EANJAN8CheckDigit:
                case EANJAN8Addenda2Digit:
                case EANJAN8Addenda5Digit:
                case EANJAN8AddendaRequired:
                case EANJAN8AddendaSeparator:
                case GS1CompositeCodes:
                case UPCEANVersion:
                case QRCodeAppend:
                case AztecAppend:
                case PlanetCodeCheckDigit:
                case PostnetCheckDigit:
                case KoreaPostCheckDigit:
                    // Only a code of exactly 1 means true. For example, 0 gives false, and so does
                    // 2 or any other number.
                    value = (c == 1);
                    break;

                case Code39CodePage:
                case Code93CodePage:
                case Code128CodePage:
                case QRCodePage:
                case DataMatrixCodePage:
                case AztecCodePage:
                    // All six code-page names share the CodePages enum.
                    value = CodePages.valueOf( c );
                    break;

                case CodabarCheckCharacter:
                    value = CodabarCheckCharacter.valueOf( c );
                    break;

                case CodabarConcatenation:
                    value = CodabarConcatenation.valueOf( c );
                    break;

                case Code39CheckCharacter:
                    value = Code39CheckCharacter.valueOf( c );
                    break;

                case I2of5CheckDigit:
                case NEC2of5CheckDigit:
                    // I2of5 and NEC2of5 share the CheckDigit enum.
                    value = CheckDigit.valueOf( c );
                    break;

                case AustralianPostInterpretation:
                    value = AustralianPostInterpretation.valueOf( c );
                    break;

                case Code11CheckDigitsRequired:
                    value = Code11CheckDigitsRequired.valueOf( c );
                    break;

                case UPCAEAN13ExtendedCouponCode:
                    value = UPCAEAN13ExtendedCouponCode.valueOf( c );
                    break;

                case MSICheckCharacter:
                    value = MSICheckCharacter.valueOf( c );
                    break;

                case GS1Emulation:
                    value = GS1Emulation.valueOf( c );
                    break;

                case PostalCodes2D:
                    // This name maps to BarcodePostType from the types package rather than an
                    // spc.type enum, and getCommand casts it back to that same type.
                    value = BarcodePostType.valueOf( c );
                    break;

                case VideoReverse:
                    value = VideoReverse.valueOf( c );
                    break;

                case CodabarMessageLengthMin:
                case CodabarMessageLengthMax:
                case Code39MessageLengthMin:
                case Code39MessageLengthMax:
                case I2of5MessageLengthMin:
                case I2of5MessageLengthMax:
                case NEC2of5MessageLengthMin:
                case NEC2of5MessageLengthMax:
                case Code93MessageLengthMin:
                case Code93MessageLengthMax:
                case Straight2of5IndustrialMessageLengthMin:
                case Straight2of5IndustrialMessageLengthMax:
                case Straight2of5IATAMessageLengthMax:
                case Straight2of5IATAMessageLengthMin:
                case Matrix2of5MessageLengthMin:
                case Matrix2of5MessageLengthMax:
                case Code11MessageLengthMin:
                case Code11MessageLengthMax:
                case Code128MessageLengthMin:
                case Code128MessageLengthMax:
                case GS1128MessageLengthMin:
                case GS1128MessageLengthMax:
                case MSIMessageLengthMin:
                case MSIMessageLengthMax:
                case GS1DataBarExpandedMessageLengthMin:
                case GS1DataBarExpandedMessageLengthMax:
                case CodablockAMessageLengthMin:
                case CodablockAMessageLengthMax:
                case CodablockFMessageLengthMin:
                case CodablockFMessageLengthMax:
                case PDF417MessageLengthMin:
                case PDF417MessageLengthMax:
                case MicroPDF417MessageLengthMin:
                case MicroPDF417MessageLengthMax:
                case GS1CompositeCodeMessageLengthMin:
                case GS1CompositeCodeMessageLengthMax:
                case QRCodeMessageLengthMin:
                case QRCodeMessageLengthMax:
                case DataMatrixMessageLengthMin:
                case DataMatrixMessageLengthMax:
                case MaxiCodeMessageLengthMin:
                case MaxiCodeMessageLengthMax:
                case AztecCodeMessageLengthMin:
                case AztecCodeMessageLengthMax:
                case HanXinCodeMessageLengthMin:
                case HanXinCodeMessageLengthMax:
                case ChinaPostMessageLengthMin:
                case ChinaPostMessageLengthMax:
                case KoreaPostMessageLengthMin:
                case KoreaPostMessageLengthMax:
                    // Stored as an autoboxed Integer, which getCommand later unboxes through a
                    // cast.
                    value = c;
                    ATLog.d(TAG, 2, "DEBUG. getCommand() - code [%d] ", c);
                    break;

                default:
                    // A recognised name with no case here still gets an entry below. getCommand
                    // also has no case for such a name and writes only its command text.
                    ATLog.d(TAG, 2, "DEBUG. getCommand() - Unknown parameter name [%s] ", name.toString());
                    break;

            }

            // The parsed response type is stored with each entry, but getCommand doesn't write it
            // back out.
            result.add(new SPCParamValue(name, value, type));


        }

        return result;

    }

    /**
     * Returns the size at call time. A loop of get(index) calls sees a stable list only if the
     * caller holds this object's lock across the whole loop.
     */
    public synchronized int getCount() {
        return values.size();
    }



    /**
     * Rejects null by logging and returning false instead of throwing. Otherwise it appends to the
     * end and returns ArrayList.add's result, which is always true.
     */
    public synchronized boolean add(SPCParamValue value) {
        if( value == null ) {
            ATLog.e(TAG, "ERROR. add(item) - Invalid parameter");
            return false;
        }
        return values.add( value );
    }

    /**
     * ArrayList.add returns true for every element, so the result is true for any non-null array,
     * including an empty one.
     */
    public synchronized boolean add(SPCParamValue[] items) {
        if( items == null ) {
            ATLog.e(TAG, "ERROR. add(item) - Invalid parameter");
            return false;
        }
        boolean result = true;
        for( SPCParamValue item : items ) {
            result &= values.add( item );
        }
        return result;
    }

    /**
     * Linear search by name; with duplicate names the first-added entry wins. A null id throws
     * InvalidParameter, and a name with no entry throws NotFoundParameter.
     */
    public synchronized SPCParamValue getAt(SPCParamName id) throws ATException {
        if (id == null) {
            ATLog.e(TAG, "ERROR. getAt() - Invalid parameter");
            throw new ATException(ResultCode.InvalidParameter);
        } else {
            for (SPCParamValue value : values) {
                if (value.getName().equals(id)) {
                    return value;
                }
            }
            throw new ATException( ResultCode.NotFoundParameter );
        }
    }

    /**
     * An out-of-range index, which includes any index on an empty list, is reported as ATException
     * with InvalidParameter rather than IndexOutOfBoundsException.
     */
    public synchronized SPCParamValue get(int index) throws ATException {
        if( index < 0 || index >= values.size() ) {
            ATLog.e(TAG, "ERROR. get() - out of range !!");
            throw new ATException( ResultCode.InvalidParameter );
        }

        return values.get( index );
    }

    /**
     * Uses the same search and exceptions as getAt but returns only the stored value. That value
     * is a Boolean, an Integer or an enum, depending on the name's case in parseParams.
     */
    public synchronized Object getValueAt(SPCParamName id) throws ATException {
        if (id == null) {
            ATLog.e(TAG, "ERROR. getAt() - Invalid parameter");
            throw new ATException(ResultCode.InvalidParameter);
        } else {
            for (SPCParamValue value : values) {
                if (value.getName().equals(id)) {
                    return value.getValue();
                }
            }
            throw new ATException( ResultCode.NotFoundParameter );
        }
    }

    /**
     * Index form of getValueAt, with the same range check as get.
     */
    public synchronized Object getValue(int index) throws ATException {
        if( index < 0 || index >= values.size() ) {
            ATLog.e(TAG, "ERROR. get() - out of range !!");
            throw new ATException( ResultCode.InvalidParameter );
        }

        return values.get( index ).getValue();
    }

    /**
     * Builds one string from all entries in list order. For example, two entries give the first
     * name's command text and code, then ';', then the second's command text and code. Booleans
     * become 1 or 0, enums become their getCode() in decimal, and integers are written in decimal.
     */
    public synchronized String getCommand(int channel) throws ATException {

        StringBuilder temp = new StringBuilder();
        SPCParamName name;

        // An empty list throws InvalidParameter instead of returning an empty string.
        if (values == null || values.size() == 0) {
            ATLog.e(TAG, "ERROR. Parameter is null or zero !!!");
            throw new ATException(ResultCode.InvalidParameter);
        }

        Iterator it = values.iterator();
        while( it.hasNext() ) {

            SPCParamValue param = ( SPCParamValue ) it.next();
            // The separator goes before every entry except the first, so n entries produce n-1
            // semicolons and none at the end.
            if( temp.length() > 0 )
                temp.append(";");

            name = param.getName();
            // The command text comes first, then the value digits. This mirrors the segment layout
            // parseParams reads, but without the trailing response-type character.
            temp.append(name.getCommand());

            switch(name) {

                case CodabarStartStopCharacters:
                case Code39StartStopCharacters:
                case Code39Append:
                case Code39FullASCII:
                case Code93Append:
                case ISBT128Concatenation:
                case Code128Append:
                case UPCACheckDigit:
                case UPCANumberSystem:
                case UPCAAddenda2Digit:
                case UPCAAddenda5Digit:
                case UPCAAddendaRequired:
                case UPCAAddendaSeparator:
                case CouponGS1DataBarOutput:
                case UPCE0Expand:
                case UPCE0AddendaRequired:
                case UPCE0AddendaSeparator:
                case UPCE0CheckDigit:
                case UPCE0LeadingZero:
                case UPCE0Addenda2Digit:
                case UPCE0Addenda5Digit:
                case ConvertUPCAtoEAN13:
                case EANJAN13CheckDigit:
                case EANJAN13Addenda2Digit:
                case EANJAN13Addenda5Digit:
                case EANJAN13AddendaRequired:
                case EANJAN13AddendaSeparator:
                case ISBNTranslate:
                case EANJAN8CheckDigit:
                case EANJAN8Addenda2Digit:
                case EANJAN8Addenda5Digit:
                case EANJAN8AddendaRequired:
                case EANJAN8AddendaSeparator:
                case GS1CompositeCodes:
                case UPCEANVersion:
                case QRCodeAppend:
                case AztecAppend:
                case PlanetCodeCheckDigit:
                case PostnetCheckDigit:
                case KoreaPostCheckDigit:
                    // The value must be a Boolean here. A null value fails on unboxing and any
                    // other type fails on the cast, both as unchecked exceptions that leave the
                    // command unbuilt.
                    temp.append( (Boolean) param.getValue() ? "1" : "0");
                    break;

                case Code39CodePage:
                case Code93CodePage:
                case Code128CodePage:
                case QRCodePage:
                case DataMatrixCodePage:
                case AztecCodePage:
                    // Each enum case writes getCode() in decimal. The stored value must be the
                    // enum type that the same name gets in parseParams, or the cast throws
                    // ClassCastException.
                    temp.append( Integer.toString(((CodePages) param.getValue()).getCode()) );
                    break;

                case CodabarCheckCharacter:
                    temp.append( Integer.toString(((CodabarCheckCharacter) param.getValue()).getCode()) );
                    break;

                case CodabarConcatenation:
                    temp.append( Integer.toString(((CodabarConcatenation) param.getValue()).getCode()) );
                    break;

                case Code39CheckCharacter:
                    temp.append( Integer.toString(((Code39CheckCharacter) param.getValue()).getCode()) );
                    break;

                case I2of5CheckDigit:
                case NEC2of5CheckDigit:
                    temp.append( Integer.toString(((CheckDigit) param.getValue()).getCode()) );
                    break;

                case AustralianPostInterpretation:
                    temp.append( Integer.toString(((AustralianPostInterpretation) param.getValue()).getCode()) );
                    break;

                case Code11CheckDigitsRequired:
                    temp.append( Integer.toString(((Code11CheckDigitsRequired) param.getValue()).getCode()) );
                    break;

                case UPCAEAN13ExtendedCouponCode:
                    temp.append( Integer.toString(((UPCAEAN13ExtendedCouponCode) param.getValue()).getCode()) );
                    break;

                case MSICheckCharacter:
                    temp.append( Integer.toString(((MSICheckCharacter) param.getValue()).getCode()) );
                    break;

                case GS1Emulation:
                    temp.append( Integer.toString(((GS1Emulation) param.getValue()).getCode()) );
                    break;

                case PostalCodes2D:
                    // The cast here must match the BarcodePostType that parseParams stores for
                    // PostalCodes2D.
                    temp.append( Integer.toString(((BarcodePostType) param.getValue()).getCode()) );
                    break;

                case VideoReverse:
                    temp.append( Integer.toString(((VideoReverse) param.getValue()).getCode()) );
                    break;

                case CodabarMessageLengthMin:
                case CodabarMessageLengthMax:
                case Code39MessageLengthMin:
                case Code39MessageLengthMax:
                case I2of5MessageLengthMin:
                case I2of5MessageLengthMax:
                case NEC2of5MessageLengthMin:
                case NEC2of5MessageLengthMax:
                case Code93MessageLengthMin:
                case Code93MessageLengthMax:
                case Straight2of5IndustrialMessageLengthMin:
                case Straight2of5IndustrialMessageLengthMax:
                case Straight2of5IATAMessageLengthMax:
                case Straight2of5IATAMessageLengthMin:
                case Matrix2of5MessageLengthMin:
                case Matrix2of5MessageLengthMax:
                case Code11MessageLengthMin:
                case Code11MessageLengthMax:
                case Code128MessageLengthMin:
                case Code128MessageLengthMax:
                case GS1128MessageLengthMin:
                case GS1128MessageLengthMax:
                case MSIMessageLengthMin:
                case MSIMessageLengthMax:
                case GS1DataBarExpandedMessageLengthMin:
                case GS1DataBarExpandedMessageLengthMax:
                case CodablockAMessageLengthMin:
                case CodablockAMessageLengthMax:
                case CodablockFMessageLengthMin:
                case CodablockFMessageLengthMax:
                case PDF417MessageLengthMin:
                case PDF417MessageLengthMax:
                case MicroPDF417MessageLengthMin:
                case MicroPDF417MessageLengthMax:
                case GS1CompositeCodeMessageLengthMin:
                case GS1CompositeCodeMessageLengthMax:
                case QRCodeMessageLengthMin:
                case QRCodeMessageLengthMax:
                case DataMatrixMessageLengthMin:
                case DataMatrixMessageLengthMax:
                case MaxiCodeMessageLengthMin:
                case MaxiCodeMessageLengthMax:
                case AztecCodeMessageLengthMin:
                case AztecCodeMessageLengthMax:
                case HanXinCodeMessageLengthMin:
                case HanXinCodeMessageLengthMax:
                case ChinaPostMessageLengthMin:
                case ChinaPostMessageLengthMax:
                case KoreaPostMessageLengthMin:
                case KoreaPostMessageLengthMax:
                    // Written in plain decimal with no padding or sign handling beyond
                    // Integer.toString; for example, 48 is written as 48 and -1 as -1.
                    temp.append( Integer.toString( (Integer) param.getValue() ) );
                    break;

                default:
                    // For unmatched names only the command text is appended, so that segment
                    // carries no value digits.
                    ATLog.d( TAG, 2, "DEBUG. getCommand() - Unknown parameter name [%s] ", name.toString());
                    break;

            }
        }

        // Returns the joined text for every entry; the list itself is left unchanged.
        return temp.toString();
    }

}
