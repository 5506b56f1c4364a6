/*
 * Static helpers for reading and writing XML through the standard DOM and transform APIs, plus
 * creating configured plug-ins from XML. The getChildElementValue and getNthChildElementValue
 * methods return a caller-supplied default instead of failing when a value is absent or ambiguous;
 * the int variants build on the String variants. LoadFileIntoDOM and LoadStringIntoDOM build
 * documents with comments dropped and external entities disabled. SaveDocumentToDisk and
 * NodeToString serialize through an identity Transformer. GetConfigurableItemFromElement uses the
 * child-value readers and a sentinel default to find a class name, then creates and initializes
 * that class by reflection. Every failure is logged through CMonitorManager and then rethrown as
 * ResponseMasterException.
 */
package com.lormevia.ResponseMaster;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CXMLHelper {
	  /**
	   * Sentinel passed as the default so callers can tell "element missing" from any real value.
	   * Because the default object itself is returned, callers may compare with == as well as
	   * equals.
	   */
	  public static final String NO_DATA_DEFAULT_STRING="asdkjdf1398alsjdo389ur10jalsdkk";
	  public static final int NO_DATA_DEFAULT_INTEGER = 937369537;
	
    public static String getChildElementValue(Element pelem,String strTag , String strDefault)
    {
    	return getChildElementValue(pelem, strTag, strDefault, false);
    }
    /**
     * getElementsByTagName searches all descendants, not only direct children. Exactly one match
     * is needed, and it must have exactly one child node. For example, <Port>143</Port> gives
     * "143", and two <Port> elements give strDefault. An empty <Port/> gives strDefault, or ""
     * when bEmptyIsValid is true.
     */
    public static String getChildElementValue(Element pelem,String strTag , String strDefault, boolean bEmptyIsValid)
    {
    	if (pelem==null)
    		return strDefault;
    	NodeList nl=pelem.getElementsByTagName(strTag);
    	if (nl.getLength()!=1)
    		return strDefault;
        NodeList units = nl.item(0).getChildNodes(); 
        if (units.getLength()!=1)
        {
        	// Zero children count as the empty string only when the caller opted in. More than one
        	// child, such as text mixed with elements, always falls back to the default.
        	if ( (!bEmptyIsValid) || (units.getLength()!=0) )
        		return strDefault;
        	else
        		return "";
        }
        return units.item(0).getNodeValue(); 
    }
    
    /**
     * The default goes in as text, so a missing element round-trips to nDefault unchanged. Text
     * that does not parse, such as "abc", logs a warning and also yields nDefault.
     */
    public static int getChildElementValue(Element pelem,String strTag , int nDefault) 
    {
    	String sz = getChildElementValue(pelem, strTag,Integer.toString(nDefault));
    	int n = nDefault;
    	try {
			n = Integer.parseInt(sz);
		} catch (NumberFormatException e) {
			CMonitorManager.LogWarning("Exception getting integer from xml",e);
		}
    	return n;
    }
    
    /**
     * nNth is 1-based: nNth=2 reads the second match in document order. Fewer than nNth matches,
     * or a match without exactly one child node, gives strDefault.
     */
    public static String getNthChildElementValue(Element pelem,String strTag , int nNth,String strDefault)
    {
    	if (pelem==null)
    		return strDefault;
    	NodeList nl=pelem.getElementsByTagName(strTag);
    	if (nl.getLength()<nNth)
    		return strDefault;
        NodeList units = nl.item(nNth-1).getChildNodes(); 
        if (units.getLength()!=1)
        	return strDefault;
        else
        	return units.item(0).getNodeValue(); 
    }
    
    /**
     * Same parse-or-default behaviour as the single-value int overload, applied to the nNth match.
     */
    public static int getNthChildElementValue(Element pelem,String strTag , int nNth,int nDefault)
    {
    	String sz = getNthChildElementValue(pelem, strTag,nNth,Integer.toString(nDefault));
    	int n = nDefault;
    	try {
			n = Integer.parseInt(sz);
		} catch (NumberFormatException e) {
			CMonitorManager.LogWarning("Exception getting integer from xml",e);
		}
    	return n;
    }
    
    /**
     * A missing element, or no matches at all, gives null when strDefault is null and otherwise a
     * one-element array holding strDefault. When matches exist, a malformed one is an error rather
     * than a default.
     */
    public static String[] getChildElementValueList(Element pelem,String strTag,String strDefault) throws ResponseMasterException
    {
    	if (pelem==null)
    	{
    	    if (strDefault==null)
    	        return null;
    	    String[] saRet = new String[1];
    	    saRet[0]=strDefault;
    	    return saRet;
    	}
    	NodeList nl=pelem.getElementsByTagName(strTag);
    	if (nl.getLength()<1)
    	{
    	    if (strDefault==null)
                return null;
    	    String[] saRet = new String[1];
            saRet[0]=strDefault;
            return saRet;
    	}
    	String[]saRet = new String[nl.getLength()];
    	for (int i=0;i<nl.getLength();i++)
    	{
	        // Each match must have exactly one child node, or the whole call throws; partial
	        // results are never returned.
	        NodeList units = ((Element)nl.item(i)).getChildNodes(); 
	        if (units.getLength()!=1)
	        {
	            throw new ResponseMasterException("Unexpected value for " + strTag + ", found " + units.getLength()+" childnodes, expected 1");
	        }
	        // A child that is an element rather than text has a null node value, and this is
	        // rejected just below.
	        saRet[i]=units.item(0).getNodeValue();
	        if (saRet[i]==null || saRet.length==0)
	        {
	            throw new ResponseMasterException("Null value found for a " + strTag + " node");
	        }
    	}
        return saRet;
    }
    
	/**
	 * Parses a file into a DOM Document. Parser problems, I/O errors and parser setup errors are
	 * each logged and rethrown with the original exception as the cause.
	 */
	public static Document LoadFileIntoDOM(String sFileName) throws ResponseMasterException
	{
		DocumentBuilderFactory factory = null;   /* factory which creates docbuilder */
		DocumentBuilder builder = null;          /* docbuilder creates DOM document */
		File fileToParse  = new File(sFileName); /* file to parse*/
		
	    
	    /* instantiate a document builder factory */
	    factory = DocumentBuilderFactory.newInstance(); 
	    factory.setIgnoringComments(true);
	    factory.setIgnoringElementContentWhitespace(true);

	    /* get the instance of a document builder */
	    try
		{
	        /* don't resolve external entities */
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        // Both entity features are set before newDocumentBuilder, because the builder takes
	        // its configuration from the factory when it is created.
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        builder = factory.newDocumentBuilder();
	        return builder.parse(fileToParse);
		}
		catch (SAXException e)
		{
			CMonitorManager.LogError("Error parsing file ("+sFileName+")", e);
	        throw new ResponseMasterException("Error parsing file ("+sFileName+")", e);
		}
		catch (IOException e)
		{
			CMonitorManager.LogError("Error reading file ("+sFileName+")", e);
	        throw new ResponseMasterException("Error reading file ("+sFileName+")", e);
		}
		catch (ParserConfigurationException e)
		{
			CMonitorManager.LogError("Parser configuration error when creating xml parser.  System error.",e);
			throw new ResponseMasterException("Parser configuration error when creating xml parser.  System error.",e);
		}
	}

	/**
	 * Same factory setup as LoadFileIntoDOM, but the XML comes from a string encoded to UTF-8
	 * bytes. The thrown exceptions carry only a message, so the underlying cause appears only in
	 * the log.
	 */
	public static Document LoadStringIntoDOM(String sXML) throws ResponseMasterException
	{
		DocumentBuilderFactory factory = null;   /* factory which creates docbuilder */
		DocumentBuilder builder = null;          /* docbuilder creates DOM document */
		
	    
	    /* instantiate a document builder factory */
	    factory = DocumentBuilderFactory.newInstance(); 
	    factory.setIgnoringComments(true);
	    factory.setIgnoringElementContentWhitespace(true);

	    /* get the instance of a document builder */
	    try
		{
	        /* don't resolve external entities */
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        builder = factory.newDocumentBuilder();
	        return builder.parse(new ByteArrayInputStream(sXML.getBytes("UTF8")));
		}
		catch (SAXException e)
		{
			CMonitorManager.LogError("Error parsing string into DOM", e);
	        throw new ResponseMasterException("Error parsing string into DOM");
		}
		catch (IOException e)
		{
			CMonitorManager.LogError("Error reading string (#84028)", e);
	        throw new ResponseMasterException("Error reading string (#84028)");
		}
		catch (ParserConfigurationException e)
		{
			CMonitorManager.LogError("Parser configuration error when creating xml parser.  System error.",e);
			throw new ResponseMasterException("Parser configuration error when creating xml parser.  System error.");
		}
	}

	/**
	 * The identity transform writes the whole document to sFileName. Any exception, including
	 * transformer setup errors, is logged and wrapped.
	 */
	public static void SaveDocumentToDisk(Document doc,String sFileName) throws ResponseMasterException
	{
		try
		{
            TransformerFactory tFactory = TransformerFactory.newInstance();
            Transformer transformer = tFactory.newTransformer();
        
		    DOMSource source = new DOMSource(doc);
		    StreamResult result = new StreamResult(sFileName);
		    transformer.transform(source, result);
		}
		catch (Exception e)
		{
			CMonitorManager.LogError("Error saving xml document to file=" + sFileName,e);
			throw new ResponseMasterException("Error saving xml document to file=" + sFileName,e);
		}
	}

	/**
	 * Serializes a single node, with its subtree, into a string through an identity transform into
	 * a StringWriter.
	 */
	public static String NodeToString(Node node) throws ResponseMasterException
	{
		try 
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			DOMSource source = new DOMSource(node);
			StreamResult result = new StreamResult(new StringWriter());
			transformer.transform(source, result);
			return result.getWriter().toString();
		} 
		catch(Exception ex) 
		{
			CMonitorManager.LogError("Error saving xml node to string",ex);
			throw new ResponseMasterException("Error saving xml node to string",ex);
		}
	}

	/**
	 * Reads ClassName (required) and Parameter (optional, default "") from elemItem. It resolves
	 * Parameter relative to the config file, creates the class through its no-argument
	 * constructor, and calls Initialize before returning it. Exceptions from Initialize propagate
	 * unchanged.
	 */
	protected static IConfigurableItem GetConfigurableItemFromElement(String sConfigFileName,Element elemItem,Hashtable<String,String> mapClassNames,String sItemName) throws ResponseMasterException
	{
	    String sClassName="";
        try 
        {
		  sClassName=CXMLHelper.getChildElementValue(elemItem,"ClassName",NO_DATA_DEFAULT_STRING);
		  if (sClassName.equals(NO_DATA_DEFAULT_STRING))
		  {
		      throw new ResponseMasterException("ClassName missing for " + sItemName);
		  }
		  // mapClassNames maps configured names to replacement class names. For example, the entry
		  // {A to B} makes <ClassName>A</ClassName> instantiate B.
		  if (mapClassNames != null && mapClassNames.containsKey(sClassName))
		  {
		      CMonitorManager.LogSystem("Mapping " + sClassName + " to " + mapClassNames.get(sClassName).toString());
		      sClassName = mapClassNames.get(sClassName);
		  }
		  String sParam=CHelper.HandleRelativeConfigFileName(sConfigFileName,
				  CXMLHelper.getChildElementValue(elemItem,"Parameter",""));
		  IConfigurableItem ret = (IConfigurableItem)Class.forName(sClassName).newInstance();
		  ret.Initialize(sParam);
		  return ret;
		}   
        catch (InstantiationException e)
        {
            // Every caught reflection failure is reported with the same "class not found" message,
            // whatever its actual kind.
            String sError = sItemName + " class not found=" + sClassName;
            CMonitorManager.LogError(sError, e);
            throw new ResponseMasterException(sError,e);
        }
        catch (NoClassDefFoundError e)
        {
            String sError = sItemName + " class not found=" + sClassName;
            CMonitorManager.LogError(sError, e);
            throw new ResponseMasterException(sError,e);
        }
	    catch (ClassNotFoundException e)
		{
	        String sError = sItemName + " class not found=" + sClassName;
			CMonitorManager.LogError(sError, e);
			throw new ResponseMasterException(sError,e);
		}
		catch (IllegalAccessException e)
		{
            String sError = sItemName + " class not found=" + sClassName;
			CMonitorManager.LogError(sError, e);
			throw new ResponseMasterException(sError,e);
		}
	}
}
