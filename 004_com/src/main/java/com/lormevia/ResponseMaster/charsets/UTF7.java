package com.lormevia.ResponseMaster.charsets;

import com.lormevia.ResponseMaster.CMonitorManager;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Decode-only UTF-7 charset.
 */
public class UTF7 extends Charset
{
	protected final static String name = "UNICODE-1-1-UTF-7";
	protected final static String[] aliases = { "utf-7", "csUnicode11UTF7" };


	public UTF7() 
	{
		super(name, aliases);
	}

	/*
	 * There is no intelligent way to find a superset of UTF-7.
	 * (non-Javadoc)
	 * @see java.nio.charset.Charset#contains(java.nio.charset.Charset)
	 */
	@Override
	public boolean contains(Charset arg0) 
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

	/**
	 * Stateful decoder. An open '+' sequence is carried across decodeLoop calls and decoded at the
	 * terminator or in implFlush.
	 */
	static class Decoder extends CharsetDecoder
	{
		private static Hashtable<Character,Integer> setB;
		private boolean bEscaped = false;
		private List<Byte> escapedSequence = new ArrayList<Byte>();
		// Decoded chars that did not fit into the output buffer yet
		private CharBuffer pending = CharBuffer.allocate(0);

		// Populates setB with the base64 values of the UTF-7 Set B characters
		static
		{
			setB = new Hashtable<Character,Integer>();
			String setBString = new String("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");		
			for (int i=0; i<setBString.length(); i++)
			{
				// The position in the string is the character's value
				setB.put(new Character(setBString.charAt(i)), new Integer(i));
			}
		}
		
		/**
		 * @param cs
		 */
		public Decoder(Charset cs) 
		{
			// On average 0.9 chars per byte and at most 1.0, because each byte outside a sequence
			// emits at most one char.
			super(cs, 0.9f, 1.0f);
		}

		/* (non-Javadoc)
		 * @see java.nio.charset.CharsetDecoder#implReset()
		 */
		@Override
		protected void implReset() {
			// Drops any half-collected sequence so the next decode starts outside one.
			bEscaped = false;
			escapedSequence = new ArrayList<Byte>();
			pending = CharBuffer.allocate(0);
		}

		/* (non-Javadoc)
		 * @see java.nio.charset.CharsetDecoder#implFlush(java.nio.CharBuffer)
		 */
		@Override
		protected CoderResult implFlush(CharBuffer arg0) 
		{
			if (bEscaped == true)
			{
				// Decodes a sequence still open at end of input, e.g. "+AGE" with nothing after it.
				this.bEscaped = false;
				CharBuffer decoded = CharBuffer.allocate(escapedSequence.size() + 1);
				if (decodeEscapedSequence(escapedSequence, decoded) == false)
					return CoderResult.malformedForLength(escapedSequence.size());
				decoded.flip();
				pending = decoded;
			}
			
			return putPending(arg0);
		}

		// Writes as many pending chars as fit; OVERFLOW while some are left
		private CoderResult putPending(CharBuffer out)
		{
			while (pending.hasRemaining() && out.hasRemaining())
				out.put(pending.get());
			return pending.hasRemaining() ? CoderResult.OVERFLOW : CoderResult.UNDERFLOW;
		}

		/* (non-Javadoc)
		 * @see java.nio.charset.CharsetDecoder#decodeLoop(java.nio.ByteBuffer, java.nio.CharBuffer)
		 */
		@Override
		protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) 
		{
			if (putPending(out).isOverflow())
				return CoderResult.OVERFLOW;

			while (in.hasRemaining())
			{
				if (out.hasRemaining() == false)
					return CoderResult.OVERFLOW;

				byte b = in.get();
				
				if (bEscaped == false)
				{
					// This is not part of a sequence
					if (b != '+')
					{
						// not a '+', so pass through to char buffer
						out.put((char) b);
					}
					else
					{
						// we're entering an escaped sequence
						this.bEscaped = true;
						// A fresh list keeps bytes of an earlier sequence from being decoded
						// again.
						this.escapedSequence = new ArrayList<Byte>();
					}
				}
				else
				{
					if (isSetBCharacter(b))
					{
						// add it to the buffer for processing when we leave the sequence
						this.escapedSequence.add(b);
					}
					else
					{
						// We're leaving an escaped sequence
						this.bEscaped = false;
						CharBuffer decoded = CharBuffer.allocate(escapedSequence.size() + 2);
						if (decodeEscapedSequence(escapedSequence, decoded) == false)
							return CoderResult.malformedForLength(escapedSequence.size());
						// '-' ends the sequence and is consumed. Any other terminator is written
						// as a literal character. "+-" therefore yields '+'.
						if (b != '-')
							decoded.put((char) b);
						decoded.flip();
						// What does not fit now is written by the next call
						pending = decoded;
						if (putPending(out).isOverflow())
							return CoderResult.OVERFLOW;
					}
				}
			}
			
			return CoderResult.UNDERFLOW;
		}
	
		private static boolean isSetBCharacter(byte b)
		{
			if ((b >= 'A') && (b <= 'Z'))
				return true;
			if ((b >='a') && (b<='z'))
				return true;
			if ((b >='0') && (b<='9'))
				return true;
			if ((b == '0') || ( b== '+') || (b == '/'))
				return true;
			return false;
		}
		/**
		 * Decodes a collected Set B sequence; an empty sequence stands for a literal '+'.
		 * @param bytes to decode
		 * @param out Buffer to place characters into
		 * @return true for success, false if the sequence could not be decoded
		 */
		private static boolean decodeEscapedSequence(List<Byte> bytes, CharBuffer out)
		{
			// Each decoded unit is one 16-bit UTF-16 char
			final int BITS_PER_BYTE = 16;
			int bitsInTemp = 0;
			int tempBuffer = 0;

			if (bytes.size() == 0)
			{
				out.put('+');
				return true;
			}
			
			for (Byte b : bytes)
			{
				Character character = new Character((char)b.byteValue());
				Integer oPattern = setB.get(character);
				
				// If we get a null, something went wrong, that character is not in SetB
				if (oPattern == null)
				{
					CMonitorManager.LogError("Programmer's error decoding UTF7: Couldn't find " + character + " in setB");
					return false;
				}
				
				// Append the next 6 bits
				tempBuffer <<= 6;
				bitsInTemp += 6;
				tempBuffer |= ( oPattern.intValue() & 0x3F );
				if ((oPattern.intValue() & 0x3F) != oPattern.intValue())
				{
					CMonitorManager.LogError("Programmer's error decoding UTF7: Data more than 6 bits: " + oPattern.intValue());
					return false;
				}
				
				// Every full 16 bits yield one output char, taking the highest 16 bits first.
				if (bitsInTemp >= BITS_PER_BYTE)
				{
					// bits to push out
					int bitsToPush = bitsInTemp - BITS_PER_BYTE;
					// For "AGE": A and G give 12 bits, which is not yet a char. Adding E gives
					// 388 in 18 bits, and 388 >> 2 = 97, 'a'.
					int newbyte = tempBuffer >> bitsToPush;
					
					// Value 0 is not written out
					if (newbyte != 0)
						out.put((char)newbyte);
					
					// Remove the buffer so far pushed out
					bitsInTemp -= BITS_PER_BYTE;
					int bitmask = (int) (Math.pow(2, bitsInTemp) - 1);
					tempBuffer = tempBuffer & bitmask;
				}
			}
			
			return true;
		}
	}
}
