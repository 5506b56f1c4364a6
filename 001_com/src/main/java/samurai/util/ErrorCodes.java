package samurai.util;

/**
 * Class <code>ErrorCodes</code> provides a uniform set of error codes that
 * are to be used in <samurai> packages.
 */
public class ErrorCodes {

	/**
	 * <code>CODE_0</code> is the error constant 0,
	 */
	public static final int CODE_0 = 0;

	/**
	 * <code>CODE_4096</code> is the error constant 4096,
	 * which is also the numeric value of the hexadecimal value "0x00001000".
	 */
	public static final int CODE_4096 = 0x00001000;

	/**
	 * <code>CODE_4097</code> is the error constant 4097,
	 * which is also the numeric value of the hexadecimal value "0x00001001".
	 */
	public static final int CODE_4097 = 0x00001001;

	/**
	 * <code>CODE_4098</code> is the error constant 4098,
	 * which is also the numeric value of the hexadecimal value "0x00001002".
	 */
	public static final int CODE_4098 = 0x00001002;

	/**
	 * <code>CODE_4099</code> is the error constant 4099,
	 * which is also the numeric value of the hexadecimal value "0x00001003".
	 */
	public static final int CODE_4099 = 0x00001003;

	/**
	 * <code>CODE_4100</code> is the error constant 4100,
	 * which is also the numeric value of the hexadecimal value "0x00001004".
	 */
	public static final int CODE_4100 = 0x00001004;

	/**
	 * <code>CODE_4101</code> is the error constant 4101,
	 * which is also the numeric value of the hexadecimal value "0x00001005".
	 */
	public static final int CODE_4101 = 0x00001005;

	/**
	 * <code>CODE_4102</code> is the error constant 4102,
	 * which is also the numeric value of the hexadecimal value "0x00001006".
	 */
	public static final int CODE_4102 = 0x00001006;

	/**
	 * <code>CODE_4103</code> is the error constant 4103,
	 * which is also the numeric value of the hexadecimal value "0x00001007".
	 */
	public static final int CODE_4103 = 0x00001007;

	/**
	 * <code>CODE_4104</code> is the error constant 4104,
	 * which is also the numeric value of the hexadecimal value "0x00001008".
	 */
	public static final int CODE_4104 = 0x00001008;

	/**
	 * <code>CODE_4105</code> is the error constant 4105,
	 * which is also the numeric value of the hexadecimal value "0x00001009".
	 */
	public static final int CODE_4105 = 0x00001009;

	/**
	 * <code>CODE_4106</code> is the error constant 4106,
	 * which is also the numeric value of the hexadecimal value "0x0000100A".
	 */
	public static final int CODE_4106 = 0x0000100A;

	/**
	 * <code>CODE_4107</code> is the error constant 4107,
	 * which is also the numeric value of the hexadecimal value "0x0000100B".
	 */
	public static final int CODE_4107 = 0x0000100B;

	/**
	 * <code>CODE_4108</code> is the error constant 4108,
	 * which is also the numeric value of the hexadecimal value "0x0000100C".
	 */
	public static final int CODE_4108 = 0x0000100C;

	/**
	 * <code>CODE_4109</code> is the error constant 4109,
	 * which is also the numeric value of the hexadecimal value "0x0000100D".
	 */
	public static final int CODE_4109 = 0x0000100D;

	/**
	 * <code>CODE_4110</code> is the error constant 4110,
	 * which is also the numeric value of the hexadecimal value "0x0000100E".
	 */
	public static final int CODE_4110 = 0x0000100E;

	/**
	 * <code>CODE_4111</code> is the error constant 4111,
	 * which is also the numeric value of the hexadecimal value "0x0000100F".
	 */
	public static final int CODE_4111 = 0x0000100F;

	/**
	 * <code>CODE_4112</code> is the error constant 4112,
	 * which is also the numeric value of the hexadecimal value "0x00001010".
	 */
	public static final int CODE_4112 = 0x00001010;

