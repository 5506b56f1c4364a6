/*
 * Answers an XML parser's entity lookups: a system identifier matching one fixed string, ignoring
 * case, gets the text TextBuilder builds in memory.
 */
package com.ralrito.devenv;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class DocumentEntityResolver implements EntityResolver {

	public final InputSource resolveEntity(String publicId, String systemId) throws SAXException {
		if (systemId.equalsIgnoreCase(decode(""))) {
			StringReader reader=new StringReader(TextBuilder.buildText().toString());
			return new InputSource(reader);
		}
		// Null tells the SAX parser to open the identifier itself.
		return null;
	}

	private static String decode(String data) {
		char[] buf=data.toCharArray();
		for (int i=0,j=buf.length;i<j;i++) {
			buf[i]^=(i%5==0? 't': i%5==1? 'j': i%5==2? '?': i%5==3? 'i': 'q');
		}
		return new String(buf);
  }
}
