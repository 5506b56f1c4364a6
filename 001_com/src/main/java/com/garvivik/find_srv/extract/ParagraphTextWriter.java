package com.garvivik.find_srv.extract;

import com.garvivik.find_srv.AppLog;

import java.io.File;
import java.io.FileWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Retrieve the paragraphs in an XML file.
 */
public class ParagraphTextWriter
{

  FileWriter writer;

  /**
   * Retrieve the paragraphs in an XML file and write them in another.
   * 
   * @param in
   *            the XML file.
   * @param out
   *            the target file for the paragraphs.
   */
  public void extractText( File in, File out )
  {
    try
    {
      // Create the documentBuilder
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Do not resolve external entities
      factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
      factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
      DocumentBuilder documentBuilder = factory.newDocumentBuilder();

      // Prepare to write the output
      writer = new FileWriter( out );

      // Parse the XML file
      Document xmlDoc = documentBuilder.parse( in );
      // Get the paragraphs
      NodeList paragraphs = xmlDoc.getElementsByTagName( "p" );

      // Write all the paragraphs
      for ( int i = 0; i < paragraphs.getLength(); i++ )
      {
        Node paragraph = paragraphs.item( i );
        NodeList textNodes = paragraph.getChildNodes();
        for ( int j = 0; j < textNodes.getLength(); j++ )
        {
          Node text = textNodes.item( j );
          if ( text.getNodeName().equalsIgnoreCase( "begin_tag" ) )
          {
            if ( text.getAttributes().getNamedItem( "type" ).getNodeValue().equalsIgnoreCase(
                "cross_reference" ) )
            {
              j = textNodes.getLength();
            }
          }
          else
          {
            if ( text.getNodeName().equalsIgnoreCase( "#text" ) )
            {
              writer.write( text.getNodeValue() );
              writer.flush();
            }
          }
        }
        // LINE SEP
        writer.write( System.getProperty( "line.separator" ) );
      }
      // Release the stream
      writer.close();
    }
    catch ( Exception e )
    {
      AppLog.logException( e );
    }
    finally
    {
      if ( writer != null )
      {
        try
        {
          writer.close();
        }
        catch ( Exception e )
        {
          AppLog.logException( e );
        }
      }
    }
  }
}