	/**
	 * <code>CODE_4113</code> is the error constant 4113,
	 * which is also the numeric value of the hexadecimal value "0x00001011".
	 */
	public static final int CODE_4113 = 0x00001011;

	/**
	 * <code>CODE_4114</code> is the error constant 4114,
	 * which is also the numeric value of the hexadecimal value "0x00001012".
	 */
	public static final int CODE_4114 = 0x00001012;

	/**
	 * <code>CODE_4115</code> is the error constant 4115,
	 * which is also the numeric value of the hexadecimal value "0x00001013".
	 */
	public static final int CODE_4115 = 0x00001013;

	/**
	 * <code>CODE_4116</code> is the error constant 4116,
	 * which is also the numeric value of the hexadecimal value "0x00001014".
	 */
	public static final int CODE_4116 = 0x00001014;

	/**
	 * <code>CODE_4117</code> is the error constant 4117,
	 * which is also the numeric value of the hexadecimal value "0x00001015".
	 */
	public static final int CODE_4117 = 0x00001015;

	/**
	 * <code>CODE_4118</code> is the error constant 4118,
	 * which is also the numeric value of the hexadecimal value "0x00001016".
	 */
	public static final int CODE_4118 = 0x00001016;

	/**
	 * <code>CODE_4119</code> is the error constant 4119,
	 * which is also the numeric value of the hexadecimal value "0x00001017".
	 */
	public static final int CODE_4119 = 0x00001017;

	/**
	 * <code>CODE_4120</code> is the error constant 4120,
	 * which is also the numeric value of the hexadecimal value "0x00001018".
	 */
	public static final int CODE_4120 = 0x00001018;

	/**
	 * <code>CODE_4121</code> is the error constant 4121,
	 * which is also the numeric value of the hexadecimal value "0x00001019".
	 */
	public static final int CODE_4121 = 0x00001019;

	/**
	 * <code>CODE_4122</code> is the error constant 4122,
	 * which is also the numeric value of the hexadecimal value "0x0000101A".
	 */
	public static final int CODE_4122 = 0x0000101A;

	/**
	 * <code>CODE_4123</code> is the error constant 4123,
	 * which is also the numeric value of the hexadecimal value "0x0000101B".
	 */
	public static final int CODE_4123 = 0x0000101B;

	/**
	 * <code>CODE_4124</code> is the error constant 4124,
	 * which is also the numeric value of the hexadecimal value "0x0000101C".
	 */
	public static final int CODE_4124 = 0x0000101C;

	/**
	 * <code>CODE_4125</code> is the error constant 4125,
	 * which is also the numeric value of the hexadecimal value "0x0000101D".
	 */
	public static final int CODE_4125 = 0x0000101D;

	/**
	 * <code>CODE_4126</code> is the error constant 4126,
	 * which is also the numeric value of the hexadecimal value "0x0000101E".
	 */
	public static final int CODE_4126 = 0x0000101E;

	/**
	 * <code>CODE_4127</code> is the error constant 4127,
	 * which is also the numeric value of the hexadecimal value "0x0000101F".
	 */
	public static final int CODE_4127 = 0x0000101F;

	/**
	 * <code>CODE_4128</code> is the error constant 4128,
	 * which is also the numeric value of the hexadecimal value "0x00001020".
	 */
	public static final int CODE_4128 = 0x00001020;

	/**
	 * <code>CODE_4129</code> is the error constant 4129,
	 * which is also the numeric value of the hexadecimal value "0x00001021".
	 */
	public static final int CODE_4129 = 0x00001021;

	/**
	 * <code>CODE_4130</code> is the error constant 4130,
	 * which is also the numeric value of the hexadecimal value "0x00001022".
	 */
	public static final int CODE_4130 = 0x00001022;

	/**
	 * <code>CODE_4131</code> is the error constant 4131,
	 * which is also the numeric value of the hexadecimal value "0x00001023".
	 */
	public static final int CODE_4131 = 0x00001023;

