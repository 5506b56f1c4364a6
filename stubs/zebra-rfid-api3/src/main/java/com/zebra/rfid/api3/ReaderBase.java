// Stand-in for ReaderBase of Zebra's RFID API3 SDK (an AAR outside any registry): the base of the
// SDK's reader back ends. LlrpReader overrides every method below; here they answer
// RFID_READER_FUNCTION_UNSUPPORTED, or throw UnsupportedOperationException where they return
// no result.
package com.zebra.rfid.api3;

import android.content.Context;
import android.net.Uri;
import com.zebra.ASCII_SDK.ENUM_BLUETOOTH_MODE;
import com.zebra.ASCII_SDK.ENUM_WIFI_COMMAND_TYPE;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

public abstract class ReaderBase {
    public void onMessage(String jsonrpc, String messageid) {
        throw new UnsupportedOperationException();
    }

    protected int waitForEventNotification() throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    protected RFIDResults startInventory(int handle, InventoryFilter filter, AntennaInfo antennaInfo, TriggerInfo trigger) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults stopInventory(int handle) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults clearAccessSpecs(int handle) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults setAccessSpecParam(int handle, String name, int value) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected int registerEventNotification(int handle, RFID_EVENT_TYPE eventType, int value) {
        throw new UnsupportedOperationException();
    }

    protected int deregisterEventNotification(int handle, RFID_EVENT_TYPE eventType) {
        throw new UnsupportedOperationException();
    }

    protected RFIDResults dispatchEvent(int handle, RFID_EVENT_TYPE eventType, Object eventData) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults configureCapabilities(int handle, ReaderCapabilities readerCapabilities) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults loadReaderCapabilities(int readerID, ReaderCapabilities readerCaps) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected int getTagCapacity(int availability) {
        throw new UnsupportedOperationException();
    }

    protected RFIDResults setReaderFunction(int readerID, int readerFunction) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected TagData[] getReadTags(int readerID, ResponseTagInfo[] responseTagInfo, int antennaCount, boolean isRetrieveTagData) {
        throw new UnsupportedOperationException();
    }

    public RFIDResults readTag(int timeout, TagData tagData, int antennaId, boolean flush) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public int readTagsBatch(int timeout, EpcId[] epcid, int antennaId, boolean flush, TagData[] tagData) {
        throw new UnsupportedOperationException();
    }

    public RFIDResults connect2(String ipAddressOrName) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public void disconnect() {
        throw new UnsupportedOperationException();
    }

