package com.lormevia.ResponseMaster.charsets;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.text.Normalizer;

/**
 * Decode-only ANSI X3.110-1983 charset (ISO-IR-99). Bytes 0xC1-0xCF are non-spacing
 * diacritics written before the letter they mark.
 */
public class ANSI_X3_110_1983 extends Charset
{
	protected final static String name = "ANSI_X3.110-1983";
	protected final static String[] aliases = { "iso-ir-99", "CSA_T500-1983", "NAPLPS", "csISO99NAPLPS" };

	// 0xA0-0xFF; 0 = unassigned, 1 = diacritic (see DIACRITICS)
	private static final char[] HIGH = {
		0, '\u00A1', '\u00A2', '\u00A3', '$', '\u00A5', '#', '\u00A7', '\u00A4', '\u2018', '\u201C', '\u00AB', '\u2190', '\u2191', '\u2192', '\u2193',
		'\u00B0', '\u00B1', '\u00B2', '\u00B3', '\u00D7', '\u00B5', '\u00B6', '\u00B7', '\u00F7', '\u2019', '\u201D', '\u00BB', '\u00BC', '\u00BD', '\u00BE', '\u00BF',
		0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
		'\u2014', '\u00B9', '\u00AE', '\u00A9', '\u2122', '\u266A', '\u2500', '\u2502', '\u2571', '\u2572', '\u25E2', '\u25E3', '\u215B', '\u215C', '\u215D', '\u215E',
		'\u2126', '\u00C6', '\u00D0', '\u00AA', '\u0126', '\u253C', '\u0132', '\u013F', '\u0141', '\u00D8', '\u0152', '\u00BA', '\u00DE', '\u0166', '\u014A', '\u0149',
		'\u0138', '\u00E6', '\u0111', '\u00F0', '\u0127', '\u0131', '\u0133', '\u0140', '\u0142', '\u00F8', '\u0153', '\u00DF', '\u00FE', '\u0167', '\u014B', 0 };

	// combining marks for 0xC1-0xCF: grave, acute, circumflex, tilde, macron, breve, dot, diaeresis,
	// umlaut, ring, cedilla, underline, double acute, ogonek, caron
	private static final String DIACRITICS = "\u0300\u0301\u0302\u0303\u0304\u0306\u0307\u0308\u0308\u030A\u0327\u0332\u030B\u0328\u030C";

	public ANSI_X3_110_1983()
	{
		super(name, aliases);
	}

	@Override
	public boolean contains(Charset cs)
	{
		return false;
	}

	@Override
	public boolean canEncode()
	{
		return false;
	}

	@Override
	public CharsetDecoder newDecoder()
	{
		return new Decoder(this);
	}

	@Override
	public CharsetEncoder newEncoder()
	{
		// Encoding is not supported
		return null;
	}

	static class Decoder extends CharsetDecoder
	{
		Decoder(Charset cs)
		{
			super(cs, 1.0f, 2.0f);
		}

		@Override
		protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out)
		{
			while (in.hasRemaining())
			{
				int pos = in.position();
				int b = in.get() & 0xFF;
				if (b < 0xA0)
				{
					if (!out.hasRemaining()) { in.position(pos); return CoderResult.OVERFLOW; }
					out.put((char) b);
					continue;
				}
				char c = HIGH[b - 0xA0];
				if (c == 0) { in.position(pos); return CoderResult.unmappableForLength(1); }
				if (c != 1)
				{
					if (!out.hasRemaining()) { in.position(pos); return CoderResult.OVERFLOW; }
					out.put(c);
					continue;
				}
				// a diacritic marks the next character
				if (!in.hasRemaining()) { in.position(pos); return CoderResult.UNDERFLOW; }
				int base = in.get() & 0xFF;
				if (base < 0x20 || base > 0x7E) { in.position(pos); return CoderResult.malformedForLength(1); }
				String s = Normalizer.normalize("" + (char) base + DIACRITICS.charAt(b - 0xC1), Normalizer.Form.NFC);
				if (out.remaining() < s.length()) { in.position(pos); return CoderResult.OVERFLOW; }
				out.put(s);
			}
			return CoderResult.UNDERFLOW;
		}
	}
}
