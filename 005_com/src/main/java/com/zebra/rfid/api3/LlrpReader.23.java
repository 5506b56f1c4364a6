package com.zebra.rfid.api3;
import android.util.Log;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.logging.Level;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.llrp.ltk.generated.parameters.GPIEvent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reader variant driven by XML requests posted over HTTP: each method builds a request string,
 * posts it, and reads fields out of the "g1:reply" element. A "g1:resultCode" of "0" marks
 * success; any other code has its "g1:description" written to the log.
 */
class LlrpReader extends ReaderBase implements Runnable {
   public static final RFIDLogger logger;
   private GPIEvent gpiEvent;
   private TreeMap<Integer, ArrayList<TreeMap<Integer, TagReportEntry>>> accessSpecGroups = new TreeMap<>();
   private int antennaIds[];
   private int antennaCount;
   /**
    * Static, so every instance shares one value. In this file it is read only by the version query
    * in getSystemInfo, which posts to it instead of to endpoint.
    */
   public static String endpointUrl;

   int filterIndex;
   boolean inventoryActive = false;
   boolean autoReconnect;


   ConnectionState readerMode = ConnectionState.DEFAULT;
   HttpURLConnection connection;
   private int[] transmitPowerTable;
   private AntennaSettingsHelper handler;
   URL endpoint;

