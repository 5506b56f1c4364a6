package com.zebra.rfid.api3;
import android.util.Log;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import org.llrp.ltk.generated.parameters.GPIEvent;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.types.Bit;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Drives a reader through XML requests sent over HTTP to endpoint. Each method builds a request,
 * sends it as UTF-8, parses the reply document and treats a g1:resultCode of "0" as success.
 * Requests run one after another on the calling thread. Each one replaces connection, so two
 * threads calling these methods at once would overwrite each other's connection.
 */
class LlrpReader extends ReaderBase implements Runnable {
    private Object lock = new Object();
    private GPIEvent gpiEvent;
    private Bit flag;
    HttpURLConnection connection;
    URL endpoint;

    private static String sessionId;
    /**
     * Bounded at 120000 entries. Once full, put blocks and offer fails until a consumer takes
     * events.
     */
    private BlockingQueue<Map<RFID_EVENT_TYPE, Object>> eventMapQueue = new ArrayBlockingQueue<>(120000);
    /**
     * 120000 is only the initial capacity. LinkedHashMap keeps entries in insertion order and
     * grows past it.
     */
    Map<RFID_EVENT_TYPE, Object> eventMap = new LinkedHashMap<>(120000);
    private AntennaSettingsHelper handler;
    public static final RFIDLogger logger;
    int filterCount;
    /**
     * Fixed at eight slots. Filter indices from 0 to 7 fit, and a higher index throws
     * ArrayIndexOutOfBoundsException.
     */
    FILTER_ACTION[] filterActions = new FILTER_ACTION[8];
    int currentOpSpecId = 0;
    AccessPhase connectionInfo = null;
    public LLRPConnector connector;

    /**
     * Returns null on every failure path, not an error code. Callers must check for null as well
     * as RFID_API_SUCCESS.
     */
    @Override
    public RFIDResults logout(int var1) {
        String var2 = buildLogoutRequest();

        try {
            // Every Java platform supports UTF-8. The UnsupportedEncodingException handlers exist
            // only because the exception is checked.
            byte[] var3 = var2.toString().getBytes("UTF-8");
            // connection always holds the connection of the most recent request. The follow-up
            // requests below replace it again.
            this.connection = this.openRequestConnection(this.endpoint, var3);
            Document var9;
            if ((var9 = this.fetchXmlDocument(this.connection)) != null) {
                // item(0) returns null when a tag is absent, so a reply without g1:reply or
                // g1:resultCode throws NullPointerException to the caller. The same holds for
                // every reply parsed in this class.
                Element var7 = (Element)var9.getElementsByTagName("g1:reply").item(0);
                String var11 = var7.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                // Any result code other than "0" counts as failure. The reader's description is
                // logged and null returned.
                if (!var11.equals("0")) {
                    String var10 = var7.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("Logout", var10);
                    return null;
                } else {
                    // sessionId is static, so a successful logout resets it for every instance in
                    // the process. It is reset only when the reader answers with "0". A failed or
                    // unreachable logout leaves it unchanged.
                    sessionId = "Not Set";
                    return  RFIDResults.RFID_API_SUCCESS;
                }
            } else {
                return null;
            }
        } catch (MalformedURLException var5) {
            logger.log(Level.SEVERE, var5.getMessage());
            logger.log(Level.INFO, var5.getMessage());
        } catch (UnsupportedEncodingException var6) {
            logger.log(Level.SEVERE, var6.getMessage());
            logger.log(Level.INFO, var6.getMessage());
        } catch (IOException var4) {
            logger.log(Level.SEVERE, var4.getMessage());
            logger.log(Level.INFO, var4.getMessage());
        }

        return null;
    }

