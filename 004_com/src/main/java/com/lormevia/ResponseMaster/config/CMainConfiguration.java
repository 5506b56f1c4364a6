package com.lormevia.ResponseMaster.config;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.ResponseMasterException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represents the configuration settings for the ResponseMaster program itself.
 * This is the main configuration file. Other aspects of this configuration, such
 * as the message fields, category definitions and disposition types, are stored
 * in their own files. This file contains the list of files that contain that information.
 *
 * This class is fairly simple; it is just a set of Get* methods, along with
 * whatever is needed to read in the config information.
 *
 */
public class CMainConfiguration
{

   /**
    * Runs through the complete cycle of reading from all the various accounts just once.
    */
   protected boolean bOnePass = false;

   public boolean getOnePass()
   {
       return bOnePass;
   }

   protected String sMonitorConfigFileName;

   public String getMonitorConfigFileName()
   {
       return sMonitorConfigFileName;
   }

   protected String sLicenseFileName;

   public String getLicenseFileName()
   {
       return sLicenseFileName;
   }

   /**
    * Contains the names of the files that describe the various fields
    * that can be extracted from the messages.
    */
   protected String []saMessageFieldsFiles;
   public int getMessageFieldsFilesCount() { return saMessageFieldsFiles.length; }
   public String getMessageFieldsFile(int index) { return saMessageFieldsFiles[index]; }
   public String [] getMessageFieldsFilesAsArray() { return saMessageFieldsFiles.clone(); }
   
   /**
    * Contains the list of the names of the files that contain the
    * definitions of the categories.
    */
   protected String [] saCategoryDefinitionFileNames;

   public int getCategoryDefinitionFileNamesCount() { return saCategoryDefinitionFileNames.length; }
   public String getCategoryDefinitionFileName(int index) { return saCategoryDefinitionFileNames[index]; }
   public String [] getCategoryDefinitionFileNamesAsArray() { return saCategoryDefinitionFileNames.clone(); }
   
   protected String [] saDispositionTypeFiles;

   public int getDispositionTypeFilesCount() { return saDispositionTypeFiles.length; }
   public String getDispositionTypeFile(int index) { return saDispositionTypeFiles[index]; }
   public String [] getDispositionTypeFilesAsArray() { return saDispositionTypeFiles.clone(); }
   
   protected Element [] mailboxNodes;
   public int getMailboxNodesCount() { return mailboxNodes.length; }
   public Element getMailboxNode(int index) { return mailboxNodes[index]; }
   
   protected boolean bRetryIndefinitelyOnStartup = false;

   public boolean getRetryIndefinitelyOnStartup()
   {
       return bRetryIndefinitelyOnStartup;
   }

   /**
    * Filename of the XML file that contains overrides to the default
    * categorization rules, or null if none is configured.
    */
   protected String sCategorizationOverridesFile;
   
   public String getCategorizationOverridesFile()
   {
       return sCategorizationOverridesFile;
   }

   /**
    * Constructor.
    * 
    * Throws an exception if there is an error reading in the
    * supplied file.
    */
   public CMainConfiguration(String sMainConfigFileName) throws ResponseMasterException
   {
       ReadFromFile(sMainConfigFileName);
   }
   
   /**
    * @param sMainConfigFileName
    * @throws ResponseMasterException
    */
   private void ReadFromFile(String sMainConfigFileName) throws ResponseMasterException
   {
       Document document = CXMLHelper.LoadFileIntoDOM(sMainConfigFileName);

       NodeList nodeList;
       nodeList = document.getElementsByTagName("ResponseHandler");
       if (nodeList.getLength() != 1)
           throw new ResponseMasterException("Expected one ResponseHandler element at the root of the master config file; there were " + nodeList.getLength());
       Element responseHandlerElement = (Element) nodeList.item(0);
       
       // These are the key files containing information
       sMonitorConfigFileName = CXMLHelper.getChildElementValue(responseHandlerElement, "MonitorConfigFile", "+/monitor.xml");
       if(sMonitorConfigFileName == "asdkjdf1398alsjdo389ur10jalsdkk")
           throw new ResponseMasterException("MonitorConfigFile setting is missing");
       sMonitorConfigFileName = CHelper.HandleRelativeConfigFileName(sMainConfigFileName, sMonitorConfigFileName);
       sLicenseFileName = CXMLHelper.getChildElementValue(responseHandlerElement, "LicenseFile", "+/License.xml");
       sLicenseFileName = CHelper.HandleRelativeConfigFileName(sMainConfigFileName, sLicenseFileName);

       // Get OnePass if it's present
       bOnePass = CXMLHelper.getChildElementValue(responseHandlerElement, "OnePass", 0) != 0;
       
       bRetryIndefinitelyOnStartup = CXMLHelper.getChildElementValue(responseHandlerElement, "RetryIndefinitelyOnStartup", 0) != 0;
       
       // If there is more than one MessageFields element, that is okay
       saMessageFieldsFiles = CXMLHelper.getChildElementValueList(responseHandlerElement, "MessageFieldsFile", "+/MessageFields.xml");
       for(int i = 0;i < saMessageFieldsFiles.length;i++)
           saMessageFieldsFiles[i] = CHelper.HandleRelativeConfigFileName(sMainConfigFileName, saMessageFieldsFiles[i]);
       
       // If there is more than one CategoryDefinitions element, that is okay
       saCategoryDefinitionFileNames = CXMLHelper.getChildElementValueList(responseHandlerElement, "CategoryDefinitionsFile", "+/categoryDefinitions.xml");
       for(int i = 0;i < saCategoryDefinitionFileNames.length;i++)
           saCategoryDefinitionFileNames[i] = CHelper.HandleRelativeConfigFileName(sMainConfigFileName, saCategoryDefinitionFileNames[i]);
       
       sCategorizationOverridesFile = CXMLHelper.getChildElementValue(responseHandlerElement, "CategorizationOverridesFile", "");
       if (sCategorizationOverridesFile != null && sCategorizationOverridesFile.length() == 0)
           sCategorizationOverridesFile = null;
       if (sCategorizationOverridesFile != null)
           sCategorizationOverridesFile = CHelper.HandleRelativeConfigFileName(sMainConfigFileName, sCategorizationOverridesFile);

       // If there is more than one DispositionTypes element, that is okay
       saDispositionTypeFiles = CXMLHelper.getChildElementValueList(responseHandlerElement, "DispositionTypesFile", "+/dispositionTypes.xml");
       for(int i = 0;i < saDispositionTypeFiles.length;i++)
           saDispositionTypeFiles[i] = CHelper.HandleRelativeConfigFileName(sMainConfigFileName, saDispositionTypeFiles[i]);
       
       NodeList mailBoxesElements = document.getElementsByTagName("Mailboxes");
       if (mailBoxesElements.getLength() != 1)
           throw new ResponseMasterException("Expected one Mailboxes element under the ResponseHandler element in the master config file; there were " + mailBoxesElements.getLength());
       
       NodeList mailBoxesNodeList = ((Element) mailBoxesElements.item(0)).getElementsByTagName("Mailbox");
       if (mailBoxesNodeList.getLength() < 1)
           throw new ResponseMasterException("Expected at least one Mailbox element under the Mailboxes element in the master config file; there were " + mailBoxesNodeList.getLength());
       
       mailboxNodes = new Element [mailBoxesNodeList.getLength()];
       
       // Keep the Mailbox elements for later use
       for(int i = 0;i < mailBoxesNodeList.getLength();i++)
       {
           Element x = (Element) mailBoxesNodeList.item(i);
           mailboxNodes[i] = x;
       }
   }
}