   /**
    * The request comes from shutDown(). Only the result code of the reply is checked and no value
    * is read back. Every failure path returns null; only a full success returns RFID_API_SUCCESS.
    */
   @Override
   protected RFIDResults syncNtpServer(int antennaId) {
      String xmpRequest = shutDown();
      Document doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         // Unlike the other methods, this connection is not stored in the connection field.
         doc = fetchXmlDocument(openRequestConnection(endpoint, requestData));
         if (doc == null)
            return null;

         Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

         // The reply is expected to contain "g1:reply" with a "g1:resultCode" child. If either is
         // missing, item(0) yields null and the chained calls throw NullPointerException, which
         // these catch blocks do not handle.
         if (!(eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
            Log.i("GetNtpServer", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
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
      return RFIDResults.RFID_API_SUCCESS;
   }

   @Override
   protected RFIDResults getHealthStatus(int antennaId, SERVICE_ID serviceId, HEALTH_STATUS[] healthStatus, int[] errorCode) {
      String xmpRequest = getOperStatus();
      Document doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc == null)
            return null;

         Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

         if (!(eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
            Log.i("GetNtpServer", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
            return null;
         }

         String value = eRoot.getElementsByTagName("g1:returnValue").item(0).getTextContent();
         // Only the exact text "DOWN" maps to DOWN. Any other value, including an empty string or
         // "down" in lower case, is reported as UP. Only healthStatus[0] is written, so the array
         // needs at least one element.
         if (value.equals("DOWN"))
            healthStatus[0] = HEALTH_STATUS.DOWN;
         else
            healthStatus[0] = HEALTH_STATUS.UP;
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

   /**
    * Runs seven requests in a fixed order. The first six are independent: a failed request is
    * logged and skipped, and the sysInfo fields it would have set keep their previous values. Only
    * the last step, the radio firmware version, returns null on failure.
    */
   @Override
   protected RFIDResults getSystemInfo(int antennaId, SystemInfo sysInfo){
      String xmpRequest = getRAMUsage();
      Document doc = null;

      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc != null) {
            Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

            if ((eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
               // Integer.parseInt throws NumberFormatException on non-numeric text. That exception
               // is not among those caught here, so it leaves the method and the remaining
               // requests are not sent.
               sysInfo.ramFree = Integer.parseInt(eRoot.getElementsByTagName("g3:free").item(0).getTextContent());
               sysInfo.ramUsed = Integer.parseInt(eRoot.getElementsByTagName("g3:used").item(0).getTextContent());
               sysInfo.ramTotal = Integer.parseInt(eRoot.getElementsByTagName("g3:total").item(0).getTextContent());
               getFlashMemoryUsage();
            } else {
               Log.i("GetNtpServer", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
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

      xmpRequest = buildGetCpuUsageXml();

      doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc != null) {
            Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

            if ((eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
               sysInfo.cpuSystem = Integer.parseInt(eRoot.getElementsByTagName("g3:system").item(0).getTextContent());
               sysInfo.cpuUser = Integer.parseInt(eRoot.getElementsByTagName("g3:user").item(0).getTextContent());
               getFlashMemoryUsage();
            } else {
               Log.i("GetNtpServer", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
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

      xmpRequest = buildGetReaderDetailsXml();

      doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc != null) {
            Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

            if ((eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
               int powerSource = Integer.parseInt(eRoot.getElementsByTagName("g3:PowerSource").item(0).getTextContent());
               // 0 maps to FULL, 1 to POE_PLUS and 2 to POE. Any other code leaves
               // sysInfo.powerSource unchanged.
               if (powerSource == 0)
                  sysInfo.powerSource = POWER_SOURCE_TYPE.FULL;
               else if (powerSource == 1)
                  sysInfo.powerSource = POWER_SOURCE_TYPE.POE_PLUS;
               else if (powerSource == 2)
                  sysInfo.powerSource = POWER_SOURCE_TYPE.POE;
            } else {
               Log.i("GetNtpServer", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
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

      xmpRequest = getFlashMemoryUsage();
      doc = null;

      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc != null) {
            Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

            if ((eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
               sysInfo.flashFree = Integer.parseInt(eRoot.getElementsByTagName("g3:free").item(0).getTextContent());
            } else {
               Log.i("GetNtpServer", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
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

      xmpRequest = getTimeTicks();
      doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc != null) {
            Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

            if ((eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
               sysInfo.setM_sUpTime(eRoot.getElementsByTagName("g3:returnValue").item(0).getTextContent());
            } else {
               Log.i("GetNtpServer", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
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

      // The location is read from "g1:returnValue", while the reader name below comes from
      // "g3:returnValue". The prefixes differ per request and must match the reply of each.
      xmpRequest = buildCustomReaderDeviceXml("rm:getLocationDescription");
      doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc != null) {
            Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

            if ((eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
               sysInfo.setM_sReaderLocation(eRoot.getElementsByTagName("g1:returnValue").item(0).getTextContent());
            } else {
               Log.i("GetReaderInfo", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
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

      xmpRequest = buildCustomRequest("motorm:getName");
      doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc != null) {
            Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

            if ((eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
               sysInfo.setM_sReaderName(eRoot.getElementsByTagName("g3:returnValue").item(0).getTextContent());
            } else {
               Log.i("GetReaderInfo", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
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

      // This local variable shadows the field. It is copied into this.connection once opened, so
      // the field ends up holding the last connection used.
      xmpRequest = getReaderVersionInfo();
      HttpURLConnection connection = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(new URL(endpointUrl), requestData);
         this.connection = connection;
      } catch (MalformedURLException e) {
         logger.log(Level.INFO, e.getMessage());
         return null;
      } catch (UnsupportedEncodingException e) {
         logger.log(Level.INFO, e.getMessage());
         return null;
      }

      // A null connection ends the method with null before any read is attempted.
      if (connection == null) {
         return null;
      }


      String response = "";

      try {
         InputStream in = connection.getInputStream();

         ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
         int bytesread = 0;
         byte[] buffer = new byte[1024];
         // Reads in 1024-byte chunks until read() returns -1 at end of stream, so replies of any
         // length are collected whole.
         while (true) {
            bytesread = in.read(buffer);
            if (bytesread == -1)
               break;
            outputStream.write(buffer, 0, bytesread);
         }

         // The bytes are decoded as UTF-8 and then re-encoded as UTF-8 for the parser. The parser
         // therefore receives the same bytes the reader sent.
         response = outputStream.toString("UTF-8");

         InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
         DocumentBuilderFactoryImpl factory = new DocumentBuilderFactoryImpl();
         // Loading of external DTDs and of external general and parameter entities is turned off.
         // Parsing the reply therefore never fetches anything beyond the reply itself.
         factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         // Coalescing folds CDATA sections into the surrounding text, so getTextContent returns a
         // single string for each field.
         factory.setCoalescing(true);
         DocumentBuilder db = factory.newDocumentBuilder();
         doc = db.parse(is);
         doc.getDocumentElement().normalize();

         Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

         String result = "";


         if (eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
            Element versionInfo = (Element) eRoot.getElementsByTagName("g3:list").item(0);
            NodeList nodeList = versionInfo.getElementsByTagName("g3:value");
            int nodesCount = nodeList.getLength();

            for (int idx = 0; idx < nodesCount; idx++) {
               Node activeNode = nodeList.item(idx);

               if (activeNode.getNodeType() == Node.ELEMENT_NODE) {
                  if (eRoot.getElementsByTagName("g3:VersionName").item(idx).getTextContent().equals("Radio Firmware")) {
                     int majorVersion = Integer.parseInt(eRoot.getElementsByTagName("g3:MajorVersion").item(idx).getTextContent());
                     int minorVersion = Integer.parseInt(eRoot.getElementsByTagName("g3:MinorVersion").item(idx).getTextContent());
                     int buildNumber = Integer.parseInt(eRoot.getElementsByTagName("g3:BuildNumber").item(idx).getTextContent());
                     int MaintenanceNumber = Integer.parseInt(eRoot.getElementsByTagName("g3:MaintenanceNumber").item(idx).getTextContent());
                     result = majorVersion + "." + minorVersion + "." + buildNumber + "." + MaintenanceNumber;
                     // The first entry named "Radio Firmware" wins; later ones are ignored.
                     break;
                  }
               }
            }
            // If no entry matches, an empty string is stored.
            sysInfo.setM_sRadioFirmwareVersion(result);
         }
         in.close();
      } catch (IOException e) {
         logger.log(Level.INFO, e.getMessage());
         return null;
      } catch (ParserConfigurationException e) {
         logger.log(Level.INFO, e.getMessage());
         return null;
      } catch (SAXException e) {
         logger.log(Level.INFO, e.getMessage());
         return null;
      }
      return RFIDResults.RFID_API_SUCCESS;
   }

    /**
     * The request is built from connectionConfig. The call counts as successful only when the
     * reply's result code is "0"; otherwise it returns null.
     */
    @Override
   protected RFIDResults sendLLRPConfig(int antennaId, LLRPConnectionConfig connectionConfig) {
      String xmpRequest = setLLRPConfig(connectionConfig);
      Document doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc == null)
            return null;

         Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

         if (!(eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
            Log.i("GetNtpServer", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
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
      return RFIDResults.RFID_API_SUCCESS;
   }

    /**
     * Fills connectionConfig from the reply. Fields are set one by one, so an exception partway
     * through leaves the earlier fields already updated.
     */
    @Override
   protected RFIDResults getLLRPConnectionConfig(int antennaId, LLRPConnectionConfig connectionConfig) {

      String xmpRequest = getLLRPConfig();
      Document doc = null;
      try {
         byte[] requestData = xmpRequest.toString().getBytes("UTF-8");
         connection = openRequestConnection(endpoint, requestData);
         doc = fetchXmlDocument(connection);
         if (doc == null)
            return null;

         Element eRoot = (Element) doc.getElementsByTagName("g1:reply").item(0);

         if (!(eRoot.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0"))) {
            Log.i("GetLLRPConnectionConfig", eRoot.getElementsByTagName("g1:description").item(0).getTextContent());
            return null;
         }
         // Boolean.parseBoolean yields true only for "true" in any letter case; any other text,
         // including an empty string, yields false. The same applies to the two secure-mode flags
         // below.
         connectionConfig.setClient(Boolean.parseBoolean(eRoot.getElementsByTagName("g3:IsClient").item(0).getTextContent()));
         // A non-numeric port throws NumberFormatException, which is not caught here.
         connectionConfig.setPort(Integer.parseInt(eRoot.getElementsByTagName("g3:portNum").item(0).getTextContent()));
         // The server address is stored as text, exactly as received.
         connectionConfig.setHostServerIP(eRoot.getElementsByTagName("g3:serverIP").item(0).getTextContent());

         connectionConfig.SecureModeConfig.setSecureMode(Boolean.parseBoolean(eRoot.getElementsByTagName("g3:IsSecure").item(0).getTextContent()));
         connectionConfig.SecureModeConfig.setValidatePeer(Boolean.parseBoolean(eRoot.getElementsByTagName("g3:ValidatePeerInSecureMode").item(0).getTextContent()));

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
}
