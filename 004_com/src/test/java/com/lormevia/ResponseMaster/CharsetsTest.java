package com.lormevia.ResponseMaster;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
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
	public void utf7DecodesCharsAboveLatin1AlsoThroughAReader() throws Exception
	{
		byte[] bytes = "Hi Mom -+Jjo--! +ZeVnLIqe-".getBytes(StandardCharsets.US_ASCII);
		assertEquals("Hi Mom -\u263a-! \u65e5\u672c\u8a9e", new String(bytes, Charset.forName("UTF-7")));
		// read one char at a time: the decoded sequence is longer than the reader's buffer
		Reader reader = new InputStreamReader(new ByteArrayInputStream(bytes), Charset.forName("UTF-7"));
		StringBuilder text = new StringBuilder();
		for (int c = reader.read(); c != -1; c = reader.read())
			text.append((char) c);
		assertEquals("Hi Mom -\u263a-! \u65e5\u672c\u8a9e", text.toString());
	}
}