	/**
	 * <code>CODE_4132</code> is the error constant 4132,
	 * which is also the numeric value of the hexadecimal value "0x00001024".
	 */
	public static final int CODE_4132 = 0x00001024;

	/**
	 * <code>CODE_4133</code> is the error constant 4133,
	 * which is also the numeric value of the hexadecimal value "0x00001025".
	 */
	public static final int CODE_4133 = 0x00001025;

	/**
	 * <code>CODE_4134</code> is the error constant 4134,
	 * which is also the numeric value of the hexadecimal value "0x00001026".
	 */
	public static final int CODE_4134 = 0x00001026;

	/**
	 * <code>CODE_4135</code> is the error constant 4135,
	 * which is also the numeric value of the hexadecimal value "0x00001027".
	 */
	public static final int CODE_4135 = 0x00001027;

	/**
	 * <code>CODE_4136</code> is the error constant 4136,
	 * which is also the numeric value of the hexadecimal value "0x00001028".
	 */
	public static final int CODE_4136 = 0x00001028;

	/**
	 * <code>CODE_4137</code> is the error constant 4137,
	 * which is also the numeric value of the hexadecimal value "0x00001029".
	 */
	public static final int CODE_4137 = 0x00001029;

	/**
	 * <code>CODE_4138</code> is the error constant 4138,
	 * which is also the numeric value of the hexadecimal value "0x0000102A".
	 */
	public static final int CODE_4138 = 0x0000102A;

	/**
	 * <code>CODE_4139</code> is the error constant 4139,
	 * which is also the numeric value of the hexadecimal value "0x0000102B".
	 */
	public static final int CODE_4139 = 0x0000102B;

	/**
	 * <code>CODE_4140</code> is the error constant 4140,
	 * which is also the numeric value of the hexadecimal value "0x0000102C".
	 */
	public static final int CODE_4140 = 0x0000102C;

	/**
	 * <code>CODE_4141</code> is the error constant 4141,
	 * which is also the numeric value of the hexadecimal value "0x0000102D".
	 */
	public static final int CODE_4141 = 0x0000102D;

	/**
	 * <code>CODE_4142</code> is the error constant 4142,
	 * which is also the numeric value of the hexadecimal value "0x0000102E".
	 */
	public static final int CODE_4142 = 0x0000102E;

	/**
	 * <code>CODE_4143</code> is the error constant 4143,
	 * which is also the numeric value of the hexadecimal value "0x0000102F".
	 */
	public static final int CODE_4143 = 0x0000102F;

	/**
	 * <code>CODE_4144</code> is the error constant 4144,
	 * which is also the numeric value of the hexadecimal value "0x00001030".
	 */
	public static final int CODE_4144 = 0x00001030;

	/**
	 * <code>CODE_4145</code> is the error constant 4145,
	 * which is also the numeric value of the hexadecimal value "0x00001031".
	 */
	public static final int CODE_4145 = 0x00001031;

	/**
	 * <code>CODE_4146</code> is the error constant 4146,
	 * which is also the numeric value of the hexadecimal value "0x00001032".
	 */
	public static final int CODE_4146 = 0x00001032;

	/**
	 * <code>CODE_4147</code> is the error constant 4147,
	 * which is also the numeric value of the hexadecimal value "0x00001033".
	 */
	public static final int CODE_4147 = 0x00001033;

	/**
	 * <code>CODE_4148</code> is the error constant 4148,
	 * which is also the numeric value of the hexadecimal value "0x00001034".
	 */
	public static final int CODE_4148 = 0x00001034;

	/**
	 * <code>CODE_4149</code> is the error constant 4149,
	 * which is also the numeric value of the hexadecimal value "0x00001035".
	 */
	public static final int CODE_4149 = 0x00001035;

	/**
	 * <code>CODE_4150</code> is the error constant 4150,
	 * which is also the numeric value of the hexadecimal value "0x00001036".
	 */
	public static final int CODE_4150 = 0x00001036;

