package com.zebra.rfid.api3;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.llrp.ltk.generated.enumerations.AntennaEventType;
import org.llrp.ltk.generated.parameters.EventNotificationState;
import org.llrp.ltk.types.UnsignedShort;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reader backend that posts XML commands over HTTP to endpoint and reads the g1:reply element of
 * each answer. Throughout, a g1:resultCode of "0" means success and any other value is followed by
 * a g1:description.
 */
class LlrpReader extends ReaderBase implements Runnable {
    public static final RFIDLogger logger;
    public static String endpointUrl;
    /**
     * Monitor that getUpdateStatus waits on while busy is true. Another thread must notify it or
     * the status query never proceeds.
     */
    private static Object sleepLock;
    /**
     * Monitor that getUpdateStatus notifies when the reader reports that the image named
     * currentFileName is no longer updating.
     */
    private static Object configLock;
    private AntennaSettingsHelper handler;
    /**
     * Bounded at 120000 entries. When it is full, blocking puts wait and offers fail rather than
     * growing the queue.
     */
    private BlockingQueue<Map<RFID_EVENT_TYPE, Object>> eventMapQueue = new ArrayBlockingQueue<>(120000);
    private EventNotificationState eventNotificationState;
    private UnsignedShort antennaId;
    private AntennaEventType antennaEventType;
    private int[] antennaIds;
    private ReaderCapabilities readerCapabilities;
    Antennas.SingulationControl singulationControl = new Antennas.SingulationControl();
    HttpURLConnection connection = null;
    URL endpoint = null;
    /**
     * When true, getUpdateStatus blocks on sleepLock before sending its progress request.
     */
    private boolean busy = false;
    /**
     * Last reported overall progress. It is reset to 0 whenever a progress reply omits
     * g3:overallProgress.
     */
    private int overallProgress = 0;
    private boolean isFirmwareUpdating;
    private String currentFileName;

