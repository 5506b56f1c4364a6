package com.lormevia.ResponseMaster;

import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The extra charsets, found by name through MyCharsetProvider's services entry. */
public class CharsetsTest
{
	@Test
	public void utf7Decodes()
	{
		byte[] bytes = "Hi +AOk-t+AOk-, a+-b".getBytes(StandardCharsets.US_ASCII);
		assertEquals("Hi \u00e9t\u00e9, a+b", new String(bytes, Charset.forName("UTF-7")));
	}

	@Test
	public void ansiX3_110CombinesDiacritics()
	{
		byte[] bytes = { 'c', 'a', 'f', (byte) 0xC2, 'e', ' ', (byte) 0xA4, '5', ' ', (byte) 0xFB };
		assertEquals("caf\u00e9 $5 \u00df", new String(bytes, Charset.forName("iso-ir-99")));
	}
}