    public RFIDResults checkConnectionAttempt(String ipaddress) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setAntennaInfo(int antennaId, String antennaProperty, String antennaPropertyValue, AntennaInfo setAntennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getRfModeStatus(int rfModeTableIndex) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getTagStorageSettings(TagStorageSettings tagStorageSettings) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setTagStorageSettings(int antennaId, TagStorageSettings tagStorageSettings) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getSingulationControl(int antennaId, short s1, Antennas.SingulationControl singulationControl) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setSingulationControl(int antennaId, short s1, Antennas.SingulationControl singulationControl) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults performAccessOperation(int timeout, String targetAccessTagID, AccessOperation accessParams, AccessFilter accessFilter, AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tagData, AccessOptions accessOptions, int antenna, boolean convertOption, boolean waitOption, boolean filterOption) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults writeSpecificField( int opSpecId, String strEpc, TagAccess.WriteSpecificFieldAccessParams writeSpecificFieldAccessParams, WRITE_FIELD_CODE writeCode, AntennaInfo objAntennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults readWithFilter(int opIndex, AccessSpecHandler accessSpecHandler, AccessFilter accessFilter, TagData tagData, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults lockWithFilter(int opIndex, AccessSpecHandler accessSpecHandler, AccessFilter accessFilter, TagData tagData, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults killWithFilter(int opIndex, AccessSpecHandler accessSpecHandler, AccessFilter accessFilter, TagData tagData, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults writeWithFilter(int opIndex, AccessSpecHandler accessSpecHandler, AccessFilter accessFilter, TagData tagData, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults addOperationToAccessSequence(int operationId, TagAccess.Sequence.Operation tagAccess) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults deleteAccessOperation(int antennaID, int id) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults initializeAccessSequence(int antennaID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults deinitializeAccessSequence(int antennaID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults stopAccessSequence(int antennaID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getStartTriggerSettings(int antennaID, StartTrigger startTrigger) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setStartTriggerSettings(int antennaID, StartTrigger startTrigger) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setKeyLayoutType(int antennaID, ENUM_KEYLAYOUT_TYPE layout) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getStopTriggerSettings(int antennaID, StopTrigger stopTrigger) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setStopTriggerSettings(int antennaID, StopTrigger stopTrigger) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setDynamicPowerOptimization(int antennaID, DYNAMIC_POWER_OPTIMIZATION dpo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setDynamicPowerOptimizations(int antennaID, DYNAMIC_POWER_OPTIMIZATION[] dpo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getAttribute(int antennaID, int attributeID, AttributeInfo attributeInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setAttribute(int antennaID, SetAttribute setAttribute) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setFunctionConfig(int antennaID, FunctionConfig functionConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setRegulatoryConfig(int antennaID, RegulatoryConfig setRegulatoryConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getRegulatoryConfig(int antennaID, RegulatoryConfig getRegulatoryConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getPhysicalAntennaProperties(int antennaID, short antenna, boolean[] enabled, int[] gain) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getAntennaConfig(int antennaID, short antenna, Antennas.Config config, Antennas.AntennaRfConfig antennaRfConfig, Antennas.RFMode rfMode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setAntennaConfig(int id , short antennaId , Antennas.Config cfg, Antennas.AntennaRfConfig rfCfg, Antennas.RFMode modeTableIndex) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults applyFilterList(ArrayList filterList) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults configureUnsupported(int id, boolean beeperLED, boolean reconfig, boolean rfModeIndex) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public int addPreFilter(int id, short antennaID, TagReportEntry filterParams, int[] filterHandler) {
        throw new UnsupportedOperationException();
    }

    public RFIDResults deleteAllPreFilters(int id) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public int addSingulationFilters(int taskId, TagReportEntry[] tagFilterList, Antennas.SingulationControl singulationControl) {
        throw new UnsupportedOperationException();
    }

    public int deletePreFilter(int id, short antennaID, int messageID) {
        throw new UnsupportedOperationException();
    }

    public RFIDResults getGPIState(int readOption, int port, boolean[] pGPIEnable, GPI_PORT_STATE[] state) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults enableGPIPort(int readOption, int port, boolean configState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getGPOState(int readOption, int port, boolean[] pGPOState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setGPOState(int readOption, int port, boolean configState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getLastError(int readOption, AntennaSettingsHelper info) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public String describeResult(RFIDResults rfidResults) {
        throw new UnsupportedOperationException();
    }

    public RFIDResults purgeTags(int option) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setOption(int readOption, boolean option) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setUniqueTagReportSettings(int readOption, UNIQUE_TAG_REPORT_SETTING[] uniqueSetting) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setTriggerMode(int readOption, ENUM_TRIGGER_MODE triggerMode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getStatusFlags(int readOption) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setCustomParams(int option, HashMap<String, String> value) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults saveLlrpConfigStatus(boolean pSaveStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setOperationSpec(OperationSpec operationSpec) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getRegulatoryStatus(int option) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getRegionInfo(int option, RegionInfo regionInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getGpiCount(int option, int gpiCount) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setLogLevel(int option, Level level) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setNamedFlag(String s, boolean value) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setNamedFlagOn(String s, boolean value) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setBluetoothMode(ENUM_BLUETOOTH_MODE enumBluetoothMode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setFlag(boolean flag) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setWifiProfile(ENUM_WIFI_COMMAND_TYPE type, WifiProfile wifiProfile) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setWifiProfiles(ENUM_WIFI_COMMAND_TYPE type, ArrayList<WifiProfile> list) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setWifiConfig(ENUM_WIFI_COMMAND_TYPE type, RFIDWifi wificonfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setWifiScanData(int option, WifiScanData wifiScanData) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults resetState() {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setNetworkIpConfig(Network_IPConfig network_ipConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getNetworkIpConfig(Network_IPConfig value) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setDhcpStatus(DhcpStatus dhcpStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults saveLlrpConfig(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults resetConfigToFactoryDefaults(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setAntennaConfiguration(int readerID, Antennas.AntennaRfConfig antennaRfConfig, Antennas.SingulationControl singulationControl, TagStorageSettings tagStorageSettings, boolean accessConfig, boolean reportConfig, SetAttribute[] antennaSettings) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setInventoryParam(int readerID, int inventoryParam) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults login(int[] readerInfo, LoginInfo loginInfo, READER_TYPE readerTypeToConnect) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults logout(int var1) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setTimeZone(int var1, short var2) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getTimeZoneList(int var1, String[] timeZones, int[] currentZone) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setActiveProfile(int var1, String profileName) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults deleteProfile(int var1, String profileName) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults exportProfile(int var1, String profileName, String path, boolean overwriteExisting) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults importProfile(int var1, String profileName, String path) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getProfileList(int var1, String[] profileNames, int[] selectedProfileIndex) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getLocalTime(int var1, SYSTEMTIME sysTime) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setLocalTime(int var1, SYSTEMTIME var2) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getReaderInfo(int var1, ReaderInfo readerInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setReaderInfo(int transactionID, ReaderInfo readerInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getRegionStandardList(int transactionID, String regionName, ArrayList<CommunicationStandardInfo> commStandardArrayList) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getSupportedRegionList(int transactionID, ArrayList<String> supportedRegionList) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults setActiveRegion(String region, String subregion) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults getNtpServer(int transactionID, int[] tableIndex, int[] numEntries) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults setNtpServer(int transactionID, int serverVal, int[] tableIndex) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults setLedState(int transactionID, LedInfo ledInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults setCableLossCompensations(int transactionID, CableLossCompensation[] clcArray) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults getCableLossCompensation(int transactionID, CableLossCompensation clcArray) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults syncNtpServer(int antennaId) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults getHealthStatus(int antennaId, SERVICE_ID serviceId, HEALTH_STATUS[] healthStatus, int[] errorCode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults getSystemInfo(int antennaId, SystemInfo sysInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults sendLLRPConfig(int antennaId, LLRPConnectionConfig connectionConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults getLLRPConnectionConfig(int antennaId, LLRPConnectionConfig connectionConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults fetchReaderStatistics(int antennaId, short readPointIndex, ReaderStatistics readerStatistics) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setChannelList(int id, boolean hop, int[] pArrayList) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public int login(int id, String password) {
        throw new UnsupportedOperationException();
    }

    public int authenticate(int id, String userInfo) {
        throw new UnsupportedOperationException();
    }

    public RFIDResults updateSoftware(int id, SoftwareUpdateInfo softwareUpdateInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults downloadSoftwareUpdate(int id, SoftwareUpdateInfo softwareUpdateInfo, Context context, List<Uri> file) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getUpdateStatus(int id, UpdateStatus updateStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public int login2(int id, String loginName) {
        throw new UnsupportedOperationException();
    }

    public int logout(int id, String loginName) {
        throw new UnsupportedOperationException();
    }

    public int setRunStatus(int id, String loginName, RUN_STATUS runStatus) {
        throw new UnsupportedOperationException();
    }

    public int setReaderOption(int id, String loginName, boolean isAutoStart) {
        throw new UnsupportedOperationException();
    }

    public RFIDResults getReadPointStatus(int id, short antennaId, READPOINT_STATUS[] readPointStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults setReadPointStatus(int id, short antennaId, READPOINT_STATUS readPointStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults getAntennaMode(int id, int[] enable) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults notSupported(String funcName) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults exportProfile(int id, Uri uri, Context context, String fileName, boolean stopOnError) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults importProfile(int id, Context context, String selectedProfileOnServer) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }
}
