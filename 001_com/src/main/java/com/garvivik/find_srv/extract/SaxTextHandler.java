/*
 * Turns SAX events into text through the owning SaxTextWriter. Text is kept only while inside a
 * doc_content element and inside a paragraph. A paragraph is opened by a p element or by a
 * begin_tag whose type is hyperlink, and closed by end_tag or p. Closing it flushes the buffered
 * text. A line separator follows each p and the end of the document.
 */
package com.garvivik.find_srv.extract;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handles SAX events.
 */
class SaxTextHandler extends DefaultHandler {
	private final SaxTextWriter writer;

	/**
	 * Compared case-insensitively.
	 */
	String docContentTag = "doc_content";

	String bodyTag = "body";

	/** Text accumulator */
	StringBuffer textBuffer;

	/** Paragraph state */
	boolean inParagraph = false;

	/**
	 * Counts nested doc_content elements. Character data is ignored while this is zero.
	 */
	int docDepth = 0;

	SaxTextHandler(SaxTextWriter writer) {
		this.writer = writer;
	}

	/************************************************************************
	 * SAX Event Handlers
	 ************************************************************************/

	public void endDocument() throws org.xml.sax.SAXException {
		try {
			flushText();

			// A final separator is written and the stream flushed, so the text file always ends
			// with a line break.
			writer.writeLineSeparator();
			// Flush it all
			writer.output.flush();
		} catch (IOException e) {
			throw new org.xml.sax.SAXException("I/O error", e);
		}
	}

	public void startElement(String namespaceURI, String lName, String qName,
			Attributes attrs) throws SAXException {

		if (docContentTag.compareToIgnoreCase(qName) == 0) {
			docDepth++;
		}

		// "p" must match exactly, while begin_tag and hyperlink match in any case.
		if ("p".equals(qName)
				|| (qName.equalsIgnoreCase("begin_tag") && "hyperlink"
						.equalsIgnoreCase(attrs.getValue("type")))) {
			inParagraph = true;
		}
	}

	public void endElement(String namespaceURI, String sName, String qName)
			throws SAXException {

		if (inParagraph) {
			if (qName.equalsIgnoreCase("end_tag") || qName.equalsIgnoreCase("p")) {
				flushText();
				inParagraph = false;
			}
		}

		// The non-zero check stops an unmatched closing tag from making the depth negative.
		if (docDepth != 0 && docContentTag.compareToIgnoreCase(qName) == 0) {
			docDepth--;
		}

		if ("p".equals(qName)) {
			writer.writeLineSeparator();
		}
	}

	public void characters(char buf[], int offset, int len) throws SAXException {
		if (docDepth != 0) {
			// A chunk left from the previous call is written, if still in a paragraph, before the
			// new one is stored. The buffer therefore holds at most the latest chunk.
			if (textBuffer != null) {
				if (inParagraph) {
					flushText();
				}
				textBuffer = null;
			}
			if (inParagraph) {

				String s = new String(buf, offset, len);

				if (textBuffer == null) {
					textBuffer = new StringBuffer(s);
				} else {
					textBuffer.append(s);
				}

			}
		}
	}

	/************************************************************************
	 * Helper Methods
	 ************************************************************************/

	/**
	 * Write the accumulated text; a lone "!" is written as a line separator.
	 */
	private void flushText() throws org.xml.sax.SAXException {

		// No text to flush
		if (textBuffer == null) {
			return;
		}

		// Convert buffer to string
		String text = "" + textBuffer;

		// Whitespace-only text is dropped.
		if (text.trim().equals("")) {
			// Do nothing
		} else if (text.equals("!")) {
			writer.writeLineSeparator();
		} else {
			writer.writeText(text);
		}

		// Clear buffer
		textBuffer = null;
	}
}