    @Override
    public RFIDResults setTimeZone(int var1, short var2) {
        String var3 = buildSetTimeZoneRequest(var2);

        try {
            byte[] var4 = var3.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var4);
            Document var5 = this.fetchXmlDocument(this.connection);
            if (var5 == null) {
                return null;
            } else {
                Element var12 = (Element)var5.getElementsByTagName("g1:reply").item(0);
                String var13 = var12.getElementsByTagName("g1:resultCode").item(0).getTextContent();
                if (!var13.equals("0")) {
                    String var11 = var12.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("SetTimeZone", var11);
                    return null;
                } else {
                    // The time zone is already applied by this point. The follow-up only decides
                    // whether pollStatus runs. If the config check returns no document or a
                    // non-zero code, the result is still success. An exception thrown inside it
                    // falls through to the null return below instead.
                    String var14 = buildHasConfigChangedCommand();

                    try {
                        byte[] var7 = var14.toString().getBytes("UTF-8");
                        this.connection = this.openRequestConnection(this.endpoint, var7);
                        Document var8 = this.fetchXmlDocument(this.connection);
                        Element var16;
                        if (var8 != null && (var16 = (Element)var8.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                            // Boolean.parseBoolean yields true only for "true", ignoring case. Any
                            // other text, including an empty element, skips pollStatus.
                            boolean var10 = Boolean.parseBoolean(var16.getElementsByTagName("g3:configChanged").item(0).getTextContent());
                            if (var10) {
                                this.pollStatus();
                            }

                            return  RFIDResults.RFID_API_SUCCESS;
                        } else {
                            return  RFIDResults.RFID_API_SUCCESS;
                        }
                    } catch (MalformedURLException var9) {
                        logger.log(Level.SEVERE, var9.getMessage());
                        logger.log(Level.INFO, var9.getMessage());
                    } catch (UnsupportedEncodingException var10) {
                        logger.log(Level.SEVERE, var10.getMessage());
                        logger.log(Level.INFO, var10.getMessage());
                    } catch (IOException var11) {
                        logger.log(Level.SEVERE, var11.getMessage());
                        logger.log(Level.INFO, var11.getMessage());
                    }

                    return null;
                }
            }
        } catch (MalformedURLException var6) {
            logger.log(Level.SEVERE, var6.getMessage());
            logger.log(Level.INFO, var6.getMessage());
        } catch (UnsupportedEncodingException var7) {
            logger.log(Level.SEVERE, var7.getMessage());
            logger.log(Level.INFO, var7.getMessage());
        } catch (IOException var8) {
            logger.log(Level.SEVERE, var8.getMessage());
            logger.log(Level.INFO, var8.getMessage());
        }

        return null;
    }

    @Override
    public RFIDResults getTimeZoneList(int var1, String[] timeZones, int[] currentZone) {
        String var5 = buildGetTimeZonesRequest();

        try {
            byte[] var6 = var5.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var6);
            Document var7 = this.fetchXmlDocument(this.connection);
            if (var7 != null) {
                Element var8;
                if ((var8 = (Element)var7.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Element var10 = (Element)var8.getElementsByTagName("g3:list").item(0);
                    NodeList var11 = var10.getElementsByTagName("g3:TimeZoneDescription");

                    // The caller must size timeZones to at least the number of
                    // g3:TimeZoneDescription entries. A shorter array throws
                    // ArrayIndexOutOfBoundsException, which is not caught.
                    for(int var12 = 0; var12 < var11.getLength(); ++var12) {
                        timeZones[var12] = var11.item(var12).getTextContent();
                    }

                    var11 = var8.getElementsByTagName("g3:currentTimeZone");
                    // A non-integer currentTimeZone throws NumberFormatException, which propagates
                    // because only I/O-related exceptions are caught.
                    currentZone[0] = Integer.parseInt(var11.item(0).getTextContent());
                    return  RFIDResults.RFID_API_SUCCESS;
                } else {
                    String var9 = var8.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetTimeZoneList", var9);
                    return null;
                }
            }
        } catch (MalformedURLException var3) {
            logger.log(Level.SEVERE, var3.getMessage());
            logger.log(Level.INFO, var3.getMessage());
        } catch (UnsupportedEncodingException var4) {
            logger.log(Level.SEVERE, var4.getMessage());
            logger.log(Level.INFO, var4.getMessage());
        } catch (IOException var13) {
            logger.log(Level.SEVERE, var13.getMessage());
            logger.log(Level.INFO, var13.getMessage());
        }

        return null;
    }