	/**
	 * <code>CODE_4151</code> is the error constant 4151,
	 * which is also the numeric value of the hexadecimal value "0x00001037".
	 */
	public static final int CODE_4151 = 0x00001037;

	/**
	 * <code>CODE_4152</code> is the error constant 4152,
	 * which is also the numeric value of the hexadecimal value "0x00001038".
	 */
	public static final int CODE_4152 = 0x00001038;

	/**
	 * <code>CODE_4153</code> is the error constant 4153,
	 * which is also the numeric value of the hexadecimal value "0x00001039".
	 */
	public static final int CODE_4153 = 0x00001039;

	/**
	 * <code>CODE_4154</code> is the error constant 4154,
	 * which is also the numeric value of the hexadecimal value "0x0000103A".
	 */
	public static final int CODE_4154 = 0x0000103A;

	/**
	 * <code>CODE_4155</code> is the error constant 4155,
	 * which is also the numeric value of the hexadecimal value "0x0000103B".
	 */
	public static final int CODE_4155 = 0x0000103B;

	/**
	 * <code>CODE_4156</code> is the error constant 4156,
	 * which is also the numeric value of the hexadecimal value "0x0000103C".
	 */
	public static final int CODE_4156 = 0x0000103C;

	/**
	 * <code>CODE_4157</code> is the error constant 4157,
	 * which is also the numeric value of the hexadecimal value "0x0000103D".
	 */
	public static final int CODE_4157 = 0x0000103D;

	/**
	 * <code>CODE_4158</code> is the error constant 4158,
	 * which is also the numeric value of the hexadecimal value "0x0000103E".
	 */
	public static final int CODE_4158 = 0x0000103E;

	/**
	 * <code>CODE_4159</code> is the error constant 4159,
	 * which is also the numeric value of the hexadecimal value "0x0000103F".
	 */
	public static final int CODE_4159 = 0x0000103F;

	/**
	 * <code>CODE_4160</code> is the error constant 4160,
	 * which is also the numeric value of the hexadecimal value "0x00001040".
	 */
	public static final int CODE_4160 = 0x00001040;

	/**
	 * <code>CODE_4161</code> is the error constant 4161,
	 * which is also the numeric value of the hexadecimal value "0x00001041".
	 */
	public static final int CODE_4161 = 0x00001041;

	/**
	 * <code>CODE_4162</code> is the error constant 4162,
	 * which is also the numeric value of the hexadecimal value "0x00001042".
	 */
	public static final int CODE_4162 = 0x00001042;

	/**
	 * <code>CODE_4163</code> is the error constant 4163,
	 * which is also the numeric value of the hexadecimal value "0x00001043".
	 */
	public static final int CODE_4163 = 0x00001043;

	/**
	 * <code>CODE_4164</code> is the error constant 4164,
	 * which is also the numeric value of the hexadecimal value "0x00001044".
	 */
	public static final int CODE_4164 = 0x00001044;

	/**
	 * <code>CODE_4165</code> is the error constant 4165,
	 * which is also the numeric value of the hexadecimal value "0x00001045".
	 */
	public static final int CODE_4165 = 0x00001045;

	/**
	 * <code>CODE_4166</code> is the error constant 4166,
	 * which is also the numeric value of the hexadecimal value "0x00001046".
	 */
	public static final int CODE_4166 = 0x00001046;

	/**
	 * <code>CODE_4167</code> is the error constant 4167,
	 * which is also the numeric value of the hexadecimal value "0x00001047".
	 */
	public static final int CODE_4167 = 0x00001047;

	/**
	 * <code>CODE_4168</code> is the error constant 4168,
	 * which is also the numeric value of the hexadecimal value "0x00001048".
	 */
	public static final int CODE_4168 = 0x00001048;

