package com.garvivik.find_srv.extract;

import com.garvivik.find_srv.AppLog;

import java.io.File;
import java.io.FileWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomTextExtractor {

	FileWriter writer;
	
	public void  extractParagraphs(File inFile, File outFile) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder parser = factory.newDocumentBuilder();
			writer = new FileWriter(outFile);
			
			// Parse the file into a Document
			Document dom = parser.parse(inFile);
			
			// Now get nodes whose name is "p"
			NodeList paragraphs = dom.getElementsByTagName("p");
		
			for(int i=0; i< paragraphs.getLength(); i++){
				Node p = paragraphs.item(i);
				NodeList pChildren = p.getChildNodes();

				//Stop at the first cross-reference <begin_tag type="cross_reference">
				//The rest of the paragraph is excluded
				for(int srchChild=0; srchChild < pChildren.getLength(); srchChild++){
					if(pChildren.item(srchChild).getNodeName().equalsIgnoreCase("begin_tag") &&
						((Element) pChildren.item(srchChild)).getAttribute("type").equalsIgnoreCase("cross_reference") )
						break;

					if(pChildren.item(srchChild).getNodeName().equalsIgnoreCase("#text") ) {
						 writer.write(pChildren.item(srchChild).getNodeValue() );
						 writer.flush();
					}
				} //FOR SEARCH
				writer.write(System.getProperty("line.separator"));
					
				} //MAIN FOR
			
				//Close
				writer.close();
			
			} catch (Exception e) {
				AppLog.logError(e);
			} finally {
				try {
					if (writer != null) writer.close();
				} catch (Exception e) {
					AppLog.logError(e);
				}
			}
	}//extractParagraphs
	
}