    /**
     * Unlike logout and the time methods, failures here return RFID_API_UNKNOWN_ERROR rather than
     * null.
     */
    @Override
    public RFIDResults setActiveProfile(int var1, String profileName) {
        String var3 = buildSetActiveProfileRequest(profileName);

        try {
            byte[] var4 = var3.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var4);
            Document var5;
            Element var6;
            if ((var5 = this.fetchXmlDocument(this.connection)) != null) {
                if ((var6 = (Element)var5.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    // The profile is already active by this point. A missing or non-zero
                    // config-check reply still returns success. An exception inside this inner
                    // block falls through to RFID_API_UNKNOWN_ERROR at the end of the method, even
                    // though the profile change went through.
                    String var9 = buildHasConfigChangedCommand();

                    try {
                        byte[] var7 = var9.toString().getBytes("UTF-8");
                        this.connection = this.openRequestConnection(this.endpoint, var7);
                        Document var8 = this.fetchXmlDocument(this.connection);
                        Element var11;
                        if (var8 != null && (var11 = (Element)var8.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                            boolean var10 = Boolean.parseBoolean(var11.getElementsByTagName("g3:configChanged").item(0).getTextContent());
                            if (var10) {
                                this.pollStatus();
                            }

                            return  RFIDResults.RFID_API_SUCCESS;
                        } else {
                            return  RFIDResults.RFID_API_SUCCESS;
                        }
                    } catch (MalformedURLException var11) {
                        logger.log(Level.SEVERE, var11.getMessage());
                        logger.log(Level.INFO, var11.getMessage());
                    } catch (UnsupportedEncodingException var12) {
                        logger.log(Level.SEVERE, var12.getMessage());
                        logger.log(Level.INFO, var12.getMessage());
                    } catch (IOException var13) {
                        logger.log(Level.SEVERE, var13.getMessage());
                        logger.log(Level.INFO, var13.getMessage());
                    }
                } else {
                    String var7 = var6.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("SetActiveProfile", var7);
                    return RFIDResults.RFID_API_UNKNOWN_ERROR;
                }
            }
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

        return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }

    @Override
    public RFIDResults deleteProfile(int var1, String profileName) {
        String var3 = buildDeleteProfileRequest(profileName);

        try {
            byte[] var4 = var3.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var4);
            Document var5;
            Element var6;
            if ((var5 = this.fetchXmlDocument(this.connection)) != null) {
                if ((var6 = (Element)var5.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    return  RFIDResults.RFID_API_SUCCESS;
                }

                // A non-zero code logs the reader's description and reports
                // RFID_API_UNKNOWN_ERROR.
                String var7 = var6.getElementsByTagName("g1:description").item(0).getTextContent();
                Log.i("DeleteProfile", var7);
                return RFIDResults.RFID_API_UNKNOWN_ERROR;
            }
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

        return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }

    @Override
    public RFIDResults exportProfile(int var1, String profileName, String path, boolean overwriteExisting) {
        // Sends a profile from a local file to the reader, using the import request. When the file
        // cannot be read, the method returns RFID_API_UNKNOWN_ERROR without contacting the reader.
        String var6 = readXmlFile(profileName, path);
        if (var6 != null) {
            Document var7 = parseXmlString(var6);
            documentToString(var7);
            // The raw file text var6 goes into the request, not the parsed document. The parse
            // above only has to succeed without throwing.
            String var9 = buildImportProfileRequest(profileName, var6, overwriteExisting);

            try {
                byte[] var11 = var9.toString().getBytes("UTF-8");
                this.connection = this.openRequestConnection(this.endpoint, var11);
                Document var12;
                Element var13;
                if ((var12 = this.fetchXmlDocument(this.connection)) != null) {
                    if ((var13 = (Element)var12.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                        return  RFIDResults.RFID_API_SUCCESS;
                    }

                    String var14 = var13.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("ExportProfileToReader", var14);
                    return RFIDResults.RFID_API_UNKNOWN_ERROR;
                }
            } catch (MalformedURLException var10) {
                logger.log(Level.SEVERE, var10.getMessage());
                logger.log(Level.INFO, var10.getMessage());
            } catch (UnsupportedEncodingException var11) {
                logger.log(Level.SEVERE, var11.getMessage());
                logger.log(Level.INFO, var11.getMessage());
            } catch (IOException var12) {
                logger.log(Level.SEVERE, var12.getMessage());
                logger.log(Level.INFO, var12.getMessage());
            }

            return RFIDResults.RFID_API_UNKNOWN_ERROR;
        } else {
            return RFIDResults.RFID_API_UNKNOWN_ERROR;
        }
    }

    @Override
    public RFIDResults importProfile(int var1, String profileName, String path) {
        // Fetches a profile from the reader, using the export request, and writes it to a local
        // file under path.
        String var4 = buildExportProfileRequest(profileName);

        try {
            byte[] var5 = var4.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var5);
            Document var6;
            Element var7;
            if ((var6 = this.fetchXmlDocument(this.connection)) != null) {
                if ((var7 = (Element)var6.getElementsByTagName("g1:reply").item(0))
                        .getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Element var8 = (Element)var7.getElementsByTagName("g3:ProfileData").item(0);
                    String var9 = getElementText(var8);
                    // The profile arrives wrapped in a CDATA section. The wrapper is removed so
                    // the written file holds only the profile content.
                    var9 = stripCdataWrapper(var9);
                    writeXmlFile(path, profileName, var9);
                    return  RFIDResults.RFID_API_SUCCESS;
                }

                String var10 = var7.getElementsByTagName("g1:description").item(0).getTextContent();
                Log.i("ImportProfileFromReader", var10);
                return RFIDResults.RFID_API_UNKNOWN_ERROR;
            }
        } catch (MalformedURLException var11) {
            logger.log(Level.SEVERE, var11.getMessage());
            logger.log(Level.INFO, var11.getMessage());
        } catch (UnsupportedEncodingException var12) {
            logger.log(Level.SEVERE, var12.getMessage());
            logger.log(Level.INFO, var12.getMessage());
        } catch (IOException var13) {
            logger.log(Level.SEVERE, var13.getMessage());
            logger.log(Level.INFO, var13.getMessage());
        }

        return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }

    @Override
    public RFIDResults getProfileList(int var1, String[] profileNames, int[] selectedProfileIndex) {
        String var4 = getReaderProfileList();

        try {
            byte[] var5 = var4.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var5);
            Document var6;
            Element var7;
            if ((var6 = this.fetchXmlDocument(this.connection)) != null) {
                if ((var7 = (Element)var6.getElementsByTagName("g1:reply").item(0))
                        .getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Element var8 = (Element)var7.getElementsByTagName("g3:list").item(0);
                    NodeList var12 = var8.getElementsByTagName("g3:value");

                    // The caller must size profileNames to at least the number of g3:value
                    // entries. A shorter array throws ArrayIndexOutOfBoundsException, which is not
                    // caught here.
                    for(int var9 = 0; var9 < var12.getLength(); ++var9) {
                        profileNames[var9] = var12.item(var9).getTextContent();
                    }

                    var12 = var7.getElementsByTagName("g3:activeProfileName");
                    String var13 = var12.item(0).getTextContent();
                    List<String> var10 = Arrays.asList(profileNames);
                    // indexOf compares with equals and gives -1 when the active name is not among
                    // the returned values. Slots past the returned count keep whatever the caller
                    // left in them, which is null for a new array.
                    selectedProfileIndex[0] = var10.indexOf(var13);
                    return  RFIDResults.RFID_API_SUCCESS;
                } else {
                    String var9 = var7.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetProfileList", var9);
                    return null;
                }
            }
        } catch (MalformedURLException var10) {
            logger.log(Level.SEVERE, var10.getMessage());
            logger.log(Level.INFO, var10.getMessage());
        } catch (UnsupportedEncodingException var11) {
            logger.log(Level.SEVERE, var11.getMessage());
            logger.log(Level.INFO, var11.getMessage());
        } catch (IOException var12) {
            logger.log(Level.SEVERE, var12.getMessage());
            logger.log(Level.INFO, var12.getMessage());
        }

        return null;
    }

    @Override
    public RFIDResults getLocalTime(int var1, SYSTEMTIME sysTime) {
        String var3 = buildGetLocalTimeRequest();

        try {
            byte[] var4 = var3.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var4);
            Document var5 = this.fetchXmlDocument(this.connection);
            if (var5 == null) {
                // A missing reply document is reported as null, the same as a non-zero code.
                return null;
            } else {
                Element var6;
                if ((var6 = (Element)var5.getElementsByTagName("g1:reply").item(0))
                        .getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    var6.getElementsByTagName("g3:returnValue").item(0).getTextContent();
                    return  RFIDResults.RFID_API_SUCCESS;
                } else {
                    String var8 = var6.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetLocalTime", var8);
                    return null;
                }
            }
        } catch (MalformedURLException var7) {
            logger.log(Level.SEVERE, var7.getMessage());
            logger.log(Level.INFO, var7.getMessage());
        } catch (UnsupportedEncodingException var8) {
            logger.log(Level.SEVERE, var8.getMessage());
            logger.log(Level.INFO, var8.getMessage());
        } catch (IOException var9) {
            logger.log(Level.SEVERE, var9.getMessage());

            logger.log(Level.INFO, var9.getMessage());
        }

        return null;
    }

    @Override
    public RFIDResults setLocalTime(int var1, SYSTEMTIME var2) {
        String var3 = buildSetLocalTimeRequest(var2);

        try {
            byte[] var4 = var3.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var4);
            Document var5 = this.fetchXmlDocument(this.connection);
            if (var5 == null) {
                return null;
            } else {
                Element var6;
                if ((var6 = (Element)var5.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    // The reader has already accepted the new time by this point. Any config-check
                    // reply yields success. Only an exception thrown here turns the result into
                    // null.
                    String var11 = buildHasConfigChangedCommand();

                    try {
                        byte[] var7 = var11.toString().getBytes("UTF-8");
                        this.connection = this.openRequestConnection(this.endpoint, var7);
                        Document var8 = this.fetchXmlDocument(this.connection);
                        Element var13;
                        if (var8 != null && (var13 = (Element)var8.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                            boolean var10 = Boolean.parseBoolean(var13.getElementsByTagName("g3:configChanged").item(0).getTextContent());
                            if (var10) {
                                this.pollStatus();
                            }

                            return  RFIDResults.RFID_API_SUCCESS;
                        } else {
                            return  RFIDResults.RFID_API_SUCCESS;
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
                } else {
                    String var9 = var6.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("SetLocalTime", var9);
                    return null;
                }
            }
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

        return null;
    }

    @Override
    public RFIDResults getReaderInfo(int var1, ReaderInfo readerInfo) {
        // Four independent requests follow: name, description, location and contact. A failure in
        // any of the first three is only logged, and the method moves on. The return value
        // reflects only the contact request, so readerInfo can come back partly filled even when
        // the result is success.
        String var3 = buildCustomRequest("motorm:getName");

        try {
            byte[] var4 = var3.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var4);
            Document var5;
            Element var6;
            if ((var5 = this.fetchXmlDocument(this.connection)) != null) {
                if ((var6 = (Element)var5.getElementsByTagName("g1:reply").item(0)).getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    String var7 = var6.getElementsByTagName("g3:returnValue").item(0).getTextContent();
                    readerInfo.setName(var7);
                } else {
                    String var11 = var6.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetReaderInfo", var11);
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

        String var15 = buildCustomReaderDeviceXml("rm:getDescription");

        String var8;
        Element var10;
        try {
            byte[] var16 = var15.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var16);
            Document var9;
            if ((var9 = this.fetchXmlDocument(this.connection)) != null) {
                if ((var10 = (Element)var9.getElementsByTagName("g1:reply").item(0))
                        .getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    // The device requests below read g1:returnValue, while the name request above
                    // reads g3:returnValue.
                    var8 = var10.getElementsByTagName("g1:returnValue").item(0).getTextContent();
                    readerInfo.setDescription(var8);
                } else {
                    String var17 = var10.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetReaderInfo", var17);
                }
            }
        } catch (MalformedURLException var17) {
            logger.log(Level.SEVERE, var17.getMessage());
            logger.log(Level.INFO, var17.getMessage());
        } catch (UnsupportedEncodingException var18) {
            logger.log(Level.SEVERE, var18.getMessage());
            logger.log(Level.INFO, var18.getMessage());
        } catch (IOException var19) {
            logger.log(Level.SEVERE, var19.getMessage());
            logger.log(Level.INFO, var19.getMessage());
        }

        String var18 = buildCustomReaderDeviceXml("rm:getLocationDescription");

        try {
            byte[] var19 = var18.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var19);
            Document var20;
            if ((var20 = this.fetchXmlDocument(this.connection)) != null) {
                if ((var10 = (Element)var20.getElementsByTagName("g1:reply").item(0))
                        .getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    var8 = var10.getElementsByTagName("g1:returnValue").item(0).getTextContent();
                    readerInfo.setLocation(var8);
                } else {
                    String var21 = var10.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetReaderInfo", var21);
                }
            }
        } catch (MalformedURLException var21) {
            logger.log(Level.SEVERE, var21.getMessage());
            logger.log(Level.INFO, var21.getMessage());
        } catch (UnsupportedEncodingException var22) {
            logger.log(Level.SEVERE, var22.getMessage());
            logger.log(Level.INFO, var22.getMessage());
        } catch (IOException var23) {
            logger.log(Level.SEVERE, var23.getMessage());
            logger.log(Level.INFO, var23.getMessage());
        }

        String var2;
        // This last request alone decides the result: success only when the contact is read, and
        // null otherwise.
        var2 = buildCustomReaderDeviceXml("rm:getContact");

        try {
            byte[] var22 = var2.toString().getBytes("UTF-8");
            this.connection = this.openRequestConnection(this.endpoint, var22);
            Document var24 = this.fetchXmlDocument(this.connection);
            if (var24 == null) {
                // A missing contact reply returns null even when the earlier requests filled in
                // readerInfo.
                return null;
            } else {
                Element var24_;
                if ((var24_ = (Element)var24.getElementsByTagName("g1:reply").item(0))
                        .getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    String var26 = var24_.getElementsByTagName("g1:returnValue").item(0).getTextContent();
                    readerInfo.setContact(var26);
                    return  RFIDResults.RFID_API_SUCCESS;
                } else {
                    String var25 = var24_.getElementsByTagName("g1:description").item(0).getTextContent();
                    Log.i("GetReaderInfo", var25);
                    return null;
                }
            }
        } catch (MalformedURLException var13) {
            logger.log(Level.SEVERE, var13.getMessage());
            logger.log(Level.INFO, var13.getMessage());
        } catch (UnsupportedEncodingException var14) {
            logger.log(Level.SEVERE, var14.getMessage());
            logger.log(Level.INFO, var14.getMessage());
        } catch (IOException var27) {
            logger.log(Level.SEVERE, var27.getMessage());
            logger.log(Level.INFO, var27.getMessage());
        }

        return null;
    }

}