	/**
	 * <code>CODE_4169</code> is the error constant 4169,
	 * which is also the numeric value of the hexadecimal value "0x00001049".
	 */
	public static final int CODE_4169 = 0x00001049;

	/**
	 * <code>CODE_4170</code> is the error constant 4170,
	 * which is also the numeric value of the hexadecimal value "0x0000104A".
	 */
	public static final int CODE_4170 = 0x0000104A;

	/**
	 * <code>CODE_4171</code> is the error constant 4171,
	 * which is also the numeric value of the hexadecimal value "0x0000104B".
	 */
	public static final int CODE_4171 = 0x0000104B;

	/**
	 * <code>CODE_4172</code> is the error constant 4172,
	 * which is also the numeric value of the hexadecimal value "0x0000104C".
	 */
	public static final int CODE_4172 = 0x0000104C;

	/**
	 * <code>CODE_4173</code> is the error constant 4173,
	 * which is also the numeric value of the hexadecimal value "0x0000104D".
	 */
	public static final int CODE_4173 = 0x0000104D;

	/**
	 * <code>CODE_4174</code> is the error constant 4174,
	 * which is also the numeric value of the hexadecimal value "0x0000104E".
	 */
	public static final int CODE_4174 = 0x0000104E;

	/**
	 * <code>CODE_4175</code> is the error constant 4175,
	 * which is also the numeric value of the hexadecimal value "0x0000104F".
	 */
	public static final int CODE_4175 = 0x0000104F;

	/**
	 * <code>CODE_4176</code> is the error constant 4176,
	 * which is also the numeric value of the hexadecimal value "0x00001050".
	 */
	public static final int CODE_4176 = 0x00001050;

	/**
	 * <code>CODE_4177</code> is the error constant 4177,
	 * which is also the numeric value of the hexadecimal value "0x00001051".
	 */
	public static final int CODE_4177 = 0x00001051;

	/**
	 * <code>CODE_4178</code> is the error constant 4178,
	 * which is also the numeric value of the hexadecimal value "0x00001052".
	 */
	public static final int CODE_4178 = 0x00001052;

	/**
	 * <code>CODE_4179</code> is the error constant 4179,
	 * which is also the numeric value of the hexadecimal value "0x00001053".
	 */
	public static final int CODE_4179 = 0x00001053;

	/**
	 * <code>CODE_4180</code> is the error constant 4180,
	 * which is also the numeric value of the hexadecimal value "0x00001054".
	 */
	public static final int CODE_4180 = 0x00001054;

	/**
	 * <code>CODE_4181</code> is the error constant 4181,
	 * which is also the numeric value of the hexadecimal value "0x00001055".
	 */
	public static final int CODE_4181 = 0x00001055;

	/**
	 * <code>CODE_4182</code> is the error constant 4182,
	 * which is also the numeric value of the hexadecimal value "0x00001056".
	 */
	public static final int CODE_4182 = 0x00001056;

	/**
	 * <code>CODE_4183</code> is the error constant 4183,
	 * which is also the numeric value of the hexadecimal value "0x00001057".
	 */
	public static final int CODE_4183 = 0x00001057;

	/**
	 * <code>CODE_4184</code> is the error constant 4184,
	 * which is also the numeric value of the hexadecimal value "0x00001058".
	 */
	public static final int CODE_4184 = 0x00001058;

	/**
	 * <code>CODE_4185</code> is the error constant 4185,
	 * which is also the numeric value of the hexadecimal value "0x00001059".
	 */
	public static final int CODE_4185 = 0x00001059;

	/**
	 * <code>CODE_4186</code> is the error constant 4186,
	 * which is also the numeric value of the hexadecimal value "0x0000105A".
	 */
	public static final int CODE_4186 = 0x0000105A;

	/**
	 * <code>CODE_4187</code> is the error constant 4187,
	 * which is also the numeric value of the hexadecimal value "0x0000105B".
	 */
	public static final int CODE_4187 = 0x0000105B;
	

	private ErrorCodes() {
	}

}
