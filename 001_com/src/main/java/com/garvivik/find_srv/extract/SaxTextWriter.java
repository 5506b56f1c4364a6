/*
 * Converts an XML file into a UTF-8 text file of paragraph text. A SaxTextHandler drives the parse
 * and calls back writeText and writeLineSeparator. Those write to the shared output field, which
 * must be opened before parsing begins.
 */
package com.garvivik.find_srv.extract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class SaxTextWriter {

	OutputStreamWriter output;

	public void extractText(File xmlFile, File textFile) throws Exception {
		// -- Use the default (non-validating) parser
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// External general and parameter entities are not loaded during the parse.
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SaxTextHandler handler = new SaxTextHandler(this);

		// Prepare to write the output
		output = new OutputStreamWriter(new FileOutputStream(textFile), "UTF-8");

		// The stream is closed even if parsing throws.
		try {
			// -- Parse the file
			SAXParser parser = factory.newSAXParser();
			parser.parse(xmlFile, handler);
		} finally {
			// Close the stream
			output.close();
		}
	}

	void writeText(String text) throws SAXException {
		try {
			output.write(text);
			output.flush();
		} catch (IOException e) {
			throw new SAXException("I/O error", e);
		}
	}

	/**
	 * Does not flush; writeText and endDocument do.
	 */
	void writeLineSeparator() throws SAXException {
		String lineSeparator = System.getProperty("line.separator");
		try {
			output.write(lineSeparator);
		} catch (IOException e) {
			throw new SAXException("I/O error", e);
		}
	}
}
