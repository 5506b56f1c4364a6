package com.ellevio.lib.module.barcode.spc.param;

import com.ellevio.lib.diagnostics.ATException;
import com.ellevio.lib.types.ResultCode;

import java.util.Locale;

/**
 * The SPC engine's parameters. A parameter is sent and answered as its six-character command
 * followed by its value. The engine's own command table is not part of this code base, so each
 * name's command is "SPC" and its three-digit number in this list.
 */
public enum SPCParamName {
    CodabarStartStopCharacters,
    Code39StartStopCharacters,
    Code39Append,
    Code39FullASCII,
    Code93Append,
    ISBT128Concatenation,
    Code128Append,
    UPCACheckDigit,
    UPCANumberSystem,
    UPCAAddenda2Digit,
    UPCAAddenda5Digit,
    UPCAAddendaRequired,
    UPCAAddendaSeparator,
    CouponGS1DataBarOutput,
    UPCE0Expand,
    UPCE0AddendaRequired,
    UPCE0AddendaSeparator,
    UPCE0CheckDigit,
    UPCE0LeadingZero,
    UPCE0Addenda2Digit,
    UPCE0Addenda5Digit,
    ConvertUPCAtoEAN13,
    EANJAN13CheckDigit,
    EANJAN13Addenda2Digit,
    EANJAN13Addenda5Digit,
    EANJAN13AddendaRequired,
    EANJAN13AddendaSeparator,
    ISBNTranslate,
    EANJAN8CheckDigit,
    EANJAN8Addenda2Digit,
    EANJAN8Addenda5Digit,
    EANJAN8AddendaRequired,
    EANJAN8AddendaSeparator,
    GS1CompositeCodes,
    UPCEANVersion,
    QRCodeAppend,
    AztecAppend,
    PlanetCodeCheckDigit,
    PostnetCheckDigit,
    KoreaPostCheckDigit,
    Code39CodePage,
    Code93CodePage,
    Code128CodePage,
    QRCodePage,
    DataMatrixCodePage,
    AztecCodePage,
    CodabarCheckCharacter,
    CodabarConcatenation,
    Code39CheckCharacter,
    I2of5CheckDigit,
    NEC2of5CheckDigit,
    AustralianPostInterpretation,
    Code11CheckDigitsRequired,
    UPCAEAN13ExtendedCouponCode,
    MSICheckCharacter,
    GS1Emulation,
    PostalCodes2D,
    VideoReverse,
    CodabarMessageLengthMin,
    CodabarMessageLengthMax,
    Code39MessageLengthMin,
    Code39MessageLengthMax,
    I2of5MessageLengthMin,
    I2of5MessageLengthMax,
    NEC2of5MessageLengthMin,
    NEC2of5MessageLengthMax,
    Code93MessageLengthMin,
    Code93MessageLengthMax,
    Straight2of5IndustrialMessageLengthMin,
    Straight2of5IndustrialMessageLengthMax,
    Straight2of5IATAMessageLengthMax,
    Straight2of5IATAMessageLengthMin,
    Matrix2of5MessageLengthMin,
    Matrix2of5MessageLengthMax,
    Code11MessageLengthMin,
    Code11MessageLengthMax,
    Code128MessageLengthMin,
    Code128MessageLengthMax,
    GS1128MessageLengthMin,
    GS1128MessageLengthMax,
    MSIMessageLengthMin,
    MSIMessageLengthMax,
    GS1DataBarExpandedMessageLengthMin,
    GS1DataBarExpandedMessageLengthMax,
    CodablockAMessageLengthMin,
    CodablockAMessageLengthMax,
    CodablockFMessageLengthMin,
    CodablockFMessageLengthMax,
    PDF417MessageLengthMin,
    PDF417MessageLengthMax,
    MicroPDF417MessageLengthMin,
    MicroPDF417MessageLengthMax,
    GS1CompositeCodeMessageLengthMin,
    GS1CompositeCodeMessageLengthMax,
    QRCodeMessageLengthMin,
    QRCodeMessageLengthMax,
    DataMatrixMessageLengthMin,
    DataMatrixMessageLengthMax,
    MaxiCodeMessageLengthMin,
    MaxiCodeMessageLengthMax,
    AztecCodeMessageLengthMin,
    AztecCodeMessageLengthMax,
    HanXinCodeMessageLengthMin,
    HanXinCodeMessageLengthMax,
    ChinaPostMessageLengthMin,
    ChinaPostMessageLengthMax,
    KoreaPostMessageLengthMin,
    KoreaPostMessageLengthMax;

    private final String command;

    SPCParamName() {
        this.command = String.format(Locale.US, "SPC%03d", ordinal());
    }

    public String getCommand() {
        return command;
    }

    public static SPCParamName valueOf(String param, int offset) throws ATException {
        for (SPCParamName name : values()) {
            if (param.startsWith(name.command, offset)) {
                return name;
            }
        }
        throw new ATException(ResultCode.NotFoundParameter);
    }
}
