package com.zebra.rfid.api3;
import android.util.Log;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.logging.Level;
import org.llrp.ltk.generated.enumerations.AntennaEventType;
import org.llrp.ltk.generated.parameters.EventNotificationState;
import org.llrp.ltk.generated.parameters.GPIEvent;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.UnsignedShort;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each public operation here builds an XML request, posts it to endpoint through
 * openRequestConnection and reads a reply whose g1:resultCode of "0" means the reader accepted it.
 * The connection field is reassigned on every request, so two calls on one instance at the same
 * time share and overwrite it.
 */
class LlrpReader extends ReaderBase implements Runnable {
    // Logger
    public static final RFIDLogger logger;
    private ReaderCapabilities readerCapabilities;
    private int[] transmitPowerTable;
    private int antennaCount;

    private EventNotificationState eventNotificationState;
    private Bit flag;
    private AntennaSettingsHelper handler;
    private UnsignedShort antennaPort;
    private GPIEvent gpiEvent;
    private AntennaEventType antennaEventType;
    boolean isRunning = false;
    URL endpoint;
    HttpURLConnection connection;
    @Override
    public RFIDResults setReaderInfo(int transactionID, ReaderInfo readerInfo) {
        //Set Reader Name
        String message = buildSetNameRequest(readerInfo.getName());
        try {
            // The request is encoded as UTF-8 before being posted, so any non-ASCII text in the
            // name is sent as multi-byte sequences.
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if (doc != null) {
                // If the reply lacks g1:reply, g1:resultCode or the value element, item(0) yields
                // null and the NullPointerException that follows is not caught by these handlers.
                // It propagates to the caller.
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    String returnValue = reply.getElementsByTagName("g3:returnValue").item(0).getTextContent();
                    // readerInfo is updated with the value the reader echoes back, and only when
                    // resultCode is "0". On any failure the caller's object keeps what it passed
                    // in.
                    readerInfo.setName(returnValue);
                } else {
                    Log.i("SetReaderInfo",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                }
            }
        } catch (MalformedURLException e) {
            // Each failure is logged twice, once at SEVERE and once at INFO, with the same
            // message.
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //Set Reader Description
         message = buildSetDescriptionRequest(readerInfo.getDescription());
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if (doc != null) {
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    String returnValue = reply.getElementsByTagName("g1:returnValue").item(0).getTextContent();
                    readerInfo.setDescription(returnValue);
                } else {
                    Log.i("SetReaderInfo",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                }
            }

        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //Set Reader Location Description
         message = buildSetLocationDescriptionRequest(readerInfo.getLocation());
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if (doc != null) {
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    String returnValue = reply.getElementsByTagName("g1:returnValue").item(0).getTextContent();
                    readerInfo.setLocation(returnValue);
                } else {
                    Log.i("SetReaderInfo",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                }
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        //Set Reader Contact
       message = buildSetContactRequest(readerInfo.getContact());
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if (doc == null) {
                return null;
            }
            Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
            if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                String returnValue = reply.getElementsByTagName("g1:returnValue").item(0).getTextContent();
                readerInfo.setContact(returnValue);
            } else {
                Log.i("SetReaderInfo",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                return null;
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }

        //Verifying if the configuration is changed or not.
        message = buildHasConfigChangedCommand();
      try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if (doc != null) {
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    boolean returnValue = Boolean.parseBoolean(reply.getElementsByTagName("g3:configChanged").item(0).getTextContent());
                    if(returnValue){
                        pollStatus();
                    }
                    // pollStatus runs on the calling thread before success is returned, so any
                    // delay it has adds to this call.
                    return RFIDResults.RFID_API_SUCCESS;

                } else {
                    return RFIDResults.RFID_API_SUCCESS;
                }
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults getRegionStandardList(int transactionID, String regionName, ArrayList<CommunicationStandardInfo> commStandardArrayList) {
        new ActiveRegionInfo();
        String message = buildGetRegionStandardListRequest(regionName);
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if(doc != null){
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Element list = (Element) reply.getElementsByTagName("g3:list").item(0);
                    NodeList nlRegionValue = list.getElementsByTagName("g3:value");
                    for (int i = 0; i < nlRegionValue.getLength(); i++) {
                        Node nRegionValue = nlRegionValue.item(i);
                        if (nRegionValue.getNodeType() == Node.ELEMENT_NODE) {
                            Element eRegionValue = (Element) reply;
                            CommunicationStandardInfo commStdInfo = new CommunicationStandardInfo();
                            commStdInfo.m_sRregionName = regionName;
                            // Each field is looked up by position i among all matching elements in
                            // the whole reply, so the i-th standardName, isHoppingConfigurable,
                            // numberOfChannels and channelsSupported must belong to the same
                            // entry. A reply that omits a field for one entry shifts every later
                            // entry.
                            commStdInfo.m_sStandardName = eRegionValue.getElementsByTagName("g3:standardName").item(i).getTextContent();
                            commStdInfo.m_bIsHoppingConfigurable = Boolean.parseBoolean(eRegionValue.getElementsByTagName("g3:isHoppingConfigurable").item(i).getTextContent());
                            int numChannels = Integer.parseInt(eRegionValue.getElementsByTagName("g3:numberOfChannels").item(i).getTextContent());
                            String sChannelsSupported = eRegionValue.getElementsByTagName("g3:channelsSupported").item(i).getTextContent();
                            // When hopping is not configurable, or the reader reports zero
                            // channels, both channel arrays are left as the new
                            // CommunicationStandardInfo had them.
                            if(commStdInfo.m_bIsHoppingConfigurable && numChannels > 0){
                                // channelsSupported is a comma-separated list, and
                                // numberOfChannels must not exceed the number of its entries or
                                // the index into chanleValue throws. Integer.parseInt does not
                                // trim, so "100, 200" fails on " 200" with NumberFormatException,
                                // which is not caught here.
                                String[] chanleValue = sChannelsSupported.split(",");
                                commStdInfo.m_ChanneIndexList = new int[numChannels];
                                commStdInfo.m_ChanneFrequencyValueList = new int[numChannels];
                                for(int chanCount = 0; chanCount < numChannels; chanCount++){
                                    // Channel indexes are 1-based and follow list order. With
                                    // numberOfChannels 3 and "100,200,300", the index list is
                                    // [1,2,3] and the frequency list is [100,200,300].
                                    commStdInfo.m_ChanneIndexList[chanCount] = chanCount +1;
                                    commStdInfo.m_ChanneFrequencyValueList[chanCount]=Integer.parseInt(chanleValue[chanCount]);
                                }
                            }
                            commStandardArrayList.add(commStdInfo);
                        }
                    }
                    // Success is returned only when resultCode is "0". Every failure path ends in
                    // the null return below, so callers must treat null as failure.
                    return RFIDResults.RFID_API_SUCCESS;
                } else {
                    Log.i("GetRegionStandardList",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                }

            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
        return null;
    }

    @Override
    public RFIDResults getSupportedRegionList(int transactionID, ArrayList<String> supportedRegionList) {
        String message = buildGetSupportedRegionListRequest();
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if(doc != null){
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Element list = (Element) reply.getElementsByTagName("g3:list").item(0);
                    // getElementsByTagName searches all descendants, so nested g3:value elements
                    // under the list are also collected.
                    NodeList nlRegionValue = list.getElementsByTagName("g3:value");
                    for (int i = 0; i < nlRegionValue.getLength(); i++) {
                        // add(i, ...) inserts at position i. Starting from an empty list this
                        // appends in reply order. If the caller passes a list that already has
                        // entries, the regions are placed ahead of them, and existing entries move
                        // back.
                        supportedRegionList.add(i,nlRegionValue.item(i).getTextContent());
                    }
                    return RFIDResults.RFID_API_SUCCESS;
                } else {
                    Log.i("GetSupportedRegionList",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                }

            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
        return null;
    }

    @Override
    protected RFIDResults setActiveRegion(String region, String subregion) {
        // This is a local variable that shares the name of its class. Inside this method, member
        // access on that name resolves to the variable.
        CommunicationStandardInfo CommunicationStandardInfo = new CommunicationStandardInfo();
        String message = buildGetRegionStandardListRequest(region);
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if(doc != null){
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Element list = (Element) reply.getElementsByTagName("g3:list").item(0);
                    NodeList nlRegionValue = list.getElementsByTagName("g3:value");
                    for (int i = 0; i < nlRegionValue.getLength(); i++) {
                        Node nRegionValue = nlRegionValue.item(i);
                        if (nRegionValue.getNodeType() == Node.ELEMENT_NODE) {
                            Element eRegionValue = (Element) reply;
                            // A single CommunicationStandardInfo is overwritten on every pass, so
                            // the last element entry in the list decides the standard name and
                            // channels sent in the set request below.
                            CommunicationStandardInfo.m_sRregionName = region;
                            CommunicationStandardInfo.m_sStandardName = eRegionValue.getElementsByTagName("g3:standardName").item(i).getTextContent();
                            CommunicationStandardInfo.m_bIsHoppingConfigurable = Boolean.parseBoolean(eRegionValue.getElementsByTagName("g3:isHoppingConfigurable").item(i).getTextContent());
                            int numChannels = Integer.parseInt(eRegionValue.getElementsByTagName("g3:numberOfChannels").item(i).getTextContent());
                            String sChannelsSupported = eRegionValue.getElementsByTagName("g3:channelsSupported").item(i).getTextContent();
                            if(CommunicationStandardInfo.m_bIsHoppingConfigurable && numChannels > 0){
                                String[] chanleValue = sChannelsSupported.split(",");
                                CommunicationStandardInfo.m_ChanneIndexList = new int[numChannels];
                                CommunicationStandardInfo.m_ChanneFrequencyValueList = new int[numChannels];
                                for(int chanCount = 0; chanCount < numChannels; chanCount++){
                                    CommunicationStandardInfo.m_ChanneIndexList[chanCount] = chanCount +1;
                                    CommunicationStandardInfo.m_ChanneFrequencyValueList[chanCount]=Integer.parseInt(chanleValue[chanCount]);
                                }
                            }
                        }
                    }
                } else {
                    Log.i("GetRegionStandardList",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                }

            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        // This runs even when the standard-list fetch above failed or returned a non-zero code. In
        // that case it sends whatever the CommunicationStandardInfo holds at that point.
        String message1 = buildSetActiveRegionRequest(region, CommunicationStandardInfo.m_sStandardName, CommunicationStandardInfo);
        try {
            byte[] authBytes1 = message1.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes1);
            Document doc1 = fetchXmlDocument(connection);
            if (doc1 == null) {
                return null;
            }
            Element reply1 = (Element) doc1.getElementsByTagName("g1:reply").item(0);
            if (reply1.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
            } else {
                Log.i("SetActiveRegion",reply1.getElementsByTagName("g1:description").item(0).getTextContent());
                return null;
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }

        //Verifying if the configuration is changed or not.
        String message2 = buildHasConfigChangedCommand();
        try {
            byte[] authBytes1 = message2.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes1);
            Document doc2 = fetchXmlDocument(connection);
            if (doc2 != null) {
                Element reply2 = (Element) doc2.getElementsByTagName("g1:reply").item(0);
                if (reply2.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    boolean returnValue2 = Boolean.parseBoolean(reply2.getElementsByTagName("g3:configChanged").item(0).getTextContent());
                    if(returnValue2){
                        pollStatus();
                    }
                    return RFIDResults.RFID_API_SUCCESS;

                } else {
                    return RFIDResults.RFID_API_SUCCESS;
                }
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
        return RFIDResults.RFID_API_SUCCESS;
    }

    
    @Override
    protected RFIDResults getNtpServer(int transactionID, int[] tableIndex, int[] numEntries) {
        String message = getDebounceTime();
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if(doc != null){
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    // The value is returned through tableIndex[0], so the caller must pass an
                    // array of at least one element. Text that is not a decimal integer throws
                    // NumberFormatException, which is not caught.
                    int ntpServer = Integer.parseInt(reply.getElementsByTagName("g3:returnValue").item(0).getTextContent());
                        tableIndex[0] = ntpServer;
                        return RFIDResults.RFID_API_SUCCESS;
                } else {
                    Log.i("GetNtpServer",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                    return null;
                }

            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
        return null;
    }

    @Override
    protected RFIDResults setNtpServer(int transactionID, int serverVal, int[] tableIndex) {
        String message = setDebounceTime(serverVal);
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            // A null document or a non-zero resultCode returns null here, and the
            // configuration-changed check below is then skipped.
            if (doc == null) {
                return null;
            }
            Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
            if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
            } else {
                Log.i("GetNtpServer",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                return null;
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }

        //Verifying if the configuration is changed or not.
        String message2 = buildHasConfigChangedCommand();
        try {
            byte[] authBytes1 = message2.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes1);
            Document doc2 = fetchXmlDocument(connection);
            if (doc2 != null) {
                Element reply2 = (Element) doc2.getElementsByTagName("g1:reply").item(0);
                // Unlike setReaderInfo and setActiveRegion, a non-zero resultCode on the
                // configuration check makes this method return null rather than success.
                if (reply2.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    boolean returnValue2 = Boolean.parseBoolean(reply2.getElementsByTagName("g3:configChanged").item(0).getTextContent());
                    if(returnValue2) {
                        pollStatus();
                    }
                    return RFIDResults.RFID_API_SUCCESS;
                } else {

                    return null;
                }
            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
        return null;
    }


    @Override
    protected RFIDResults setLedState(int transactionID, LedInfo ledInfo) {
        // Colours outside the four handled values leave colour empty, and the request is still
        // sent with it.
        String colour = "";
        if(ledInfo.getLEDColor() == LED_COLOR.LED_RED){
            colour = "Red";
        }else if(ledInfo.getLEDColor() == LED_COLOR.LED_GREEN){
            colour = "Green";
        }else if(ledInfo.getLEDColor() == LED_COLOR.LED_YELLOW){
            colour = "Yellow";
        }else if(ledInfo.getLEDColor() == LED_COLOR.LED_OFF){
            colour = "Off";
        }
        // Duration and blink are passed to the reader as given, with no range check here.
        String message = setUserLED(colour,ledInfo.getDurationSeconds(),ledInfo.getBlink());
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if(doc != null){
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    return RFIDResults.RFID_API_SUCCESS;
                } else {
                    Log.i("GetNtpServer",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                    return null;
                }

            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
        return null;
    }

    @Override
    protected RFIDResults setCableLossCompensations(int transactionID, CableLossCompensation[] clcArray) {
        // One request is sent per array element, in array order. A failure on one antenna is
        // logged and the loop moves on to the next, so earlier antennas keep any change the reader
        // already accepted. An empty array sends nothing.
        for (int count = 0; count < clcArray.length; count++) {
            // Each CableLossCompensation supplies its own antenna ID, so duplicate IDs in the
            // array are sent twice, and the reader receives the later values last.
            String message = setCableLossCompensation(clcArray[count].getAntennaID(), clcArray[count].getCableLengthInFeet(), clcArray[count].getCableLossPer100Feet());
            try {
                byte[] authBytes = message.toString().getBytes("UTF-8");
                connection = openRequestConnection(endpoint, authBytes);
                Document doc = fetchXmlDocument(connection);
                if (doc != null) {
                    Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                    if (reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    } else {
                        Log.i("GetNtpServer",reply.getElementsByTagName("g1:description").item(0).getTextContent());
                    }

                }
            } catch (MalformedURLException e) {
                logger.log(Level.SEVERE, e.getMessage());
                logger.log(Level.INFO, e.getMessage());
            } catch (UnsupportedEncodingException e) {
                logger.log(Level.SEVERE, e.getMessage());
                logger.log(Level.INFO, e.getMessage());
            } catch (IOException e) {
                logger.log(Level.SEVERE, e.getMessage());
                logger.log(Level.INFO, e.getMessage());
            }
        }
            return null;
    }

    @Override
    protected RFIDResults getCableLossCompensation(int transactionID, CableLossCompensation clcArray) {
        // The caller's object is read for the antenna ID and then filled in place with the loss
        // and length from the reply.
        String message = buildGetCableLossCompensationRequest(clcArray.getAntennaID());
        try {
            byte[] authBytes = message.toString().getBytes("UTF-8");
            connection = openRequestConnection(endpoint, authBytes);
            Document doc = fetchXmlDocument(connection);
            if(doc != null){
                Element reply = (Element) doc.getElementsByTagName("g1:reply").item(0);
                if(reply.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")){
                    // Both values are parsed as whole numbers. A decimal such as "1.5" in the
                    // reply throws NumberFormatException, which is not caught, and the object may
                    // then be only partly updated.
                    int cablePerFt = Integer.parseInt(reply.getElementsByTagName("g3:cableLossPerHundredFt").item(0).getTextContent());
                    clcArray.setCableLossPer100Feet(cablePerFt);
                    // If the length fails to parse, the loss value set just above has already been
                    // stored.
                    int cableLength = Integer.parseInt(reply.getElementsByTagName("g3:cableLength").item(0).getTextContent());
                    clcArray.setCableLengthInFeet(cableLength);
                    return RFIDResults.RFID_API_SUCCESS;
                }else{
                    Log.i("GetNtpServer", reply.getElementsByTagName("g1:description").item(0).getTextContent());
                    return null;
                }

            }
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
            return null;
        }
        return null;
    }


}
