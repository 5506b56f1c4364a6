package com.garvivik.find_srv.extract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlTextConverter {
	OutputStreamWriter writer;
	
	public void convert(File source, File target) throws Exception {
		
	    DefaultHandler handler = new DefaultHandler() {
	    	String docTagName = "doc_content";
	    	String tagName = "body";
	    	StringBuffer textBuffer;
	    	boolean inParagraph = false;
	    	int docDepth = 0;
	    	
	    	// Called to flush character data buffered so far.
	    	private void flushText() throws SAXException {
	    		if (textBuffer == null)
	    			return;
	    		String s = "" + textBuffer;
	    		if (!s.trim().equals("")) {
	    			if (s.equals("!"))
	    				writeLineSeparator();
	    			else
	    				writeText(s);
	    		}
	    		textBuffer = null;
	    	}
	    	
	    	// SAX DocumentHandler methods
	    	@Override
			public void startElement(String namespaceURI, String lName, // local name
	    			String qName, // qualified name
	    			Attributes attrs) throws SAXException {
	    				if (docTagName.compareToIgnoreCase(qName)==0)
	    					docDepth++;
	    								
	    				if ("p".equals(qName) || (qName.equalsIgnoreCase("begin_tag") && "hyperlink".equalsIgnoreCase(attrs.getValue("type"))) ) {
		    	    		inParagraph = true;
		    	    	}

	    			}
	    		@Override
	    		public void endElement(String namespaceURI, String pLocalName, String qName)
	    	throws SAXException {
	    			if(inParagraph && (qName.equalsIgnoreCase("end_tag") || qName.equalsIgnoreCase("p"))) {
	    				flushText();
	    				inParagraph = false;
	    			}
	    				
	    				if (docDepth !=0  && docTagName.compareToIgnoreCase(qName)==0)
	    					docDepth--;

	    				if ("p".equals(qName))
		    		    	writeLineSeparator();
	    	     	}
	    		@Override
	    		public void characters(char[] ch, int start, int length) throws SAXException {
	    			
	    			if (docDepth ==0 )
	    				return;
	    			
	    	    		if (textBuffer != null) {
	    	    			if (inParagraph)
	    	    				flushText();
	    	    			textBuffer = null;
	    	    		}
	    	    		
	    	    		// Ignore any character data outside paragraph elements.
	    	    		if (inParagraph) {
	    	    			String s = new String(ch, start, length);
	    	    			if (textBuffer == null)
	    	    				textBuffer = new StringBuffer(s);
	    	    			else
	    	    				textBuffer.append(s);
	    	    		}
	    	}
	    		
		@Override
		public void endDocument() throws SAXException {
			try {
				flushText();
				writeLineSeparator();
				writer.flush();
			} catch (IOException ex) {
				throw new SAXException("I/O error", ex);
			}
		}

		
	}; //DefaultHandler()
	SAXParserFactory factory = SAXParserFactory.newInstance();
	// Do not resolve external entities
	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	writer = new OutputStreamWriter(new FileOutputStream(target),"UTF-8");
	
	try {
		factory.newSAXParser().parse(source,handler);
	
	} finally {
		writer.close();
	}
	
	} //convert();
	
	private void writeText(String pText) throws SAXException {
		try {
			writer.write(pText);
			writer.flush();
		} catch (IOException ex) {
			throw new SAXException("I/O error", ex);
		}
	}
	
	private void writeLineSeparator() throws SAXException {
		String separator = System.getProperty("line.separator");
		try {
			writer.write(separator);
		} catch (IOException ex) {
			throw new SAXException("I/O error", ex);
		}
	}	
	
} //CLASS
