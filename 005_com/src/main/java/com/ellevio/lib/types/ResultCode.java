package com.ellevio.lib.types;

public enum ResultCode implements IEnumType
{
    // Enum Members
    //
    NoError                     (0x0000, "No Error"),
    NotSupported                (0x0001, "Not Supported"),
    InvalidParameter            (0x0002, "Invalid Parameter"),
    InvalidResponse             (0x0003, "Invalid Response"),
    InvalidResponseIndex        (0x0004, "Invalid Response Index"),
    InvalidResponseExParam      (0x0005, "Invalid Response Extended Parameter"),
    InvalidResponseData         (0x0006, "Invalid Response Data"),
    InvalidModule               (0x0007, "Invalid Module"),
    OutOfRange                  (0x0008, "Out Of Range"),
    InOperation                 (0x0009, "In Operation"),
    NotFoundParameter           (0x000A, "Not Found Parameter"),
    FailedParameter             (0x000B, "Failed Parameter"),
    SendFail                    (0x000C, "Send Fail"),
    ConnectFail                 (0x000D, "Connect Fail"),
    ReceiveTimeout              (0x000E, "Receive Timeout"),
    InvalidSendPacket           (0x000F, "Invalid Send Packet"),
    InvalidReceivePacket        (0x0010, "Invalid Receive Packet"),
    NotSupportedKeyMode         (0x0011, "Not Supported Key Mode"),
    NotSupportedVibrate         (0x0012, "Not Supported Vibrate"),
    NotSupportedBarcodeMode     (0x0013, "Not Supported Barcode Mode");


    // Class Member Constants
    //
    private final static ResultCode[]       VALUES = values();


    // Instance Member Variable Declarations
    //
    private final int                       code;
    private final String                    description;


    ResultCode(int value, String description)
    {
        this.code = value;
        this.description = description;
    }

    // A code that the reader sends and that is not listed here is an invalid response.
    public static ResultCode valueOf(int value)
    {
        for (ResultCode type : VALUES)
        {
            if (type.getCode() == value)
            {
                return type;
            }
        }

        return ResultCode.InvalidResponse;
    }


    // Interface Method Declarations
    //
    @Override
    public int getCode() { return code; }

    public String getMessage() { return description; }

    @Override
    public String toString() { return description; }
}
