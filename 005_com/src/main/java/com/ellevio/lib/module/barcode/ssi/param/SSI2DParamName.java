package com.ellevio.lib.module.barcode.ssi.param;

/**
 * The SSI 2D engine's parameters. A parameter is sent and answered as its command bytes followed
 * by its value. The engine's own parameter numbers are not part of this code base, so each name's
 * command is one byte, its place in this list counted from 1.
 */
public enum SSI2DParamName {
    EAN_8_JAN_8_Extend,
    Check_ISBT_Table,
    Code128_Reduced_Quiet_Zone,
    Ignore_Code128_FNC4,
    Code39_Check_Digit_Verification,
    Code39_Buffering_Scan_Store,
    Code39_Reduced_Quiet_Zone,
    Convert_I2of5_to_EAN_13,
    I2of5_Reduced_Quiet_Zone,
    Transmit_MSI_Check_Digits,
    Matrix2of5_Check_Digit,
    Transmit_Matrix2of5_Check_Digit,
    Convert_GS1_DataBar_to_UPC_EAN,
    GS1_128_Emulation_Mode_for_UCC_EAN_Composite_Codes,
    Code128_Emulation,
    UPC_Reduced_Quiet_Zone,
    Transmit_UPC_A_Check_Digit,
    Transmit_UPC_E_Check_Digit,
    Transmit_UPC_E1_Check_Digit,
    Convert_UPC_E_to_UPC_A,
    Convert_UPC_E1_to_UPC_A,
    Code32_Prefix,
    Transmit_Code39_Check_Digit,
    Code39_Full_Ascii_Conversion,
    Transmit_Code_11_Check_Digits,
    Transmit_I2of5_Check_Digit,
    CLSI_Editing,
    NOTIS_Editing,
    Transmit_US_Postal_Check_Digit,
    Transmit_UK_Postal_Check_Digit,
    UPC_A_Preamble,
    UPC_E_Preamble,
    UPC_E1_Preamble,
    Coupon_Report,
    ISBT_Concatenation,
    Code11_Check_Digit_Verification,
    I2of5_Check_Digit_Verification,
    Codabar_Upper_Lower_Start_Stop_Characters_Dectection,
    MSI_Check_Digits,
    MSI_Check_Digit_Algorithm,
    Inverse_1D,
    Decode_UPC_EAN_JAN_Supplemental_Redundancy,
    Set_Length_1_Code128,
    Set_Length_2_Code128,
    ISBT_Concatenation_Redundancy,
    Set_Length_1_Code39,
    Set_Length_2_Code39,
    Set_Length_1_Code93,
    Set_Lenght_2_Code93,
    Set_Length_1_Code11,
    Set_Length_2_Code11,
    Set_Length_1_I2of5,
    Set_Length_2_I2of5,
    Set_Length_1_D2of5,
    Set_Length_2_D2of5,
    Set_Length_1_Codabar,
    Set_Length_2_Codabar,
    Set_Length_1_MSI,
    Set_Length_2_MSI,
    Set_Length_1_Matrix2of5,
    Set_Length_2_Matrix2of5,
    Decode_UPC_EAN_JAN_Supplementals,
    Bookland_ISBN_Format,
    Decode_UPC_EAN_JAN_Supplemental_AIM_ID,
    GS1_DataBar_Limited_Security_Level,
    UPC_Composite_Mode,
    Composite_Beep_Mode,
    Data_Matrix_Inverse,
    Decode_Mirror_Images,
    QR_Inverse,
    Aztec_Inverse,
    HanXin_Inverse,
    Redundancy_Level,
    Security_Level,
    Quiet_Zone_Level_1D,
    Intercharacter_Gap_Size,
    Australia_Post_Format;

    private final byte[] command;

    SSI2DParamName() {
        this.command = new byte[] { (byte) (ordinal() + 1) };
    }

    public byte[] getCommand() {
        return command;
    }

    // null when no name's command stands at offset
    public static SSI2DParamName valueOf(byte[] value, int offset) {
        for (SSI2DParamName name : values()) {
            byte[] command = name.command;
            if (offset + command.length > value.length) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < command.length && match; i++) {
                match = value[offset + i] == command[i];
            }
            if (match) {
                return name;
            }
        }
        return null;
    }
}