    @Override
    public RFIDResults setChannelList(int id, boolean hop, int[] pArrayList) {
        if (pArrayList == null) {
            logger.log(Level.SEVERE, "LP Cannel is not null");
            return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
        } else {
            String xml = this.getActiveRegion();
            RegionInfo regionInfo = new RegionInfo();

            try {
                byte[] root = xml.toString().getBytes("UTF-8");
                this.connection = this.openRequestConnection(this.endpoint, root);
                Document doc = this.fetchXmlDocument(this.connection);
                if (doc != null) {
                    Element info = (Element)doc.getElementsByTagName("g1:reply").item(0);
                    String resultCode = info.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                    if (!resultCode.equals("0")) {
                        String errorDescription = info.getElementsByTagName("g1:description").item(0).getTextContent();
                        Log.i("GetRegionInfo", errorDescription);
                    } else {
                        regionInfo.regionName = info.getElementsByTagName("g3:regionName").item(0).getTextContent();
                        regionInfo.standardName = info.getElementsByTagName("g3:standardName").item(0).getTextContent();
                        regionInfo.hoppingOn = Boolean.parseBoolean(info.getElementsByTagName("g3:isHoppingOn").item(0).getTextContent());
                    }
                }
            } catch (MalformedURLException var24) {
                logger.log(Level.SEVERE, var24.getMessage());
                logger.log(Level.INFO, var24.getMessage());
            } catch (UnsupportedEncodingException var25) {
                logger.log(Level.SEVERE, var25.getMessage());
                logger.log(Level.INFO, var25.getMessage());
            } catch (IOException var26) {
                logger.log(Level.SEVERE, var26.getMessage());
                logger.log(Level.INFO, var26.getMessage());
            }

            // The region name comes from the first reply. If that request failed, regionInfo keeps
            // whatever defaults RegionInfo starts with.
            String region = regionInfo.regionName;
            xml = this.getRegionStandardList(region);

            try {
                byte[] command = xml.toString().getBytes("UTF-8");
                this.connection = this.openRequestConnection(this.endpoint, command);
                Document info = this.fetchXmlDocument(this.connection);
                if (info != null) {
                    Element info1 = (Element)info.getElementsByTagName("g1:reply").item(0);
                    String resultCode = info1.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                    if (!resultCode.equals("0")) {
                        String errorDescription = info1.getElementsByTagName("g1:description").item(0).getTextContent();
                        Log.i("GetRegionStandardList", errorDescription);
                        // An error reply yields null, not an RFIDResults code.
                        return null;
                    }

                    Element list = (Element)info1.getElementsByTagName("g3:list").item(0);
                    NodeList valueNodeList = list.getElementsByTagName("g3:value");
                    CommunicationStandardInfo listStandard = new CommunicationStandardInfo();

                    for(int standardInfo = 0; standardInfo < valueNodeList.getLength(); ++standardInfo) {
                        Node standard = valueNodeList.item(standardInfo);
                        if (standard.getNodeType() == 1) {
                            // Only the first element entry of the list is examined
                            String standardName = info1.getElementsByTagName("g3:standardName").item(standardInfo).getTextContent();
                            if (standardName.equals(regionInfo.standardName)) {
                                listStandard.m_sRregionName = regionInfo.regionName;
                                listStandard.m_sStandardName = info1.getElementsByTagName("g3:standardName").item(standardInfo).getTextContent();
                                listStandard.m_bIsHoppingConfigurable = Boolean.parseBoolean(info1.getElementsByTagName("g3:isHoppingConfigurable").item(standardInfo).getTextContent());
                                // channelsSupported must hold at least numberOfChannels
                                // comma-separated integers. Each is parsed in order.
                                int iNumChannels = Integer.parseInt(info1.getElementsByTagName("g3:numberOfChannels").item(standardInfo).getTextContent());
                                String channelsSupported = info1.getElementsByTagName("g3:channelsSupported").item(standardInfo).getTextContent();
                                if (listStandard.m_bIsHoppingConfigurable && iNumChannels > 0) {
                                    String[] iNumChannels1 = channelsSupported.split(",");
                                    listStandard.m_ChanneIndexList = new int[iNumChannels];
                                    listStandard.m_ChanneFrequencyValueList = new int[iNumChannels];

                                    int channel;
                                    for(channel = 0; channel < iNumChannels; ++channel) {
                                        // Indices are 1-based and parallel to the frequency list.
                                        // For example, numberOfChannels 3 and channelsSupported
                                        // "10,20,30" give indices [1,2,3] and values [10,20,30].
                                        listStandard.m_ChanneIndexList[channel] = channel + 1;
                                        listStandard.m_ChanneFrequencyValueList[channel] = Integer.parseInt(iNumChannels1[channel]);
                                    }
                                }
                            }
                            // Whether or not the names matched, the loop stops after the first
                            // element node.
                            break;
                        }
                    }

                    // Hopping must be on in the active region before any channel list is accepted.
                    // This check runs before the list itself is checked.
                    if (!regionInfo.hoppingOn) {
                        logger.log(Level.SEVERE, "Hopping is not configurable");
                        return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                    } else if (pArrayList.length <= listStandard.m_ChanneIndexList.length && pArrayList.length != 0) {
                        int var35 = listStandard.m_ChanneIndexList.length;

                        for(int initialChannel = 0; initialChannel < pArrayList.length; ++initialChannel) {
                            // Each value must lie in 1..channel count. With 50 channels, {1, 50}
                            // passes, while {0} or {51} returns out of range.
                            if (pArrayList[initialChannel] > var35 || pArrayList[initialChannel] <= 0) {
                                logger.log(Level.SEVERE, "ChannelList is invalid: Channel index:%d value:%d\"");
                                return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                            }

                            // Pairwise scan for repeats. For example, {3, 7, 3} is rejected when
                            // index 0 is compared with index 2.
                            for(int duplicateChannel = initialChannel + 1; duplicateChannel < pArrayList.length; ++duplicateChannel) {
                                if (pArrayList[initialChannel] == pArrayList[duplicateChannel]) {
                                    logger.log(Level.SEVERE, "ChannelList is invalid: duplicate Channel index:%d and %d");
                                    return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                                }
                            }
                        }

                        this.setActiveRegion(listStandard.m_sRregionName, listStandard.m_sStandardName);
                        return RFIDResults.RFID_API_SUCCESS;
                    } else {
                        logger.log(Level.SEVERE, "Number of channels (iNumChannels) is invalid");
                        return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                    }
                }

                // Reached only when the reader sent no parseable document.
                return null;
            } catch (MalformedURLException var27) {
                logger.log(Level.SEVERE, var27.getMessage());
                logger.log(Level.INFO, var27.getMessage());
                return null;
            } catch (UnsupportedEncodingException var28) {
                logger.log(Level.SEVERE, var28.getMessage());
                logger.log(Level.INFO, var28.getMessage());
                return null;
            } catch (IOException var29) {
                logger.log(Level.SEVERE, var29.getMessage());
                logger.log(Level.INFO, var29.getMessage());
                return null;
            }
        }
    }

