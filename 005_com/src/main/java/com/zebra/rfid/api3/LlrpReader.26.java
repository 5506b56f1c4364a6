package com.zebra.rfid.api3;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import org.llrp.ltk.generated.enumerations.AntennaEventType;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.parameters.EventNotificationState;
import org.llrp.ltk.generated.parameters.GPIEvent;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UnsignedShort;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reader backed by an LLRP connection plus an HTTP control endpoint that takes XML requests. As a
 * Runnable, it drains messageQueue on its own thread.
 */
class LlrpReader extends ReaderBase implements Runnable{

    public static final RFIDLogger logger;
    // Control endpoint of the reader, built from the login info
    public static String endpointUrl;
    public LLRPConnector connector;
    private BlockingQueue<LLRPMessage> messageQueue = new LinkedBlockingQueue();
    private Object lock = new Object();
    private GPIEvent gpiEvent;
    private EventNotificationState eventNotificationState2;
    private AntennaEventType antennaEventType;
    private UnsignedShort antennaPort;
    private int antennaIds[];
    private int antennaCount;
    private TreeMap<Integer, ArrayList<TreeMap<Integer, TagReportEntry>>> accessSpecGroups = new TreeMap<>();
    int filterCount;
    GET_READER_CONFIG_RESPONSE readerConfigResponse;
    SpecBuilder configHolder = new SpecBuilder();
    public int keepaliveTimeout;

    HttpURLConnection con;
    URL myurl;
    private String host;

    ChannelSftp sftpChannel;

    NodeList fileNodes;
    Node currentNode;
    private SoftwareUpdateInfo updateInfo;
    private static Object sleepLock;
    private boolean busy;
    private static Object configLock;

    private AntennaSettingsHelper handler;

    private static Object eventLock;
    private boolean isFirmwareUpdating;
    private String currentFileName;
    private List<Uri> fileUris;
    private Context appContext;

