package com.lormevia.ResponseMaster;

import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CHelper
{	
	public static void Sleep(int nTimeInMilliSeconds)
	{
		try {Thread.sleep(nTimeInMilliSeconds);} catch (java.lang.InterruptedException e) {}
	}
	
	public static String replaceString(String strOriginal, String strSearchFor, String strReplaceWith, boolean bCaseInsensitiveSearch)
	{
		if (strOriginal == null || strOriginal.length() == 0 || strSearchFor == null || strSearchFor.length() == 0)
			return(strOriginal);
		if (strReplaceWith == null)
			strReplaceWith = "";
		
		StringBuffer sbOutput = new StringBuffer((int)(strOriginal.length()*1.2));
		String strTemp = strOriginal;
		String strSearchForTemp = strSearchFor;
		if (bCaseInsensitiveSearch)
		{
			strTemp = strTemp.toLowerCase();
			strSearchForTemp = strSearchFor.toLowerCase();
		}
		int nBeginSearchPos = 0;
		int nFound = strTemp.indexOf(strSearchForTemp, nBeginSearchPos);
		while (nFound >= 0)
		{
			sbOutput.append(strOriginal.substring(nBeginSearchPos, nFound));
			sbOutput.append(strReplaceWith);
			nBeginSearchPos = nFound + strSearchForTemp.length();
			if (nBeginSearchPos >= strOriginal.length())
				nFound = -1;
			else
				nFound = strTemp.indexOf(strSearchForTemp, nBeginSearchPos);
		}
		if (nBeginSearchPos < strOriginal.length())
			sbOutput.append(strOriginal.substring(nBeginSearchPos));
		
		return(sbOutput.toString());
	}
	
	public static char decodeQP(char c1, char c2)
	{
		try
		{
			if ("0123456789abcdefABCDEF".indexOf(c1) < 0 || "0123456789abcdefABCDEF".indexOf(c2) < 0)
				return ('?');
			String str = Character.toString(c1) + Character.toString(c2);
			return ((char)getFromHex(str)[0]);
		}
		catch (ResponseMasterException e)
		{
			return ('?');
		}
	}
	
	public static char decodeEscapedSequenceForHTML(String strSequence) throws ResponseMasterDecodingException
	{
		if (strSequence.length() == 0)
			return ('&');
		
		char chrResult = '?';
		boolean bCorrectlyDecoded = false;
		if (_EscapeSequenceMap.containsKey(strSequence))
		{
			Character chr = _EscapeSequenceMap.get(strSequence);
			chrResult = chr.charValue();
			bCorrectlyDecoded = true;
		}
		if (bCorrectlyDecoded == false)
		{
			if (strSequence.charAt(0) == '#')
			{
				try
				{
					if (strSequence.length() >= 2)
					{
						if (strSequence.charAt(1) == 'x' || strSequence.charAt(1) == 'X')
						{
							// Perhaps hexadecimal
							if (IsHex(strSequence.substring(2)) == true)
							{
								chrResult = (char)Integer.parseInt(strSequence.substring(2), 16);
								bCorrectlyDecoded = true;
							}
						}
						else
						{
							// Perhaps decimal
							if (IsDigits(strSequence.substring(1)) == true)
							{
								chrResult = (char)Integer.parseInt(strSequence.substring(1), 10);
								bCorrectlyDecoded = true;
							}
						}
					}
				}
				catch (java.lang.Exception e)
				{
					CMonitorManager.LogError("Exception getting HTML escape sequence", e);
					throw new ResponseMasterDecodingException("Invalid HTML escape sequence=" + strSequence + ", error=" + e);
				}
			}
		}
		if (bCorrectlyDecoded == false)
		{
			if (strSequence.indexOf("=") >= 0)
				throw new ResponseMasterDecodingException("Error decoding, probably a URL", true);
			else
				throw new ResponseMasterDecodingException("Couldn't decode HTML escape sequence= &" + strSequence + ";");
		}
		
		return(chrResult);
	}

	protected synchronized static byte[] decrypt(java.io.InputStream input, int nExpectedRuleSize) throws ResponseMasterException
	{
		if (javaxCipher == null)
		{
			byte[] keyData = new byte[CMain.RULE_KEY.length];
			for (int x = 0; x < CMain.RULE_KEY.length; x++)
				keyData[x] = (byte)(CMain.RULE_KEY[x] ^ 123);
	
			try
			{
				javaxCipher = javax.crypto.Cipher.getInstance("Blowfish/CBC/PKCS5Padding");
				javax.crypto.spec.SecretKeySpec keySpec = new javax.crypto.spec.SecretKeySpec(keyData, "Blowfish");
				byte[] paramData = new byte[8];
				paramData[0] = 0;
				paramData[1] = 0;
				paramData[2] = 0;
				paramData[3] = 0;
				paramData[4] = 0;
				paramData[5] = 0;
				paramData[6] = 0;
				paramData[7] = 0;
				javax.crypto.spec.IvParameterSpec parameterSpec = new javax.crypto.spec.IvParameterSpec(paramData);
				javaxCipher.init(javax.crypto.Cipher.DECRYPT_MODE, keySpec, parameterSpec);
			}
			catch (java.lang.Exception e)
			{
				javaxCipher = null;
				CMonitorManager.LogError("Exception while initializing decryption engine", e);
				throw new ResponseMasterException("Exception while decrypting new rules", e);
			}
			catch (java.lang.Error e)
			{
				javaxCipher = null;
				CMonitorManager.LogError("Error while initializing decryption engine", e);
				throw new ResponseMasterException("Error while decrypting new rules", e);
			}
		}
		
		try
		{
			byte[] byteArrayEncrypted = new byte[nExpectedRuleSize*2];
			int nSize = 0;
			int nRead;
			while (nSize < byteArrayEncrypted.length && (nRead = input.read(byteArrayEncrypted, nSize, byteArrayEncrypted.length - nSize)) > 0)
				nSize += nRead;
			input.close();
			byte[] byteArrayDecrypted = new byte[javaxCipher.getOutputSize(nSize)];
			int nSizeUpdated = javaxCipher.doFinal(byteArrayEncrypted, 0, nSize, byteArrayDecrypted);
			byte[] result = new byte[nSizeUpdated - 8];
			System.arraycopy(byteArrayDecrypted, 8, result, 0, nSizeUpdated - 8);
			return(result);
		}
		catch (java.lang.Exception e)
		{
			CMonitorManager.LogError("Exception while decrypting new rules", e);
			throw new ResponseMasterException("Exception while decrypting new rules", e);
		}
		catch (java.lang.Error e)
		{
			CMonitorManager.LogError("Error while decrypting new rules", e);
			throw new ResponseMasterException("Error while decrypting new rules", e);
		}
	}
	
	public static String decryptPassword(String strPassword)
	{
		if (strPassword.length() < 8 || strPassword.startsWith("1kajs902") == false)
			return(strPassword);

		if (strPassword.length() == 8)
			return("");

		strPassword = strPassword.substring(8);
		StringBuffer buf = new StringBuffer(strPassword.length());
		buf.setLength(strPassword.length());

		for (int x = 0; x < strPassword.length(); x++)
		{
			char chr = strPassword.charAt(x);
			char chrReplacement = MapCharReverse(chr);
			buf.setCharAt(x, chrReplacement);
		}
	
		return(buf.toString());
	}
	
	protected static char MapCharReverse(char chr)
	{
		char chrResult = ' ';
		if (chr == 72) chrResult = ' ';
		if (chr == 91) chrResult = '!';
		if (chr == 92) chrResult = '\"';
		if (chr == 95) chrResult = '#';
		if (chr == 34) chrResult = '$';
		if (chr == 115) chrResult = '%';
		if (chr == 74) chrResult = '&';
		if (chr == 103) chrResult = '\'';
		if (chr == 65) chrResult = '(';
		if (chr == 46) chrResult = ')';
		if (chr == 47) chrResult = '*';
		if (chr == 93) chrResult = '+';
		if (chr == 32) chrResult = ',';
		if (chr == 114) chrResult = '-';
		if (chr == 77) chrResult = '.';
		if (chr == 62) chrResult = '/';
		if (chr == 55) chrResult = '0';
		if (chr == 68) chrResult = '1';
		if (chr == 80) chrResult = '2';
		if (chr == 121) chrResult = '3';
		if (chr == 123) chrResult = '4';
		if (chr == 64) chrResult = '5';
		if (chr == 83) chrResult = '6';
		if (chr == 107) chrResult = '7';
		if (chr == 75) chrResult = '8';
		if (chr == 111) chrResult = '9';
		if (chr == 89) chrResult = ':';
		if (chr == 82) chrResult = ';';
		if (chr == 105) chrResult = '<';
		if (chr == 70) chrResult = '=';
		if (chr == 42) chrResult = '>';
		if (chr == 63) chrResult = '?';
		if (chr == 112) chrResult = '@';
		if (chr == 67) chrResult = 'A';
		if (chr == 106) chrResult = 'B';
		if (chr == 78) chrResult = 'C';
		if (chr == 109) chrResult = 'D';
		if (chr == 39) chrResult = 'E';
		if (chr == 76) chrResult = 'F';
		if (chr == 60) chrResult = 'G';
		if (chr == 71) chrResult = 'H';
		if (chr == 40) chrResult = 'I';
		if (chr == 87) chrResult = 'J';
		if (chr == 69) chrResult = 'K';
		if (chr == 81) chrResult = 'L';
		if (chr == 54) chrResult = 'M';
		if (chr == 45) chrResult = 'N';
		if (chr == 61) chrResult = 'O';
		if (chr == 108) chrResult = 'P';
		if (chr == 56) chrResult = 'Q';
		if (chr == 125) chrResult = 'R';
		if (chr == 43) chrResult = 'S';
		if (chr == 73) chrResult = 'T';
		if (chr == 90) chrResult = 'U';
		if (chr == 37) chrResult = 'V';
		if (chr == 110) chrResult = 'W';
		if (chr == 96) chrResult = 'X';
		if (chr == 79) chrResult = 'Y';
		if (chr == 86) chrResult = 'Z';
		if (chr == 98) chrResult = '[';
		if (chr == 53) chrResult = '\\';
		if (chr == 66) chrResult = ']';
		if (chr == 118) chrResult = '^';
		if (chr == 49) chrResult = '_';
		if (chr == 100) chrResult = '`';
		if (chr == 52) chrResult = 'a';
		if (chr == 38) chrResult = 'b';
		if (chr == 119) chrResult = 'c';
		if (chr == 124) chrResult = 'd';
		if (chr == 57) chrResult = 'e';
		if (chr == 51) chrResult = 'f';
		if (chr == 97) chrResult = 'g';
		if (chr == 41) chrResult = 'h';
		if (chr == 102) chrResult = 'i';
		if (chr == 116) chrResult = 'j';
		if (chr == 36) chrResult = 'k';
		if (chr == 104) chrResult = 'l';
		if (chr == 126) chrResult = 'm';
		if (chr == 85) chrResult = 'n';
		if (chr == 120) chrResult = 'o';
		if (chr == 33) chrResult = 'p';
		if (chr == 101) chrResult = 'q';
		if (chr == 35) chrResult = 'r';
		if (chr == 113) chrResult = 's';
		if (chr == 88) chrResult = 't';
		if (chr == 117) chrResult = 'u';
		if (chr == 59) chrResult = 'v';
		if (chr == 48) chrResult = 'w';
		if (chr == 122) chrResult = 'x';
		if (chr == 99) chrResult = 'y';
		if (chr == 84) chrResult = 'z';
		if (chr == 50) chrResult = '{';
		if (chr == 58) chrResult = '|';
		if (chr == 94) chrResult = '}';
		if (chr == 44) chrResult = '~';

		return(chrResult);
	}

	public static String getTokenAtPosition(String strInput, int nPos)
	{
		int nMax = strInput.length() - 1;
		int nStart, nEnd;

		// scan forward and backward to find the boundaries of the token
		// for example "<user@host.example>" returns "user@host.example", without any prefix or suffix
		nStart = nPos;
		for (int x = nPos; x <= nMax; x++)
		{
			if (characterIsAddressWhitespace(strInput, x) == false)
			{
				nStart = x;
				break;
			}
		}
		nEnd = nMax;
		for (int x = nStart; x <= nMax; x++)
		{
			if (characterIsAddressWhitespace(strInput, x) == true)
			{
				nEnd = x - 1;
				break;
			}
		}
		int nScanFrom = nStart;
		nStart = 0;
		for (int x = nScanFrom; x >= 0; x--)
		{
			if (characterIsAddressWhitespace(strInput, x) == true)
			{
				nStart = x + 1;
				break;
			}
		}

		if (nEnd >= nStart)
			return(strInput.substring(nStart, nEnd + 1));
		else
			return("");
	}
	
	private static boolean characterIsAddressWhitespace(char chr, char chrLeft, char chrRight)
	{
		if ((Character.isWhitespace(chr) == true) || (chr == '>') || (chr == '<') ||
			(chr == '[') || (chr == ']') || (chr == '(') || (chr == ')') || (chr == ':') ||
			(chr == '`') || (chr == '\'') || (chr == '\"') || (chr == ',') || (chr == '\u00a0'))
		{
			// An apostrophe next to another apostrophe is not treated as a separator
			if (chr == '\'')
			{
				if (chrLeft == '\'' || chrRight == '\'')
					return(false);
			}
			return(true);
		}
		return(false);
	}
	
	private static boolean characterIsAddressWhitespace(String strInput, int nPos)
	{
		char chrLeft = 0;
		char chrRight = 0;
		char chr = strInput.charAt(nPos);
	
		if (nPos-1 >= 0)
			chrLeft = strInput.charAt(nPos-1);
		if (nPos+1 < strInput.length())
			chrRight = strInput.charAt(nPos+1);

		return(characterIsAddressWhitespace(chr, chrLeft, chrRight));
	}
	
	public static int getEOLIndex(String strTemp, int nSearchStartPos)
	{
		int nEOLIndex = strTemp.indexOf("\n", nSearchStartPos);
		if (nEOLIndex < 0)
			nEOLIndex = strTemp.length() - 1;
		else
			nEOLIndex--;	// skip past LF
		if (nEOLIndex >= 0 && strTemp.charAt(nEOLIndex) == '\r')
			nEOLIndex--;	// skip past CR
		return(nEOLIndex);
	}
	
	public static String getStackDump(java.lang.Throwable e)
	{
		String strStackDump = null;

		try
		{
			java.io.StringWriter w = new java.io.StringWriter();
			e.printStackTrace(new java.io.PrintWriter(w));
			strStackDump = w.toString();
		}
		catch (java.lang.Exception exc)
		{}
		
		if (strStackDump == null)
			return("");
		
		return(strStackDump);
	}
	
	public static String getAddress(javax.mail.Address addr)
	{
		if (addr == null)
			return(null);
		String strAddress = addr.toString();
		int nAtSignPos = strAddress.lastIndexOf("@");
		if (nAtSignPos > 0)
		{
			// Sometimes the address looks like this
			// "Sample Sender (I) <sender@mail.example>@mail.example"
			return(getTokenAtPosition(strAddress, nAtSignPos));
		}
		
		int nPos = strAddress.indexOf("<");
		if (nPos >= 0)
		{
			// address like "Sample Sender <sender@mail.example>"
			int nPos2 = strAddress.indexOf(">", nPos);
			if (nPos2 > 0)
				return(strAddress.substring(nPos+1, nPos2));
			else
				return(strAddress.substring(nPos+1));
		}
		else
		{
			// address like "sender@mail.example"
			return(strAddress);
		}
	}
	
	public static String getAddressWithName(javax.mail.Address addr)
	{
		if (addr == null)
			return(null);
		return(addr.toString());
	}
	
	public static String NullToEmptyString(String strInput)
	{
		if (strInput == null)
			return("");
		return(strInput);
	}
	
	public static String StripWhitespace(String strInput)
	{
		if (strInput == null)
			return(null);
		StringBuffer sb = new StringBuffer(strInput);
		int nCount = 0;
		int length = strInput.length();
		for (int x = 0; x < length; x++)
		{
			char chr = sb.charAt(x);
			if (Character.isWhitespace(chr) || chr == '\u00a0')
				nCount++;
			else
				sb.setCharAt(x - nCount, sb.charAt(x));
		}
		// resize if necessary
		sb.setLength(length - nCount);
		return(sb.toString());
	}
	
	public static String StripWhitespaceForRules(String strInput)
	{
		if (strInput == null)
			return(null);
		StringBuffer sb = new StringBuffer(strInput);
		int nCount = 0;
		int length = strInput.length();
		for (int x = 0; x < length; x++)
		{
			char chr = sb.charAt(x);
			if (Character.isWhitespace(chr) == true || 
				chr == '_' ||
				chr == '\u00a0' || 
				chr == '\ufeff')
				nCount++;
			else
			{
				char chNew = chr;
				switch (chr)
				{
					// Apostrophes
					case 8216:	// left single quote
					case 8217:	// right single quote
					case 8219:	// single high-reversed9 quote
					case 180:	// acute accent for single quote
					case 8242:	// prime
					case 8245:	// reversed prime
					case 146:	// C1 control code sometimes used as an apostrophe
						chNew = '\'';
						break;

					case '！':	// full width exclamation point
						chNew = '!';
						break;

					// Quotes
					case 8220:	// left double quote
					case 8221:	// right double quote
					case 8223:	// double high-reverse quote
					case 8222:	// double low9 quote
					case 8243:	// double prime
					case 8246:	// reversed double prime
						chNew = '\"';
						break;

					// ASCII-ish
					case '，':	// full width comma
					case '、':	// ideographic comma
						chNew = ',';
						break;
						
					// Slashes
					case '／':	// full width slash
						chNew = '/';
						break;

					case '\u3000':	// IDEOGRAPHIC SPACE (Japanese, Chinese)
						chNew = ' ';
						break;

					case '。':	// IDEOGRAPHIC FULL STOP (Japanese, Chinese)
						chNew = '.';
						break;

					// Letter substitutions
					case 'ｍ':	// full width m
						chNew = 'm';
						break;
					case 'ｈ':	// full width h
						chNew = 'h';
						break;

					// Special letters
					case 192:	// LATIN A WITH GRAVE
					case 193:	// LATIN A WITH ACUTE
					case 195:	// LATIN A WITH TILDE
					case 196:	// LATIN A WITH DIAERESIS
					case 197:	// LATIN A WITH RING ABOVE
					case 198:	// LATIN AE
					case 224:	// LATIN A WITH GRAVE
					case 225:	// LATIN A WITH ACUTE
					case 227:	// LATIN A WITH TILDE
					case 228:	// LATIN A WITH DIAERESIS
					case 229:	// LATIN A WITH RING ABOVE
					case 230:	// LATIN AE
					case 257:	// LATIN A WITH MACRON
					case 259:	// LATIN A WITH BREVE
					case 261:	// LATIN A WITH OGONEK
					case 7841:  // LATIN A WITH DOT BELOW
					case 7847:  // LATIN A WITH CIRCUMFLEX AND GRAVE
					case 7853:  // LATIN A WITH CIRCUMFLEX AND DOT BELOW
						chNew = 'a';
						break;
					case 199:   // LATIN C WITH CEDILLA
					case 231:	// LATIN C WITH CEDILLA
					case 263:	// LATIN C WITH ACUTE
					case 269:	// LATIN C WITH CARON
						chNew = 'c';
						break;
					case 200:   // LATIN E WITH GRAVE
					case 201:   // LATIN E WITH ACUTE
					case 202:   // LATIN E WITH CIRCUMFLEX
					case 203:   // LATIN E WITH DIAERESIS
					case 232:   // LATIN E WITH GRAVE
					case 233:	// LATIN E WITH ACUTE
					case 234:   // LATIN E WITH CIRCUMFLEX
					case 235:   // LATIN E WITH DIAERESIS
					case 275:	// LATIN E WITH MACRON
					case 281:	// LATIN E WITH OGONEK
					case 283:	// LATIN E WITH CARON
					case 7871:  // LATIN E WITH CIRCUMFLEX AND ACUTE
					case 7875:  // LATIN E WITH CIRCUMFLEX AND HOOK ABOVE
					case 7879:  // LATIN E WITH CIRCUMFLEX AND DOT BELOW
						chNew = 'e';
						break;
					case 204:   // LATIN I WITH GRAVE
					case 205:   // LATIN I WITH ACUTE
					case 206:   // LATIN I WITH CIRCUMFLEX
					case 207:   // LATIN I WITH DIAERESIS
					case 236:   // LATIN I WITH GRAVE
					case 237:	// LATIN I WITH ACUTE
					case 239:	// LATIN I WITH DIAERESIS
					case 238:	// LATIN I WITH CIRCUMFLEX
					case 299:	// LATIN I WITH MACRON
					case 305:	// LATIN SMALL LETTER DOTLESS I
						chNew = 'i';
						break;
					case 208:   // LATIN ETH
					case 210:   // LATIN O WITH GRAVE
					case 211:   // LATIN O WITH ACUTE
					case 212:   // LATIN O WITH CIRCUMFLEX
					case 213:   // LATIN O WITH TILDE
					case 214:   // LATIN O WITH DIAERESIS
					case 216:	// LATIN O WITH STROKE
					case 240:   // LATIN ETH
					case 242:   // LATIN O WITH GRAVE
					case 243:	// LATIN O WITH ACUTE
					case 245:   // LATIN O WITH TILDE
					case 246:   // LATIN O WITH DIAERESIS
					case 248:   // LATIN O WITH STROKE
					case 337:	// LATIN O WITH DOUBLE ACUTE 
					case 417:   // LATIN O WITH HORN
					case 7893:  // LATIN O WITH CIRCUMFLEX AND HOOK ABOVE
					case 7897:  // LATIN O WITH CIRCUMFLEX AND DOT BELOW
					case 7901:  // LATIN O WITH HORN AND GRAVE
					case 7907:  // LATIN O WITH HORN AND DOT BELOW
					case 244:		// LATIN O WITH CIRCUMFLEX
						chNew = 'o';
						break;
					case 209:	// LATIN N WITH TILDE
					case 324:	// LATIN N WITH ACUTE
					case 326:	// LATIN N WITH CEDILLA
					case 241:	// LATIN N WITH TILDE
						chNew = 'n';
						break;
					case 217:   // LATIN U WITH GRAVE
					case 218:   // LATIN U WITH ACUTE
					case 219:   // LATIN U WITH CIRCUMFLEX
					case 220:   // LATIN U WITH DIAERESIS
					case 363:	// LATIN U WITH MACRON
					case 367:	// LATIN U WITH RING ABOVE
					case 369:	// LATIN U WITH DOUBLE ACUTE
					case 432:   // LATIN U WITH HORN
					case 7911:  // LATIN U WITH HOOK ABOVE
					case 7917:  // LATIN U WITH HORN AND GRAVE
					case 7921:  // LATIN U WITH HORN AND DOT BELOW
					case 249:   // LATIN U WITH GRAVE
					case 250:   // LATIN U WITH ACUTE
					case 251:   // LATIN U WITH CIRCUMFLEX
					case 252:	// LATIN U WITH DIAERESIS
						chNew = 'u';
						break;
					case 221:   // LATIN Y WITH ACUTE
					case 253:   // LATIN Y WITH ACUTE
					case 255:	// LATIN Y WITH DIAERESIS
						chNew = 'y';
						break;
					case 222:	// LATIN THORN
					case 254:	// LATIN THORN
						chNew = 't';
						break;
					case 223:	// LATIN SHARP S
					case 347:	// LATIN S WITH ACUTE
					case 351:	// LATIN S WITH CEDILLA
					case 353:	// LATIN S WITH CARON
						chNew = 's';
						break;
					case 271:   // LATIN D WITH CARON
					case 273:   // LATIN D WITH STROKE
						chNew = 'd';
						break;
					case 287:	// LATIN G WITH BREVE
						chNew = 'g';
						break;
					case 322:   // LATIN L WITH STROKE
					case 'ｌ':	// full width l
						chNew = 'l';
						break;
					case 345:	// LATIN R WITH CARON
						chNew = 'r';
						break;
					case 355:	// LATIN T WITH CEDILLA
					case 357:	// LATIN T WITH CARON
					case 'ｔ':	// full width t
						chNew = 't';
						break;
					case 378:	// LATIN Z WITH ACUTE
					case 380:	// LATIN Z WITH DOT ABOVE
					case 382:	// LATIN Z WITH CARON
						chNew = 'z';
						break;
						
					case 905:   // GREEK CAPITAL LETTER ETA WITH TONOS
					case 942:   // GREEK SMALL LETTER ETA WITH TONOS
						chNew = 951;
						break;
				}
				sb.setCharAt(x - nCount, chNew);
			}
		}
		// resize if necessary
		sb.setLength(length - nCount);
		return(sb.toString());
	}
	
	public static String StripCharacters(String strInput, char[] chars)
	{
		if (strInput == null)
			return(null);
		StringBuffer sb = new StringBuffer(strInput);
		int nCount = 0;
		int length = strInput.length();
		for (int x = 0; x < length; x++)
		{
			char chr = sb.charAt(x);
			boolean bCharFound = false;
			for (int y = 0; y < chars.length; y++)
			{
				if (chr == chars[y])
				{
					bCharFound = true;
					break;
				}
			}
			if (bCharFound)
				nCount++;
			else
				sb.setCharAt(x - nCount, sb.charAt(x));
		}
		// resize if necessary
		sb.setLength(length - nCount);
		return(sb.toString());
	}
	
	public static String StripCharactersFront(String strInput, char[] chars)
	{
		if (strInput == null)
			return(null);
		int nCount = 0;
		int length = strInput.length();
		for (int x = 0; x < length; x++)
		{
			char chr = strInput.charAt(x);
			boolean bCharFound = false;
			for (int y = 0; y < chars.length; y++)
			{
				if (chr == chars[y])
				{
					bCharFound = true;
					break;
				}
			}
			if (bCharFound)
				nCount++;
			else
				break;
		}
		// substring if necessary
		if (nCount == 0)
			return(strInput);
		return(strInput.substring(nCount));
	}
	
	public static String StripCharactersFrontAndEnd(String strInput, char[] chars)
	{
		String strTemp = CHelper.StripCharactersFront(strInput, chars);
		strTemp = CHelper.StripCharactersEnd(strTemp, chars);
		return(strTemp);
	}

	public static String StripCharactersEnd(String strInput, char[] chars)
	{
		if (strInput == null)
			return(null);
		int nCount = 0;
		int length = strInput.length();
		for (int x = length-1; x >= 0; x--)
		{
			char chr = strInput.charAt(x);
			boolean bCharFound = false;
			for (int y = 0; y < chars.length; y++)
			{
				if (chr == chars[y])
				{
					bCharFound = true;
					break;
				}
			}
			if (bCharFound)
				nCount++;
			else
				break;
		}
		// substring if necessary
		if (nCount == 0)
			return(strInput);
		return(strInput.substring(0, length - nCount));
	}
	
	public static String DecodeMimeText(String strEncoded)
	{
		if (strEncoded == null)
			return(strEncoded);
		
		try
		{
			final String strSearchFor = "=?UNKNOWN?Q?";
			final String strReplaceWith = "=?utf-8?Q?";
			if (strEncoded.indexOf(strSearchFor) >= 0)
				strEncoded = strEncoded.replace(strSearchFor, strReplaceWith);
			
			String strTemp = javax.mail.internet.MimeUtility.decodeText(strEncoded);
			while (strTemp != null && strTemp.indexOf("=?") > 0 && strTemp.indexOf("?=") > 0)
			{
				// We've got mixed charsets - decode the parts separately
				int nEncodedWordPos = strTemp.indexOf("=?");
				String strNextPortion = strTemp.substring(nEncodedWordPos);
				strNextPortion = javax.mail.internet.MimeUtility.decodeText(strTemp.substring(0, nEncodedWordPos) + " " + strNextPortion);
				if (strNextPortion != null && strNextPortion.length() > nEncodedWordPos+1 && strNextPortion.length() < strTemp.length())
					strTemp = strNextPortion.substring(0, nEncodedWordPos) + strNextPortion.substring(nEncodedWordPos+1);
				else
					return(strTemp);
			}

			return(strTemp);
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			return(strEncoded);
		}
	}

	public static String HandleRelativeConfigFileName(String strPreviousFileName, String strConfigFileName)
	{
		String strPrefix = "+";
		if (strConfigFileName == null || strConfigFileName.trim().startsWith(strPrefix) == false)
			return(strConfigFileName);
		
		strConfigFileName = strConfigFileName.trim();
		if (strPreviousFileName == null || strPreviousFileName.trim().length() == 0)
			strPreviousFileName = "." + File.separatorChar + "abc.txt";

		File file = new File(strPreviousFileName.replace('/', File.separatorChar));
		String strPrevious = file.getAbsoluteFile().getParent() + File.separatorChar + strConfigFileName.substring(strPrefix.length());
		file = new File(strPrevious);
		
		return(file.getAbsolutePath());
	}
	
	public static String getHex(byte[] byteInput)
	{
		StringBuffer sb = new StringBuffer();
		for (int x = 0; x < byteInput.length; x++)
		{
			int nValue = byteInput[x];
			if (nValue < 0)
				nValue = 256 + nValue;
			int nLowDigit = (nValue % 16);
			int nHighDigit = ((nValue - nLowDigit) / 16);
			if (nHighDigit < 10)
				sb.append(nHighDigit);
			else
				sb.append((char)('A' + (nHighDigit - 10)));
			if (nLowDigit < 10)
				sb.append(nLowDigit);
			else
				sb.append((char)('A' + (nLowDigit - 10)));
		}
		return(sb.toString());
	}
	
	public static byte[] getFromHex(String strInput) throws ResponseMasterException
	{
		if (strInput.length() % 2 != 0)
			throw new ResponseMasterException("Error decoding hex, odd number of characters");
		
		char[] chars = strInput.toCharArray();
		byte[] result = new byte[chars.length / 2];
	
		for (int x = 0; x < chars.length; x++)
		{
			int nIndex = x / 2;
			int nMultiplier;
			if (x % 2 == 0)
			{
				nMultiplier = 16;
				result[nIndex] = 0;
			}
			else
				nMultiplier = 1;
			char chr = chars[x];
			int nValue = 0;
			switch (chr)
			{
				case '0':
					nValue = 0;
					break;
				case '1':
					nValue = 1;
					break;
				case '2':
					nValue = 2;
					break;
				case '3':
					nValue = 3;
					break;
				case '4':
					nValue = 4;
					break;
				case '5':
					nValue = 5;
					break;
				case '6':
					nValue = 6;
					break;
				case '7':
					nValue = 7;
					break;
				case '8':
					nValue = 8;
					break;
				case '9':
					nValue = 9;
					break;
				case 'a':
				case 'A':
					nValue = 10;
					break;
				case 'b':
				case 'B':
					nValue = 11;
					break;
				case 'c':
				case 'C':
					nValue = 12;
					break;
				case 'd':
				case 'D':
					nValue = 13;
					break;
				case 'e':
				case 'E':
					nValue = 14;
					break;
				case 'f':
				case 'F':
					nValue = 15;
					break;
			}
			result[nIndex] += nValue * nMultiplier;
		}
		return(result);
	}
	
	public static byte[] ReadToEnd(InputStream stream) throws java.io.IOException
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		
		byte[] bytes = new byte[4096];
		int nBytesRead = stream.read(bytes);
		while (nBytesRead >= 0)
		{
			out.write(bytes, 0, nBytesRead);
			nBytesRead = stream.read(bytes);
		}
		
		return(out.toByteArray());
	}

	public static boolean IsDigits(String strInput)
	{
		char[] chars = strInput.toCharArray();
		for (int x = 0; x < chars.length; x++)
		{
			if (Character.isDigit(chars[x]) == false)
				return(false);
		}
		return(true);
	}

	public static boolean IsHex(String strInput)
	{
		char[] chars = strInput.toCharArray();
		for (int x = 0; x < chars.length; x++)
		{
			if (Character.isDigit(chars[x]) == false &&
				(chars[x] != 'a') &&
				(chars[x] != 'b') &&
				(chars[x] != 'c') &&
				(chars[x] != 'd') &&
				(chars[x] != 'e') &&
				(chars[x] != 'f') &&
				(chars[x] != 'A') &&
				(chars[x] != 'B') &&
				(chars[x] != 'C') &&
				(chars[x] != 'D') &&
				(chars[x] != 'E') &&
				(chars[x] != 'F'))
				return(false);
		}
		return(true);
	}
	
	// IsUppercaseHex() is stricter than IsHex() - only uppercase
	public static boolean IsUppercaseHex(String strInput)
	{
		char[] chars = strInput.toCharArray();
		for (int x = 0; x < chars.length; x++)
		{
			if (Character.isDigit(chars[x]) == false &&
				(chars[x] != 'A') &&
				(chars[x] != 'B') &&
				(chars[x] != 'C') &&
				(chars[x] != 'D') &&
				(chars[x] != 'E') &&
				(chars[x] != 'F'))
				return(false);
		}
		return(true);
	}
	
	private static javax.crypto.Cipher javaxCipher = null;
	private static Hashtable<String, Character> _EscapeSequenceMap = new Hashtable<String, Character>();
	static
	{
		_EscapeSequenceMap.put("lsquo", new Character('‘'));	// U+2018
		_EscapeSequenceMap.put("rsquo", new Character('’'));	// U+2019
		_EscapeSequenceMap.put("sbquo", new Character('‚'));	// U+201A
		_EscapeSequenceMap.put("ldquo", new Character('“'));	// U+201C
		_EscapeSequenceMap.put("rdquo", new Character('”'));	// U+201D
		_EscapeSequenceMap.put("bdquo", new Character('„'));	// U+201E
		_EscapeSequenceMap.put("dagger", new Character('†'));	// U+2020
		_EscapeSequenceMap.put("Dagger", new Character('‡'));	// U+2021
		_EscapeSequenceMap.put("permil", new Character('‰'));	// U+2030
		_EscapeSequenceMap.put("lsaquo", new Character('‹'));	// U+2039
		_EscapeSequenceMap.put("rsaquo", new Character('›'));	// U+203A
		_EscapeSequenceMap.put("spades", new Character('♠'));	// U+2660
		_EscapeSequenceMap.put("clubs", new Character('♣'));	// U+2663
		_EscapeSequenceMap.put("hearts", new Character('♥'));	// U+2665
		_EscapeSequenceMap.put("diams", new Character('♦'));	// U+2666
		_EscapeSequenceMap.put("oline", new Character('‾'));	// U+203E
		_EscapeSequenceMap.put("larr", new Character('←'));		// U+2190
		_EscapeSequenceMap.put("uarr", new Character('↑'));		// U+2191
		_EscapeSequenceMap.put("rarr", new Character('→'));		// U+2192
		_EscapeSequenceMap.put("darr", new Character('↓'));		// U+2193
		_EscapeSequenceMap.put("trade", new Character('™'));	// U+2122
		_EscapeSequenceMap.put("quot", new Character('\"'));	// U+0022 ISOnum
		_EscapeSequenceMap.put("amp",  new Character('&'));		// U+0026 ISOnum
		_EscapeSequenceMap.put("frasl", new Character('/'));	// U+2044 NEW
		_EscapeSequenceMap.put("lt",   new Character('<'));		// U+003C ISOnum
		_EscapeSequenceMap.put("gt",   new Character('>'));		// U+003E ISOnum
		_EscapeSequenceMap.put("ndash", new Character('–'));	// U+2013 ISOpub
		_EscapeSequenceMap.put("mdash", new Character('—'));	// U+2014 ISOpub
		_EscapeSequenceMap.put("nbsp", new Character(' '));		// U+00A0 ISOnum, mapped to a plain space
		_EscapeSequenceMap.put("iexcl", new Character('¡'));	// U+00A1 ISOnum
		_EscapeSequenceMap.put("cent", new Character('¢'));		// U+00A2 ISOnum
		_EscapeSequenceMap.put("pound", new Character('£'));	// U+00A3 ISOnum
		_EscapeSequenceMap.put("curren", new Character('¤'));	// U+00A4 ISOnum
		_EscapeSequenceMap.put("yen", new Character('¥'));		// U+00A5 ISOnum
		_EscapeSequenceMap.put("brvbar", new Character('¦'));	// U+00A6 ISOnum
		_EscapeSequenceMap.put("brkbar", new Character('¦'));	// U+00A6 ISOnum
		_EscapeSequenceMap.put("sect", new Character('§'));		// U+00A7 ISOnum
		_EscapeSequenceMap.put("uml", new Character('¨'));		// U+00A8 ISOdia
		_EscapeSequenceMap.put("die", new Character('¨'));		// U+00A8 ISOdia
		_EscapeSequenceMap.put("copy", new Character('©'));		// U+00A9 ISOnum
		_EscapeSequenceMap.put("ordf", new Character('ª'));		// U+00AA ISOnum
		_EscapeSequenceMap.put("laquo", new Character('«'));	// U+00AB ISOnum
		_EscapeSequenceMap.put("not", new Character('¬'));		// U+00AC ISOnum
		_EscapeSequenceMap.put("shy", new Character('\u00ad'));	// U+00AD ISOnum
		_EscapeSequenceMap.put("reg", new Character('®'));		// U+00AE ISOnum
		_EscapeSequenceMap.put("macr", new Character('¯'));		// U+00AF ISOdia
		_EscapeSequenceMap.put("hibar", new Character('¯'));	// U+00AF ISOdia
		_EscapeSequenceMap.put("deg", new Character('°'));		// U+00B0 ISOnum
		_EscapeSequenceMap.put("plusmn", new Character('±'));	// U+00B1 ISOnum
		_EscapeSequenceMap.put("sup2", new Character('²'));		// U+00B2 ISOnum
		_EscapeSequenceMap.put("sup3", new Character('³'));		// U+00B3 ISOnum
		_EscapeSequenceMap.put("acute", new Character('´'));	// U+00B4 ISOdia
		_EscapeSequenceMap.put("micro", new Character('µ'));	// U+00B5 ISOnum
		_EscapeSequenceMap.put("para", new Character('¶'));		// U+00B6 ISOnum
		_EscapeSequenceMap.put("middot", new Character('·'));	// U+00B7 ISOnum
		_EscapeSequenceMap.put("cedil", new Character('¸'));	// U+00B8 ISOdia
		_EscapeSequenceMap.put("sup1", new Character('¹'));		// U+00B9 ISOnum
		_EscapeSequenceMap.put("ordm", new Character('º'));		// U+00BA ISOnum
		_EscapeSequenceMap.put("raquo", new Character('»'));	// U+00BB ISOnum
		_EscapeSequenceMap.put("frac14", new Character('¼'));	// U+00BC ISOnum
		_EscapeSequenceMap.put("frac12", new Character('½'));	// U+00BD ISOnum
		_EscapeSequenceMap.put("frac34", new Character('¾'));	// U+00BE ISOnum
		_EscapeSequenceMap.put("iquest", new Character('¿'));	// U+00BF ISOnum
		_EscapeSequenceMap.put("Agrave", new Character('À'));	// U+00C0 ISOlat1
		_EscapeSequenceMap.put("Aacute", new Character('Á'));	// U+00C1 ISOlat1
		_EscapeSequenceMap.put("Acirc", new Character('Â'));	// U+00C2 ISOlat1
		_EscapeSequenceMap.put("Atilde", new Character('Ã'));	// U+00C3 ISOlat1
		_EscapeSequenceMap.put("Auml", new Character('Ä'));		// U+00C4 ISOlat1
		_EscapeSequenceMap.put("Aring", new Character('Å'));	// U+00C5 ISOlat1
		_EscapeSequenceMap.put("AElig", new Character('Æ'));	// U+00C6 ISOlat1
		_EscapeSequenceMap.put("Ccedil", new Character('Ç'));	// U+00C7 ISOlat1
		_EscapeSequenceMap.put("Egrave", new Character('È'));	// U+00C8 ISOlat1
		_EscapeSequenceMap.put("Eacute", new Character('É'));	// U+00C9 ISOlat1
		_EscapeSequenceMap.put("Ecirc", new Character('Ê'));	// U+00CA ISOlat1
		_EscapeSequenceMap.put("Euml", new Character('Ë'));		// U+00CB ISOlat1
		_EscapeSequenceMap.put("Igrave", new Character('Ì'));	// U+00CC ISOlat1
		_EscapeSequenceMap.put("Iacute", new Character('Í'));	// U+00CD ISOlat1
		_EscapeSequenceMap.put("Icirc", new Character('Î'));	// U+00CE ISOlat1
		_EscapeSequenceMap.put("Iuml", new Character('Ï'));		// U+00CF ISOlat1
		_EscapeSequenceMap.put("ETH", new Character('Ð'));		// U+00D0 ISOlat1
		_EscapeSequenceMap.put("Ntilde", new Character('Ñ'));	// U+00D1 ISOlat1
		_EscapeSequenceMap.put("Ograve", new Character('Ò'));	// U+00D2 ISOlat1
		_EscapeSequenceMap.put("Oacute", new Character('Ó'));	// U+00D3 ISOlat1
		_EscapeSequenceMap.put("Ocirc", new Character('Ô'));	// U+00D4 ISOlat1
		_EscapeSequenceMap.put("Otilde", new Character('Õ'));	// U+00D5 ISOlat1
		_EscapeSequenceMap.put("Ouml", new Character('Ö'));		// U+00D6 ISOlat1
		_EscapeSequenceMap.put("times", new Character('×'));	// U+00D7 ISOnum
		_EscapeSequenceMap.put("Oslash", new Character('Ø'));	// U+00D8 ISOlat1
		_EscapeSequenceMap.put("Ugrave", new Character('Ù'));	// U+00D9 ISOlat1
		_EscapeSequenceMap.put("Uacute", new Character('Ú'));	// U+00DA ISOlat1
		_EscapeSequenceMap.put("Ucirc", new Character('Û'));	// U+00DB ISOlat1
		_EscapeSequenceMap.put("Uuml", new Character('Ü'));		// U+00DC ISOlat1
		_EscapeSequenceMap.put("Yacute", new Character('Ý'));	// U+00DD ISOlat1
		_EscapeSequenceMap.put("THORN", new Character('Þ'));	// U+00DE ISOlat1
		_EscapeSequenceMap.put("szlig", new Character('ß'));	// U+00DF ISOlat1
		_EscapeSequenceMap.put("agrave", new Character('à'));	// U+00E0 ISOlat1
		_EscapeSequenceMap.put("aacute", new Character('á'));	// U+00E1 ISOlat1
		_EscapeSequenceMap.put("acirc", new Character('â'));	// U+00E2 ISOlat1
		_EscapeSequenceMap.put("atilde", new Character('ã'));	// U+00E3 ISOlat1
		_EscapeSequenceMap.put("auml", new Character('ä'));		// U+00E4 ISOlat1
		_EscapeSequenceMap.put("aring", new Character('å'));	// U+00E5 ISOlat1
		_EscapeSequenceMap.put("aelig", new Character('æ'));	// U+00E6 ISOlat1
		_EscapeSequenceMap.put("ccedil", new Character('ç'));	// U+00E7 ISOlat1
		_EscapeSequenceMap.put("egrave", new Character('è'));	// U+00E8 ISOlat1
		_EscapeSequenceMap.put("eacute", new Character('é'));	// U+00E9 ISOlat1
		_EscapeSequenceMap.put("ecirc", new Character('ê'));	// U+00EA ISOlat1
		_EscapeSequenceMap.put("euml", new Character('ë'));		// U+00EB ISOlat1
		_EscapeSequenceMap.put("igrave", new Character('ì'));	// U+00EC ISOlat1
		_EscapeSequenceMap.put("iacute", new Character('í'));	// U+00ED ISOlat1
		_EscapeSequenceMap.put("icirc", new Character('î'));	// U+00EE ISOlat1
		_EscapeSequenceMap.put("iuml", new Character('ï'));		// U+00EF ISOlat1
		_EscapeSequenceMap.put("eth", new Character('ð'));		// U+00F0 ISOlat1
		_EscapeSequenceMap.put("ntilde", new Character('ñ'));	// U+00F1 ISOlat1
		_EscapeSequenceMap.put("ograve", new Character('ò'));	// U+00F2 ISOlat1
		_EscapeSequenceMap.put("oacute", new Character('ó'));	// U+00F3 ISOlat1
		_EscapeSequenceMap.put("ocirc", new Character('ô'));	// U+00F4 ISOlat1
		_EscapeSequenceMap.put("otilde", new Character('õ'));	// U+00F5 ISOlat1
		_EscapeSequenceMap.put("ouml", new Character('ö'));		// U+00F6 ISOlat1
		_EscapeSequenceMap.put("divide", new Character('÷'));	// U+00F7 ISOnum
		_EscapeSequenceMap.put("oslash", new Character('ø'));	// U+00F8 ISOlat1
		_EscapeSequenceMap.put("ugrave", new Character('ù'));	// U+00F9 ISOlat1
		_EscapeSequenceMap.put("uacute", new Character('ú'));	// U+00FA ISOlat1
		_EscapeSequenceMap.put("ucirc", new Character('û'));	// U+00FB ISOlat1
		_EscapeSequenceMap.put("uuml", new Character('ü'));		// U+00FC ISOlat1
		_EscapeSequenceMap.put("yacute", new Character('ý'));	// U+00FD ISOlat1
		_EscapeSequenceMap.put("thorn", new Character('þ'));	// U+00FE ISOlat1
		_EscapeSequenceMap.put("yuml", new Character('ÿ'));		// U+00FF ISOlat1
		_EscapeSequenceMap.put("bull", new Character('•'));		// =8226 2022
		_EscapeSequenceMap.put("#128", new Character('€'));		// =8364 +20AC
		_EscapeSequenceMap.put("#130", new Character('‚'));		// =8218 201A
		_EscapeSequenceMap.put("#131", new Character('ƒ'));		// =402 192
		_EscapeSequenceMap.put("#132", new Character('„'));		// =8222 201E
		_EscapeSequenceMap.put("#133", new Character('…'));		// =8230 2026
		_EscapeSequenceMap.put("#134", new Character('†'));		// =8224 2020
		_EscapeSequenceMap.put("#135", new Character('‡'));		// =8225 2021
		_EscapeSequenceMap.put("#136", new Character('ˆ'));		// =710 02C6
		_EscapeSequenceMap.put("#137", new Character('‰'));		// =8240 2030
		_EscapeSequenceMap.put("#138", new Character('Š'));		// =352 0160
		_EscapeSequenceMap.put("#139", new Character('‹'));		// =8249 2039
		_EscapeSequenceMap.put("#140", new Character('Œ'));		// =338 0152
		_EscapeSequenceMap.put("#145", new Character('‘'));		// =8216 2018
		_EscapeSequenceMap.put("#146", new Character('’'));		// =8217 2019
		_EscapeSequenceMap.put("#147", new Character('“'));		// =8220 201C
		_EscapeSequenceMap.put("#148", new Character('”'));		// =8221 201D
		_EscapeSequenceMap.put("#149", new Character('•'));		// =8226 2022
		_EscapeSequenceMap.put("#150", new Character('–'));		// =8211 2013
		_EscapeSequenceMap.put("#151", new Character('—'));		// =8212 2014
		_EscapeSequenceMap.put("#152", new Character('˜'));		// =732 02DC
		_EscapeSequenceMap.put("#153", new Character('™'));		// =8482 2122
		_EscapeSequenceMap.put("#154", new Character('š'));		// =353 0161
		_EscapeSequenceMap.put("#155", new Character('›'));		// =8250 203A
		_EscapeSequenceMap.put("#156", new Character('œ'));		// =339 0153
		_EscapeSequenceMap.put("#159", new Character('Ÿ'));		// =376 0178
	}

	private static Pattern addressValidPattern = Pattern.compile("[A-Z0-9._%+\\-$/~=]+@[A-Z0-9.-]+\\.[A-Z]{2,}", Pattern.CASE_INSENSITIVE);
	
	// Checks whether the string looks like an e-mail address
	public static boolean addressLooksValid(String strAddress)
	{
		boolean bValid = false;
		synchronized (addressValidPattern)
		{
			Matcher match = addressValidPattern.matcher(strAddress);
			bValid = match.matches() == true;
		}
		return(bValid);
	}

	public static String GetPlainMimeType(String strContentType)
	{
		if (strContentType == null)
			return(null);
		String strMimeType = strContentType.trim();
		if (strMimeType.indexOf(";") > 0)
			strMimeType = strMimeType.substring(0, strMimeType.indexOf(";"));
		if (strMimeType.indexOf(" ") > 0)
			strMimeType = strMimeType.substring(0, strMimeType.indexOf(" "));
		if (strMimeType.indexOf("\r") > 0)
			strMimeType = strMimeType.substring(0, strMimeType.indexOf("\r"));
		return(strMimeType);
	}
}