    @Override
    public int login(int id, String password) {
        String xml = this.buildInstallUserAppXml(password);

        try {
            byte[] command = xml.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, command);
            Document doc = this.fetchXmlDocument(this.connection);
            if (doc != null) {
                Element info = (Element)doc.getElementsByTagName("g1:reply").item(0);
                String resultCode = info.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                if (resultCode.equals("0")) {
                    return 0;
                }

                String errorDescription = info.getElementsByTagName("g1:description").item(0).getTextContent();
                Log.i("Login", errorDescription);
            }

            return 0;
        } catch (MalformedURLException var8) {
            logger.log(Level.SEVERE, var8.getMessage());
            logger.log(Level.INFO, var8.getMessage());
        } catch (UnsupportedEncodingException var9) {
            logger.log(Level.SEVERE, var9.getMessage());
            logger.log(Level.INFO, var9.getMessage());
        } catch (IOException var10) {
            logger.log(Level.SEVERE, var10.getMessage());
            logger.log(Level.INFO, var10.getMessage());
        }

        return 0;
    }

    @Override
    public int authenticate(int id, String userInfo) {
        // Same shape as login. It returns 0 on every path and only logs a nonzero resultCode.
        String xml = this.buildUninstallUserAppXml(userInfo);

        try {
            byte[] command = xml.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, command);
            Document doc = this.fetchXmlDocument(this.connection);
            if (doc != null) {
                Element info = (Element)doc.getElementsByTagName("g1:reply").item(0);
                String resultCode = info.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                if (resultCode.equals("0")) {
                    return 0;
                }

                String errorDescription = info.getElementsByTagName("g1:description").item(0).getTextContent();
                Log.i("Login", errorDescription);
            }

            return 0;
        } catch (MalformedURLException var8) {
            logger.log(Level.SEVERE, var8.getMessage());
            logger.log(Level.INFO, var8.getMessage());
        } catch (UnsupportedEncodingException var9) {
            logger.log(Level.SEVERE, var9.getMessage());
            logger.log(Level.INFO, var9.getMessage());
        } catch (IOException var10) {
            logger.log(Level.SEVERE, var10.getMessage());
            logger.log(Level.INFO, var10.getMessage());
        }

        return 0;
    }

    @Override
    public RFIDResults updateSoftware(int id, SoftwareUpdateInfo softwareUpdateInfo) {
        // Hosts that are not FTP/FTPS/SCP servers get the files uploaded directly
        if (!softwareUpdateInfo.getHostName().contains("ftp") && !softwareUpdateInfo.getHostName().contains("ftps") && !softwareUpdateInfo.getHostName().contains("scp")) {
            return this.uploadResponseFiles(softwareUpdateInfo, id);
        } else {
            // Update runs in two steps. First the host, user and password are sent. The update is
            // started only if that reply's resultCode is "0".
            String xml = buildFirmwareUpdateParamsXml(softwareUpdateInfo.getHostName(), softwareUpdateInfo.getUserName(), softwareUpdateInfo.getPassword());

            try {
                byte[] command = xml.toString().getBytes("UTF-8");
                this.connection = this.openRequestConnection(this.endpoint, command);
                Document doc = this.fetchXmlDocument(this.connection);
                if (doc == null) {
                    RFIDResults results = null;
                    return results;
                } else {
                    Element e = (Element)doc.getElementsByTagName("g1:reply").item(0);
                    String errorDescription = e.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                    if (!errorDescription.equals("0")) {
                        errorDescription = e.getElementsByTagName("g1:description").item(0).getTextContent();
                        Log.i("updateSoftware", errorDescription);
                        return null;
                    } else {
                        String firmwareUpdateXml = buildDoFirmwareUpdateXml();

                        try {
                            byte[] info = firmwareUpdateXml.toString().getBytes("UTF-8");
                            // The endpoint is rebuilt from the static endpointUrl before the start
                            // command. A malformed URL here is caught by the inner handlers and
                            // yields null.
                            this.endpoint = new URL(endpointUrl);
                            this.connection = this.openRequestConnection(this.endpoint, info);
                            Document doc1 = this.fetchXmlDocument(this.connection);
                            if (doc1 == null) {
                                return null;
                            } else {
                                Element e1 = (Element)doc1.getElementsByTagName("g1:reply").item(0);
                                errorDescription = e1.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                                if (!errorDescription.equals("0")) {
                                    errorDescription = e1.getElementsByTagName("g1:description").item(0).getTextContent();
                                    Log.i("updateSoftware", errorDescription);
                                    return null;
                                } else {
                                    // This is the only success path. Both the parameter reply and
                                    // the start reply must carry resultCode "0". Every other
                                    // outcome returns null.
                                    return RFIDResults.RFID_API_SUCCESS;
                                }
                            }
                        } catch (MalformedURLException var12) {
                            logger.log(Level.SEVERE, var12.getMessage());
                            logger.log(Level.INFO, var12.getMessage());
                        } catch (UnsupportedEncodingException var13) {
                            logger.log(Level.SEVERE, var13.getMessage());
                            logger.log(Level.INFO, var13.getMessage());
                        } catch (IOException var14) {
                            logger.log(Level.SEVERE, var14.getMessage());
                            logger.log(Level.INFO, var14.getMessage());
                        }

                        return null;
                    }
                }
            } catch (MalformedURLException var15) {
                logger.log(Level.SEVERE, var15.getMessage());
                logger.log(Level.INFO, var15.getMessage());
            } catch (UnsupportedEncodingException var16) {
                logger.log(Level.SEVERE, var16.getMessage());
                logger.log(Level.INFO, var16.getMessage());
            } catch (IOException var17) {
                logger.log(Level.SEVERE, var17.getMessage());
                logger.log(Level.INFO, var17.getMessage());
            }

            return null;
        }
    }

    @Override
    public RFIDResults downloadSoftwareUpdate(int id, SoftwareUpdateInfo softwareUpdateInfo, Context context, List<Uri> file) {
        return this.uploadUpdateFiles(softwareUpdateInfo, id,context,file);
    }

    @Override
    public RFIDResults getUpdateStatus(int id, UpdateStatus updateStatus) {
        if (this.busy) {
            synchronized(sleepLock) {
                try {
                    logger.log(Level.INFO, "Waiting for upload to complete.");
                    // No timeout. If interrupted, the wait is abandoned and the status request
                    // goes ahead.
                    sleepLock.wait();
                } catch (InterruptedException var4) {
                    var4.printStackTrace();
                }
            }
        }

        // Stays SUCCESS unless the reply reports no update or a failure.
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;
        String xml = buildFirmwareUpdateProgressXml();

        try {
            byte[] connection = xml.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, connection);
            Document e = this.fetchXmlDocument(this.connection);
            if (e != null) {
                Element item = (Element)e.getElementsByTagName("g1:reply").item(0);
                String statusCode = item.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                if (!statusCode.equals("0")) {
                    String errorDescription = item.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetLLRPConnectionConfig", errorDescription);
                    return RFIDResults.RFID_RM_NO_UPDATION_IN_PROGRESS;
                }

                int var9 = Integer.parseInt(item.getElementsByTagName("g3:currentStatus").item(0).getTextContent());
                // A currentStatus of -1 ends the call with no update in progress. updateStatus is
                // left untouched.
                if (var9 == -1) {
                    logger.log(Level.WARNING, "Something went wrong during firmwareUpdate");
                    results = RFIDResults.RFID_RM_NO_UPDATION_IN_PROGRESS;
                    return results;
                }

                // Only currentStatus 1 counts as updating. Any other value besides -1 is treated
                // as idle.
                boolean updating = var9 == 1;
                // Stays empty when the reply has no g3:imageName. An empty topic only matches an
                // empty currentFileName, so such replies normally trigger no completion signal.
                String topic = "";
                if (item.getElementsByTagName("g3:currentActivity").getLength() > 0) {
                    updateStatus.currentActivity = item.getElementsByTagName("g3:currentActivity").item(0).getTextContent();
                }

                if (item.getElementsByTagName("g3:imageName").getLength() > 0) {
                    // The image name is appended after the activity with one space. For example,
                    // "Installing" and "app.bin" give "Installing app.bin".
                    updateStatus.currentActivity = updateStatus.currentActivity.concat(" ");
                    topic = item.getElementsByTagName("g3:imageName").item(0).getTextContent();
                    updateStatus.currentActivity = updateStatus.currentActivity.concat(topic);
                }

                if (item.getElementsByTagName("g3:overallProgress").getLength() > 0) {
                    this.overallProgress = Integer.parseInt(item.getElementsByTagName("g3:overallProgress").item(0).getTextContent());
                }

                // This block decides the final value. A missing g3:overallProgress resets progress
                // to 0 even if an earlier reply set it.
                if (item.getElementsByTagName("g3:overallProgress").getLength() > 0) {
                    this.overallProgress = Integer.parseInt(item.getElementsByTagName("g3:overallProgress").item(0).getTextContent());
                } else {
                    this.overallProgress = 0;
                }

                if (item.getElementsByTagName("g3:updateProgress").getLength() > 0) {
                    // The value is parsed but not stored. A non-numeric value still throws here.
                    Integer.parseInt(item.getElementsByTagName("g3:updateProgress").item(0).getTextContent());
                }

                updateStatus.progress = this.overallProgress;
                // Idle with zero progress is reported as no update in progress.
                // updateStatus.progress is still set to 0 first.
                if (!updating && this.overallProgress == 0) {
                    this.overallProgress = 0;
                    results = RFIDResults.RFID_RM_NO_UPDATION_IN_PROGRESS;
                    logger.log(Level.WARNING, "No firmware update in progress");
                }

                // Wake the uploader waiting for this file's update to finish
                if (!updating && !this.isFirmwareUpdating && topic.equals(this.currentFileName)) {
                    synchronized(configLock) {
                        logger.log(Level.INFO, "Signaling update completion of file " + topic);
                        // notify wakes at most one thread waiting on configLock.
                        configLock.notify();
                    }
                }

                return results;
            }
        } catch (MalformedURLException var16) {
            logger.log(Level.SEVERE, var16.getMessage());
            logger.log(Level.INFO, var16.getMessage());
        } catch (UnsupportedEncodingException var17) {
            logger.log(Level.SEVERE, var17.getMessage());
            logger.log(Level.INFO, var17.getMessage());
        } catch (IOException var18) {
            logger.log(Level.SEVERE, var18.getMessage());
            logger.log(Level.INFO, var18.getMessage());
        }

        // Reached when there is no reply document or a request exception occurs.
        return RFIDResults.RFID_RM_NO_UPDATION_IN_PROGRESS;
    }

    /**
     * Returns 1 when the reader application version meets the minimum below, else 0. Any request
     * or parse failure leaves all parts at 0 and so returns 0.
     */
    public int checkReaderVersion() {
        String xml = getReaderVersionInfo();
        int majorVersion = 0;
        int minorVersion = 0;
        int buildNumber = 0;

        try {
            byte[] command = xml.toString().getBytes("UTF-8");
            // Built from the static endpointUrl, not this.endpoint.
            this.connection = this.openRequestConnection(new URL(endpointUrl), command);
            if (this.connection != null) {
                try {
                    InputStream in = this.connection.getInputStream();
                    ByteArrayOutputStream var15 = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];

                    int bytesRead;
                    // The whole reply is buffered in memory before parsing.
                    while((bytesRead = in.read(buffer)) != -1) {
                        var15.write(buffer, 0, bytesRead);
                    }

                    String var16 = var15.toString("UTF-8");
                    ByteArrayInputStream xmlInputStream = new ByteArrayInputStream(var16.getBytes("UTF-8"));
                    DocumentBuilderFactoryImpl dbFactory = new DocumentBuilderFactoryImpl();
                    // External DTD loading and external general and parameter entities are turned
                    // off, so parsing never fetches outside resources.
                    dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    // Coalescing merges CDATA sections into the adjacent text, so getTextContent
                    // returns one joined string.
                    dbFactory.setCoalescing(true);
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    Document doc = dBuilder.parse(xmlInputStream);
                    doc.getDocumentElement().normalize();
                    Element e = (Element)doc.getElementsByTagName("g1:reply").item(0);
                    String statusCode = e.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                    if (statusCode.equals("0")) {
                        Element nNode = (Element)e.getElementsByTagName("g3:list").item(0);
                        NodeList nList = nNode.getElementsByTagName("g3:value");

                        for(int temp = 0; temp < nList.getLength(); ++temp) {
                            Node nNode1 = nList.item(temp);
                            if (nNode1.getNodeType() == 1) {
                                // Assumes the reply's g3:VersionName, g3:MajorVersion,
                                // g3:MinorVersion and g3:BuildNumber elements appear once per
                                // g3:value and in the same order. The same index then picks fields
                                // of one entry.
                                String versionName = e.getElementsByTagName("g3:VersionName").item(temp).getTextContent();
                                if (versionName.equals("Reader Application")) {
                                    majorVersion = Integer.parseInt(e.getElementsByTagName("g3:MajorVersion").item(temp).getTextContent());
                                    minorVersion = Integer.parseInt(e.getElementsByTagName("g3:MinorVersion").item(temp).getTextContent());
                                    buildNumber = Integer.parseInt(e.getElementsByTagName("g3:BuildNumber").item(temp).getTextContent());
                                    // The first "Reader Application" entry wins.
                                    break;
                                }
                            }
                        }
                    }

                    in.close();
                } catch (IOException | ParserConfigurationException | SAXException var20) {
                    logger.log(Level.INFO, var20.getMessage());
                }
            }
        } catch (MalformedURLException var21) {
            logger.log(Level.INFO, var21.getMessage());
        } catch (UnsupportedEncodingException var22) {
            logger.log(Level.INFO, var22.getMessage());
        }

        // Supported from reader application x.2 with major >= 7 and build >= 19, or any x.3 and later
        boolean flag = false;
        // Worked values: major 7, minor 2, build 19 gives 1. Major 7, minor 2, build 18 gives 0.
        // Major 6, minor 2, build 30 gives 0. Any major with minor 3 gives 1.
        if (minorVersion == 2 && majorVersion >= 7 && buildNumber >= 19 || minorVersion >= 3) {
            flag = true;
        }

        return flag ? 1 : 0;
    }
}