    @Override
    public int login2(int id, String loginName) {

        // Posts a start-user-app request to myurl. A result code of "0" means success; any other
        // code has its description logged. The method returns 0 whatever the outcome.
        String url = buildStartUserAppXml(loginName);

        // Post this request to call function

        try {
            String urlParameters = url.toString();

            // The request body is sent as UTF-8 bytes of the XML text.
            byte[] postData = urlParameters.getBytes("UTF-8");
            con = openRequestConnection(myurl, postData);

            Document xml = fetchXmlDocument(con);

            // A null document skips all result checks, so the call ends the same way as a success.
            if(xml != null){
                // Only the first g1:reply element is read. Its result code and description are
                // expected as children.
                Element result = (Element)xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Log.i("Login", result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
            }

        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
   
        } catch (UnsupportedEncodingException e){

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (IOException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return 0;
    }


    @Override
    public int logout(int id, String loginName) {

        String url = buildStopUserAppXml(loginName);

        // Post this request to call function

        try {
            String urlParameters = url.toString();

            byte[] postData = urlParameters.getBytes("UTF-8");
            con = openRequestConnection(myurl, postData);

            Document xml = fetchXmlDocument(con);

            if(xml != null){

                Element result = (Element)xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Log.i("Login", result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
            }

        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (UnsupportedEncodingException e){

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return 0;
    }

    @Override
    public int setRunStatus(int id, String loginName, RUN_STATUS runStatus) {

        String url = buildGetCurrentRunStatusXml(loginName);

        // Post this request to call function

        try {
            String urlParameters = url.toString();

            byte[] postData = urlParameters.getBytes("UTF-8");
            con = openRequestConnection(myurl, postData);

            Document xml = fetchXmlDocument(con);

            if(xml != null) {
                Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Log.i("Login", result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
            }
        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (UnsupportedEncodingException e){

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        } catch (IOException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return 0;
    }

    @Override
    public int setReaderOption(int id, String loginName, boolean isAutoStart) {

        String url = buildAutostartUserAppXml(loginName, isAutoStart);

        // Post this request to call function

        try {
            String urlParameters = url.toString();

            byte[] postData = urlParameters.getBytes("UTF-8");
            con = openRequestConnection(myurl, postData);

            Document xml = fetchXmlDocument(con);
            if(xml != null) {
                Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Log.i("Login", result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
            }

        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (UnsupportedEncodingException e){

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (IOException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return 0;
    }

    @Override
    public RFIDResults getReadPointStatus(int id, short antennaId, READPOINT_STATUS[] readPointStatus) {

        String url = buildReadPointAdminStatusXml(antennaId);

        // Post this request to call function

        try {
            String urlParameters = url.toString();

            byte[] postData = urlParameters.getBytes("UTF-8");
            con = openRequestConnection(myurl, postData);

            Document xml = fetchXmlDocument(con);
            if(xml != null) {
                Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Log.i("GetLLRPConnectionConfig", result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
                else{

                    // "UP" maps to ENABLE and any other value to DISABLE. Only index 0 is written,
                    // so the caller's array needs at least one slot.
                    String setState = result.getElementsByTagName("g1:returnValue").item(0).getTextContent();
                    if(setState.equals("UP")){
                        readPointStatus[0] = READPOINT_STATUS.ENABLE;
                    }
                    else{
                        readPointStatus[0] = READPOINT_STATUS.DISABLE;
                    }

                    return RFIDResults.RFID_API_SUCCESS;
                }
            }

        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (UnsupportedEncodingException e){

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (IOException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        // Reached when the reply is missing, carries a non-zero code, or the request throws. In
        // all of these cases the caller gets null rather than an error code.
        return null;
    }

    @Override
    public RFIDResults setReadPointStatus(int id, short antennaId, READPOINT_STATUS readPointStatus) {

        String url = buildSetReadPointAdminStatusXml(antennaId, readPointStatus);

        // Post this request to call function

        try {
            String urlParameters = url.toString();

            byte[] postData = urlParameters.getBytes("UTF-8");
            con = openRequestConnection(myurl, postData);

            Document xml = fetchXmlDocument(con);
            if(xml != null) {
                Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                if(!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Log.i("GetLLRPConnectionConfig", result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
                else{
                    return RFIDResults.RFID_API_SUCCESS;
                }
            }

        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (UnsupportedEncodingException e){

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (IOException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        // Null is returned for every outcome except a result code of "0".
        return null;
    }

    @Override
    public RFIDResults getAntennaMode(int id, int[] enable){

        String url = buildGetExtAntennaModeXml();

        // Post this request to call function

        try {
            String urlParameters = url.toString();

            byte[] postData = urlParameters.getBytes("UTF-8");
            con = openRequestConnection(myurl, postData);

            Document xml = fetchXmlDocument(con);

            if(xml != null) {
                Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    Log.i("GetLLRPConnectionConfig", result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
                else{
                    // Unlike the result code, the return value here is read from a g3-prefixed
                    // element. "MonoStatic" gives 1 and anything else gives 0.
                    String setState = result.getElementsByTagName("g3:returnValue").item(0).getTextContent();
                    if(setState.equals("MonoStatic")){
                        enable[0] = 1;
                    }
                    else{
                        enable[0] = 0;
                    }
                    return RFIDResults.RFID_API_SUCCESS;
                }
            }

        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (UnsupportedEncodingException e){

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (IOException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return null;
    }

    @Override
    protected RFIDResults notSupported(String funcName) {
        // Always reports the function as unsupported, whatever name is passed.
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Sends the profile read from the given uri to the reader.
     */
    @Override
    public RFIDResults exportProfile(int id, Uri uri, Context context, String fileName, boolean stopOnError) {

        String profileData = null;
        try {
            // If reading fails, profileData stays null and the method falls through to
            // RFID_API_UNKNOWN_ERROR.
            profileData = readUriText(uri, context);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (profileData != null) {

            // The request below carries profileData exactly as read, so this parsed document does
            // not change what is sent.
            Document cdata = parseXmlString(profileData);
            documentToString(cdata);

            String url = buildImportProfileRequest(fileName, profileData, stopOnError);

            // Post this request to call function

            try {
                String urlParameters = url.toString();

                byte[] postData = urlParameters.getBytes("UTF-8");
                con = openRequestConnection(myurl, postData);

                Document xml = fetchXmlDocument(con);
                if (xml != null) {
                    Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                    if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                        Log.i("ExportProfileToReader", result.getElementsByTagName("g1:description").item(0).getTextContent());
                    } else {
                        return RFIDResults.RFID_API_SUCCESS;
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
        return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }


    /**
     * Fetches the named profile from the reader and saves it locally.
     */
    @Override
    protected RFIDResults importProfile(int id, Context context, String selectedProfileOnServer) {

        String url = buildExportProfileRequest(selectedProfileOnServer);

        // Post this request to call function

        try {
            String urlParameters = url.toString();

            byte[] postData = urlParameters.getBytes("UTF-8");
            con = openRequestConnection(myurl, postData);

            Document xml = fetchXmlDocument(con);
            if(xml != null) {
                Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {

                    Log.i("ImportProfileFromReader", result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
                else{

                    // The profile text is taken from the first g3:ProfileData element, unwrapped,
                    // and saved under the profile's server-side name.
                    Element xmlProfileData = (Element)result.getElementsByTagName("g3:ProfileData").item(0);
                    String profileData = stripCdataWrapper(getElementText(xmlProfileData));
                    saveToDownloads(context, selectedProfileOnServer, profileData);

                    return RFIDResults.RFID_API_SUCCESS;
                }

            }

        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (UnsupportedEncodingException e){

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());

        } catch (IOException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }

        return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }

    public void sendCommand(String fileName){

        String cmd = "";

        try {

            // An empty name sends the no-partitions request; any other name starts an update of
            // that file.
            if(fileName.equals("")){
                cmd = buildProcessResponseFileNoPartitionsXml();
            }else{
                cmd = buildStartOsUpdateXml(fileName);
            }

            String urlParameters = cmd.toString();
            byte[] postData = urlParameters.getBytes("UTF-8");

            // This uses a fresh URL built from the static endpointUrl rather than myurl, and it
            // does not store the connection in con.
            Document xml = fetchXmlDocument(openRequestConnection(new URL(endpointUrl), postData));
            if(xml != null) {
                Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    System.out.println(result.getElementsByTagName("g1:description").item(0).getTextContent());
                }else{
                        // busy is cleared only when the reader answers with code "0". A failure, a
                        // null reply or an exception leaves it set.
                        busy = false;
                }
            }

        } catch (MalformedURLException e) {

            logger.log(Level.INFO, e.getMessage());

        }
        catch (UnsupportedEncodingException e){

            logger.log(Level.INFO, e.getMessage());

        }
        catch (IOException e) {
            logger.log(Level.INFO, e.getMessage());
        }
    }

    public void pollStatus() {

        // A non-zero result code is printed. A success, a null reply or an exception produces no
        // other effect here.
        String cmd = buildSaveConfigCommand();

        try {

            String urlParameters = cmd.toString();
            byte[] postData = urlParameters.getBytes("UTF-8");

            Document xml = fetchXmlDocument(openRequestConnection(new URL(endpointUrl), postData));
            if(xml != null) {
                Element result = (Element) xml.getElementsByTagName("g1:reply").item(0);
                if (!result.getElementsByTagName("g1:resultCode").item(0).getTextContent().equals("0")) {
                    System.out.println(result.getElementsByTagName("g1:description").item(0).getTextContent());
                }
            }

        } catch (MalformedURLException e) {

            logger.log(Level.INFO, e.getMessage());

        }
        catch (UnsupportedEncodingException e){

            logger.log(Level.INFO, e.getMessage());

        }
        catch (IOException e) {
            logger.log(Level.INFO, e.getMessage());
        }

    }

    // Uploads each listed update file over SFTP, starts its update and waits for it to finish
    private class FileUploadThread extends Thread {

        public FileUploadThread(SoftwareUpdateInfo softwareUpdateInfo) {
            super();

        }

        @Override
        public void run() {
            logger.log(Level.INFO, "BEGIN mConnectThread");
            busy = true;
            // Only element nodes are processed. Text or comment nodes in fileNodes are skipped
            // without an upload.
            for (int i=0; i<fileNodes.getLength(); i++) {

                // This is set again for every file because sendCommand clears busy when the reader
                // accepts the update request.
                busy = true;
                if (fileNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) currentNode;
                    String fileName = fileNodes.item(i).getTextContent();
                    currentFileName = fileName;
                    if(fileUris != null && fileUris.size() > 0){
                        for(int j=0; j<fileUris.size(); j++){
                            String uriString = fileUris.get(j).toString();
                            // The uri is matched by substring on its full string form, so "a.bin"
                            // also matches ".../data.bin". Only the first matching uri is uploaded
                            // because of the break.
                            if(uriString.contains(fileName)){

                                String filePath = copyUriToCache(fileUris.get(j).toString(), appContext);

                                isFirmwareUpdating = true;
                                logger.log(Level.INFO, "Uploading file " + fileName);
                                try {

                                    // The remote path is "/var/volatile/" plus the bare file name,
                                    // the same name that sendCommand passes to the reader. An
                                    // upload failure is only logged, and the update request is
                                    // still sent.
                                    sftpChannel.put(filePath, "/var/volatile/" + fileName);

                                } catch (SftpException e) {
                                    e.printStackTrace();
                                }

                                break;
                            }
                        }
                    }else{
                        // With no uris, the files are read from the directory named by
                        // updateInfo.getHostName(). For example, "/sdcard/fw" and "a.bin" give
                        // "/sdcard/fw/a.bin".
                        File mFile = new File(updateInfo.getHostName());
                        File firmwareFile = new File(mFile.getAbsolutePath() + "/" + fileName);

                        String filePath = firmwareFile.getAbsolutePath();
                        try {
                            isFirmwareUpdating = true;
                            logger.log(Level.INFO, "Uploading file " + fileName);
                            sftpChannel.put(filePath, "/var/volatile/" + fileName);
                        } catch (SftpException e) {
                            logger.log(Level.INFO, e.getMessage());
                        }
                    }

                    // A non-empty name always sends the start-update request for that file. The
                    // final "reboot" call below goes through the same branch, with "reboot" as the
                    // file name.
                    sendCommand(fileName);

                    isFirmwareUpdating = false;

                    // This wakes one thread waiting on eventLock once the update request for this
                    // file has been sent.
                    synchronized (eventLock){
                        eventLock.notify();
                    }

                    try {
                        // The two-second pause comes before sleepLock is notified, so a waiter on
                        // sleepLock resumes no sooner than two seconds after the update request.
                        Thread.sleep(2000);

                        synchronized (sleepLock){
                            sleepLock.notify();
                        }

                    } catch (InterruptedException e) {
                        logger.log(Level.SEVERE, e.getMessage());
                    }

                    // Each file is handled one at a time: the next upload starts only after
                    // another thread notifies configLock. An interrupt here is logged and the loop
                    // moves on to the next file.
                    synchronized (configLock){

                        try {
                            logger.log(Level.INFO, "Waiting for Update of current file to complete.");
                            configLock.wait();
                            logger.log(Level.INFO, "Update of current file complete.");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The SFTP channel is closed only after every node has been processed, and only then
            // is the reboot requested.
            sftpChannel.exit();
            sendCommand("reboot");
        }
    }

    public void configure(LoginInfo loginInfo){

        host = loginInfo.getHostName();

        // Only SECURE_MODE.HTTP selects plain http; any other mode uses https. endpointUrl is
        // static, so the last configure call sets it for every instance.
        if(loginInfo.getSecureMode().equals(SECURE_MODE.HTTP)) {
            endpointUrl = "http://" + loginInfo.getHostName() + "/control";
        }
        else{
            endpointUrl = "https://" + loginInfo.getHostName() + "/control";
        }

        try {
            // If the URL is malformed, myurl keeps its previous value and the error is only
            // logged.
            myurl = new URL(endpointUrl);

        } catch (MalformedURLException e) {

            logger.log(Level.SEVERE, e.getMessage());
            logger.log(Level.INFO, e.getMessage());
        }
    }

    @Override
    public void run() {
        // The loop never exits. An interrupt or a NullPointerException from a single message is
        // logged, and the thread goes back to waiting.
        while (true) {
            try {
                /** Waits until it receives a message from reader, and then handles it */
                LLRPMessage msg = messageQueue.take();

                handleLlrpMessage(msg);

            } catch (InterruptedException e) {

                logger.log(Level.WARNING, "Interrupted Exception occurred in ProtocolFX receive thread", e);
                logger.log(Level.INFO, e.getMessage());
            } catch (NullPointerException e) {

                logger.log(Level.WARNING, "NullPointerException Exception occurred in ProtocolFX receive thread", e);
                logger.log(Level.INFO, e.getMessage());
            }
        }
    }

    /**
     * For content uris, the display name comes from the resolver. Otherwise, or if that gives
     * null, the last path segment is used; for example, "/storage/fw/a.bin" gives "a.bin".
     */
    public String getFileName(Uri uri, Context context) {

        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                // The cursor is closed even if reading the column throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            // A path with no '/' is returned whole.
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }
}
