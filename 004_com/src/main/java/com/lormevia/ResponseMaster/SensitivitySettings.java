package com.lormevia.ResponseMaster;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SensitivitySettings {
  private Hashtable<String, Integer> sensitivities;
  
  /**
   * Initialize the class from an XML file
   * @param filename The name of the file to read
   * @throws ResponseMasterException Thrown if there is an error or inconsistency in the XML
   */
  public void Initialize(String filename) throws ResponseMasterException {
    Document doc = CXMLHelper.LoadFileIntoDOM(filename);
    sensitivities = new Hashtable<String, Integer>();
    
    // Read the main root
    NodeList mainList = doc.getElementsByTagName("SensitivitySettings");
    if(mainList.getLength() != 1) {
      throw new ResponseMasterException("Expected one SensitivitySettings element at the root of the sensitivity config file(" + filename + "); there were " + mainList.getLength());
    }
    
    // Read the settings
    Element mainElement = (Element)mainList.item(0);
    NodeList settings = mainElement.getElementsByTagName("Setting");
    if(settings.getLength() < 1) {
      throw new ResponseMasterException("Expected at least one Mailbox element under the Mailboxes element in the master config file; there were " + settings.getLength());
    }
    
    int settingNum = 0;
    while (settingNum < settings.getLength()) {
      Element setting = (Element)settings.item(settingNum);
      
      String sensitivityType = CXMLHelper.getChildElementValue(setting, "SensitivityType", CXMLHelper.NO_DATA_DEFAULT_STRING);
      if(sensitivityType == CXMLHelper.NO_DATA_DEFAULT_STRING || sensitivityType == null || sensitivityType.trim().length() == 0) {
        throw new ResponseMasterException("SensitivityType setting was missing in Setting element of file " + filename);
      }
      
      int sensitivityLevel = CXMLHelper.getChildElementValue(setting, "SensitivityLevel", CXMLHelper.NO_DATA_DEFAULT_INTEGER);
      if(sensitivityLevel == CXMLHelper.NO_DATA_DEFAULT_INTEGER || sensitivityLevel < 0 || sensitivityLevel > 100) {
        throw new ResponseMasterException("SensitivityLevel setting was missing of out of range in Setting element of file " + filename + ", valid range is 0 to 100");
      }
      
      if(sensitivities.containsKey(sensitivityType.toLowerCase())) {
        throw new ResponseMasterException("Duplicate SensitivityType setting was found in file " + filename + ", dupe value=" + sensitivityType);
      }
      
      sensitivities.put(sensitivityType.toLowerCase(), new Integer(sensitivityLevel));
      ++settingNum;
    }
  }
  
  /**
   * Check whether something should notbe processed due to the processing settings for that type of item and the sensitivity of the item.
   * @param SensitivityType The type of thing which might be processed (eg. password)
   * @param sensitivityLevel The sensitivity level for this item (0-100)
   * @return true if the item should be skipped (not processed), false if it should be processed.
   */
  public boolean shouldSkip(String SensitivityType, int sensitivityLevel) {
    if(sensitivities == null) {
      return false;
    }
    if(false == sensitivities.containsKey(SensitivityType.toLowerCase())) {
      return false;
    }
    Integer setLevel = sensitivities.get(SensitivityType.toLowerCase());
    if(setLevel.intValue() < sensitivityLevel) {
      return true;
    }
    return false;
  }
}
