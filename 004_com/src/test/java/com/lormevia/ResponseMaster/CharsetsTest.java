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
}
