package com.zebra.rfid.api3;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.custom.enumerations.MotoGeneralRequestCapabilitiesRequestedData;
import org.llrp.ltk.generated.custom.parameters.MotoC1G2LLRPCapabilities;
import org.llrp.ltk.generated.custom.parameters.MotoGeneralRequestCapabilities;
import org.llrp.ltk.generated.custom.parameters.MotoRadioDutyCycle;
import org.llrp.ltk.generated.custom.parameters.MotoRadioDutyCycleTable;
import org.llrp.ltk.generated.enumerations.GetReaderCapabilitiesRequestedData;
import org.llrp.ltk.generated.enumerations.GetReaderConfigRequestedData;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES_RESPONSE;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.parameters.C1G2UHFRFModeTable;
import org.llrp.ltk.generated.parameters.Identification;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UnsignedByteArray_HEX;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

class LlrpReader extends ReaderBase implements Runnable {

	public static final RFIDLogger logger;
	/**
	 * These queues are static, so every LlrpReader instance reads from and drains the same tag
	 * reports.
	 */
	protected static BlockingQueue<TagReportData> tagReportQueue;
    protected static BlockingQueue<TagData> tagDataQueue;
	public LLRPConnector connector;
	Map<RFID_EVENT_TYPE, Object> eventMap = new LinkedHashMap<RFID_EVENT_TYPE, Object>(120000);
    private int[] transmitPowerTable;
    private int[] antennaIds;
    private int hopTableId;
    private ReaderCapabilities readerCapabilities;
    int filterIndex;
	/**
	 * TreeMap keeps access operations sorted by their integer key.
	 */
	TreeMap <Integer, AccessOperation> accessOperationParams = new TreeMap<Integer, AccessOperation>();
	AccessPhase connectionInfo = null;

	@RequiresApi(api = Build.VERSION_CODES.N)
    @Override
	protected RFIDResults loadReaderCapabilities(int readerID, ReaderCapabilities readerCaps) {
		 logger.log(Level.INFO, "GetReaderCaps");
         // The caller's object is kept and filled in place, so every field set below becomes
         // visible through readerCaps.
         this.readerCapabilities = readerCaps;
        GET_READER_CAPABILITIES getReaderCapabilities = new GET_READER_CAPABILITIES();
        
        
        //region Capabilities
        /*Set all flags to get all capabilities*/
        getReaderCapabilities.setRequestedData(new GetReaderCapabilitiesRequestedData(GetReaderCapabilitiesRequestedData.All));

        //region Vendor specific capabilities
        MotoGeneralRequestCapabilities motoGeneralRequestCapabilities = new MotoGeneralRequestCapabilities();
        // Vendor capabilities are requested through a custom parameter on the same message, so one
        // transaction returns both standard and vendor data.
        motoGeneralRequestCapabilities.setRequestedData(new MotoGeneralRequestCapabilitiesRequestedData(0));
        getReaderCapabilities.addToCustomList(motoGeneralRequestCapabilities);
        //endregion
        try{
            // transact waits for the matching response and throws TimeoutException if none
            // arrives. That exception is caught below.
            LLRPMessage responseMessage = connector.transact(getReaderCapabilities);
            if (responseMessage instanceof GET_READER_CAPABILITIES_RESPONSE) {
                GET_READER_CAPABILITIES_RESPONSE capabilitiesResponse = (GET_READER_CAPABILITIES_RESPONSE) responseMessage;

                //region ReaderID, model name and firmware version
                ReaderIdInfo readerID_ = new ReaderIdInfo();
                    // A separate GET_READER_CONFIG round trip supplies the reader ID. On any
                    // failure there, the ID fields get the defaults of a new ReaderIdInfo.
                    ReaderIdInfo newReaderId_ = loadReaderId (readerID_.idType ,readerID_.id);
                    readerCapabilities.ReaderID.id = newReaderId_.id;
                    readerCapabilities.ReaderID.idType = newReaderId_.idType;
                    readerCapabilities.modelName = capabilitiesResponse.getGeneralDeviceCapabilities().getModelName().toString();
                    readerCapabilities.firmwareVersion = String.valueOf(capabilitiesResponse.getGeneralDeviceCapabilities().getReaderFirmwareVersion());
                //endregion

                //region MaxNumberOfAntennaSupported and HasUTCClockCapability
                readerCapabilities.maxAntennas = capabilitiesResponse.getGeneralDeviceCapabilities().getMaxNumberOfAntennaSupported().intValue();
                readerCapabilities.utcClockSupported = capabilitiesResponse.getGeneralDeviceCapabilities().getHasUTCClockCapability().toBoolean();
                readerCapabilities.vendorName = "Zebra";
                //endregion

                //region GPIO CAPABILITIES
                readerCapabilities.numGPIs	=	capabilitiesResponse.getGeneralDeviceCapabilities().getGPIOCapabilities().getNumGPIs().intValue();
                readerCapabilities.numGPOs	=	capabilitiesResponse.getGeneralDeviceCapabilities().getGPIOCapabilities().getNumGPOs().intValue();
                //endregion

                //region Antenna sensitivity
                int noOfSensitivityEntries	=	capabilitiesResponse.getGeneralDeviceCapabilities().getReceiveSensitivityTableEntryList().size();
                if(noOfSensitivityEntries	>	0){
                    readerCapabilities.receiveSensitivityValues = new int[noOfSensitivityEntries];
                    // antennaIds is parallel to receiveSensitivityValues and holds the Index field
                    // of the same entry. When the table is empty, neither array is replaced.
                    antennaIds = new int[noOfSensitivityEntries];
                    for(int index	=	0; index	<	noOfSensitivityEntries; index++){
                        readerCapabilities.receiveSensitivityValues[index]	=	capabilitiesResponse.getGeneralDeviceCapabilities().getReceiveSensitivityTableEntryList().get(index).getReceiveSensitivityValue().intValue();
                        antennaIds[index]	=	capabilitiesResponse.getGeneralDeviceCapabilities().getReceiveSensitivityTableEntryList().get(index).getIndex().intValue();
                    }
                }
                //endregion

                //region Tag Selectors
                readerCapabilities.stateAwareSingulation = capabilitiesResponse.getLLRPCapabilities().getCanDoTagInventoryStateAwareSingulation().toBoolean();
                readerCapabilities.maxOpSpecsPerAccessSpec =	capabilitiesResponse.getLLRPCapabilities().getMaxNumOpSpecsPerAccessSpec().intValue();
                //endregion

                //region READER REGULATION CAPABILITIES

                //region Country Code
                readerCapabilities.countryCode = capabilitiesResponse.getRegulatoryCapabilities().getCountryCode().intValue();
                //endregion

                //region Communication standard
                String commStandard	=	capabilitiesResponse.getRegulatoryCapabilities().getCommunicationsStandard().toString();
                readerCapabilities.communicationStandard = COMMUNICATION_STANDARD.GetCommunicationStandard(capabilitiesResponse.getRegulatoryCapabilities().getCommunicationsStandard().getValue(commStandard));
                //endregion

                //region Transmitting power information
                //region LLRP TRANSMIT POWER : EPC Structure
                int noOfTransmitPowerEntries	=	capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getTransmitPowerLevelTableEntryList().size();
                if(noOfTransmitPowerEntries	>	0){
                    readerCapabilities.transmitPowerLevels = new int[noOfTransmitPowerEntries];
                    // transmitPowerTable is parallel to transmitPowerLevels and holds each entry's
                    // table Index. For example, entries (Index 1, 1000) and (Index 2, 1010) give
                    // levels {1000, 1010} and table {1, 2}.
                    transmitPowerTable = new int[noOfTransmitPowerEntries];
                    for(int index	=	0; index	<	noOfTransmitPowerEntries; index++){
                        readerCapabilities.transmitPowerLevels[index]	= capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().
                                getTransmitPowerLevelTableEntryList().get(index).getTransmitPowerValue().intValue();
                        transmitPowerTable[index]	= capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().
                                getTransmitPowerLevelTableEntryList().get(index).getIndex().intValue();
                    }
                }
                //endregion
                //endregion

                //region FREQUENCY INFORMATION
                //Hopping
                readerCapabilities.hoppingEnabled =	capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getHopping().toBoolean();
                if(readerCapabilities.hoppingEnabled == true){
                    // Clear before filling so that reloading capabilities does not append to
                    // tables from an earlier call.
                    readerCapabilities.FrequencyHopInfo.tables.clear();
                    int noOfFreqInFreqHop = capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFrequencyHopTableList().get(0).getFrequency().size();
                    int noOfFrequencyTables	=	capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFrequencyHopTableList().size();
                    if(noOfFrequencyTables	>	0){
                        for(int frqTableIndex = 0; frqTableIndex < noOfFrequencyTables;frqTableIndex++){
                            FrequencyHopTable frequencyHopTable	=	new FrequencyHopTable();
                            frequencyHopTable.hopTableId	=	capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFrequencyHopTableList().get(0).getHopTableID().toByte();
                            hopTableId = frequencyHopTable.hopTableId;
                            if(noOfFreqInFreqHop > 0){
                            	int [] freqTable = new int[noOfFreqInFreqHop];
                                frequencyHopTable.frequencies = freqTable;
                                for(int freqTableIndex	=	0;	freqTableIndex	<	noOfFreqInFreqHop;freqTableIndex++){
                                    frequencyHopTable.frequencies[freqTableIndex] = capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFrequencyHopTableList().get(0).getFrequency().get(freqTableIndex).intValue();
                                }
                            }
                            readerCapabilities.FrequencyHopInfo.tables.add(frequencyHopTable);
                        }
                    }
                }
                else{
                	// Fixed frequencies are read only when hopping is off. With hopping on,
                	// fixedFrequencies keeps its earlier value.
                	int nFixedFreqTableEntries = capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFixedFrequencyTable().getFrequency().size();
                	if(nFixedFreqTableEntries > 0){
                		int	frequencyTable[] = new int[nFixedFreqTableEntries];
                		readerCapabilities.fixedFrequencies	=	frequencyTable;
                		for(int freqInFixedFreqTable	=	0;	freqInFixedFreqTable<nFixedFreqTableEntries;freqInFixedFreqTable++){
                			frequencyTable[freqInFixedFreqTable]	= capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFixedFrequencyTable().getFrequency().get(freqInFixedFreqTable).intValue();
                		}
                	}
                }
                //endregion

                //region RFMode Table
                readerCapabilities.RFModes.tables.clear();
                C1G2UHFRFModeTable c1G2UHFRFModeTable = new C1G2UHFRFModeTable();
                int noOfRFModeTableEntries	=	capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0).getC1G2UHFRFModeTableEntryList().size();
                if(noOfRFModeTableEntries > 0){
                    RFModeTable rfModeTable	=	new RFModeTable();
                    for(int index	=	0;index	<		noOfRFModeTableEntries;index++){
                        RFModeTableEntry rfModeTableEntry	=	new RFModeTableEntry();
                        String	divideRatio;
                        rfModeTableEntry.modeIdentifier	=	capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0).getC1G2UHFRFModeTableEntryList().get(index).getModeIdentifier().intValue();
                        divideRatio	=	capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0).getC1G2UHFRFModeTableEntryList().get(index).getDRValue().toString();
                        // Each LLRP enumeration is turned into its string, then its numeric value,
                        // and that number is mapped to the SDK enum.
                        rfModeTableEntry.divideRatio	=	DIVIDE_RATIO.GetDivideRatioValue(capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0).getC1G2UHFRFModeTableEntryList().get(index).getDRValue().getValue(divideRatio));
                        rfModeTableEntry.epcHagTcConformance = capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0).getC1G2UHFRFModeTableEntryList().get(index).getEPCHAGTCConformance().toBoolean();
                        String modulationValue;
                        modulationValue	=	capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0).getC1G2UHFRFModeTableEntryList().get(index).getMValue().toString();
                        rfModeTableEntry.modulation = MODULATION.GetModulationValue(capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0).getC1G2UHFRFModeTableEntryList().get(index).getMValue().getValue(modulationValue));
                        String forwardLinkModulation;
                        forwardLinkModulation	=	capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0).getC1G2UHFRFModeTableEntryList().get(index).getForwardLinkModulation().toString();
                        rfModeTableEntry.forwardLinkModulation = FORWARD_LINK_MODULATION.GetForwardLinkModulationMapValue(capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0).getC1G2UHFRFModeTableEntryList().get(index).getForwardLinkModulation().getValue(forwardLinkModulation));
                        String spectralMaskIndicator;
                        spectralMaskIndicator	=	capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0).getC1G2UHFRFModeTableEntryList().get(index).getSpectralMaskIndicator().toString();
                        rfModeTableEntry.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.GetSpectralMaskIndicatorValue(capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0).getC1G2UHFRFModeTableEntryList().get(index).getSpectralMaskIndicator().getValue(spectralMaskIndicator));
                        rfModeTableEntry.bdrValue = capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0).getC1G2UHFRFModeTableEntryList().get(index).getBDRValue().intValue();
                        rfModeTableEntry.pieValue = capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0).getC1G2UHFRFModeTableEntryList().get(index).getPIEValue().intValue();
                        rfModeTableEntry.minTariValue = capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0).getC1G2UHFRFModeTableEntryList().get(index).getMinTariValue().intValue();
                        rfModeTableEntry.maxTariValue = capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0).getC1G2UHFRFModeTableEntryList().get(index).getMaxTariValue().intValue();
                        rfModeTableEntry.stepTariValue = capabilitiesResponse.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList().get(0).getC1G2UHFRFModeTableEntryList().get(index).getStepTariValue().intValue();
                        rfModeTable.entries.add(rfModeTableEntry);
                    }
                    readerCapabilities.RFModes.tables.add(rfModeTable);
                }
                //endregion

                //endregion-LLRP READER REGULATION CAPABILITIES


                //region Air protocol Capabilities

                /*EPC C1G2*/
                readerCapabilities.blockEraseSupported = capabilitiesResponse.getAirProtocolLLRPCapabilities().getCanSupportBlockErase().toBoolean();
                readerCapabilities.blockWriteSupported = capabilitiesResponse.getAirProtocolLLRPCapabilities().getCanSupportBlockWrite().toBoolean();
                readerCapabilities.maxSelectFilters	=	capabilitiesResponse.getAirProtocolLLRPCapabilities().getMaxNumSelectFiltersPerQuery().intValue();
                /*MOTO C1G2 EXTENSION*/

                // custom parameter subtype 400 carries the vendor C1G2 capabilities
                if(400 == capabilitiesResponse.getCustomList().get(5).getParameterSubtype().intValue()) {
                    MotoC1G2LLRPCapabilities motoC1G2LLRPCapabilities = new MotoC1G2LLRPCapabilities(capabilitiesResponse.getCustomList().get(5));
                    readerCapabilities.blockPermalockSupported = motoC1G2LLRPCapabilities.getCanSupportBlockPermalock().toBoolean();
                    readerCapabilities.recommissionSupported = motoC1G2LLRPCapabilities.getCanSupportRecommissioning().toBoolean();
                }
                //endregion

                //region Radio Duty Cycle
                // custom parameter subtypes 502 and 503 carry the radio duty cycle
                if (502 == capabilitiesResponse.getCustomList().get(7).getParameterSubtype().intValue() ||
                    503 == capabilitiesResponse.getCustomList().get(7).getParameterSubtype().intValue()){
                    MotoRadioDutyCycle motoRadioDutyCycle = new MotoRadioDutyCycle(capabilitiesResponse.getCustomList().get(7));

                    MotoRadioDutyCycleTable motoRadioDutyCycleTable = new MotoRadioDutyCycleTable(capabilitiesResponse.getCustomList().get(7));
                    readerCapabilities.dutyCyclePercentages = motoRadioDutyCycleTable.getDutyCyclePercentage().toShortArray();
                }
                //endregion
            }
            logger.log(Level.INFO, "transct msg", responseMessage.toXMLString());
        } catch (TimeoutException e) {
            logger.log(Level.WARNING, "timeout error", e);
            logError(RFIDResults.RFID_CAP_GET_FAILED,"timeout exception");
            logger.log(Level.INFO, e.getMessage());

        } catch (InvalidLLRPMessageException e) {
            logger.log(Level.INFO, e.getMessage());

        }

        // Success is returned even after a timeout, an invalid message or a response of another
        // type. Failures surface only through logError and the log, and readerCaps then keeps
        // whatever it held before.
        return RFIDResults.RFID_API_SUCCESS;
	}
	
	
	//region Load Reader id
	public ReaderIdInfo loadReaderId(READER_ID_TYPE oldId, String oldIDString)
	{
		 RFIDResults result = RFIDResults.RFID_API_SUCCESS;
         GET_READER_CONFIG	messageGETReaderConfig =	new GET_READER_CONFIG();
         // Each request gets a fresh message ID from nextMessageId.
         messageGETReaderConfig.setMessageID(new UnsignedInteger(nextMessageId()));

         //set traits
         messageGETReaderConfig.setRequestedData(new GetReaderConfigRequestedData(GetReaderConfigRequestedData.Identification));

         // In LLRP, antenna ID 0 addresses all antennas.
         messageGETReaderConfig.setAntennaID(new UnsignedShort(0));
         messageGETReaderConfig.setGPIPortNum(new UnsignedShort(1));
         messageGETReaderConfig.setGPOPortNum(new UnsignedShort(1));

         ReaderIdInfo readerIdInfo = new ReaderIdInfo();
         try {
                LLRPMessage responseMessage =	connector.transact(messageGETReaderConfig);


                logger.log(Level.INFO, "GetReaderID", responseMessage.toXMLString());
                if(responseMessage	 instanceof GET_READER_CONFIG_RESPONSE){
                    GET_READER_CONFIG_RESPONSE getReaderConfigResponse	=	(GET_READER_CONFIG_RESPONSE)responseMessage;
                    Identification identification;
                    identification	=	getReaderConfigResponse.getIdentification();
                    String[] macfirstHalf = new String[3];
                    String macSecondHalf[] =  new String[3];
                    UnsignedByteArray_HEX mac;
                    if(identification!=null){
                        String idType = identification.getIDType().toString();
                        /*MAC_ID, EPC_ID, CUSTOM*/
                        if (identification.getIDType().getValue(idType) == 0) {
                            readerIdInfo.idType = READER_ID_TYPE.MAC_ADDRESS;
                            mac = identification.getReaderID();
                            // The hex string has two characters per byte, so half its length is
                            // the byte count checked against MAC_LENGTH.
                            if (mac.toString().length() / 2 != READER_ID_LENGTH.MAC_LENGTH.getValue()) {
                                result = RFIDResults.RFID_CONFIG_GET_FAILED;
								logger.log(Level.WARNING, "Invalid MAC Length: " + mac.toString().length()/2);
                                logError(RFIDResults.RFID_CONFIG_GET_FAILED, "Invalid MAC Length:");
                                return readerIdInfo;
                            }
                            // The reader ID hex is expected to hold the first three MAC bytes,
                            // then "ffff", then the last three. For example "001122ffff334455"
                            // splits into "001122" and "334455".
                            String macIDSplited[] = mac.toString().split("ffff");
                            String msb = macIDSplited[0];
                            String lsb = macIDSplited[1];

                            // Each pass takes two hex characters from both halves, so a half gives
                            // at most three octets, one per slot in the three-element arrays. The
                            // loop stops at the end of the shorter half.
                            for (int i = 0, j = 0, k = 0; i < msb.length() && j < lsb.length(); i += 2, j += 2, k++) {
                                macfirstHalf[k] = msb.substring(i, i + 2).concat(":");
                                macSecondHalf[k] = lsb.substring(j, j + 2).concat(":");
                            }
                            String firstHalfOfMacID = TextUtils.join("", macfirstHalf);
                            String secondHalfOfMacID = TextUtils.join("", macSecondHalf);
                            String macID = firstHalfOfMacID.concat(secondHalfOfMacID);
                            // Drop the trailing colon that the last octet brings. For the example
                            // above, "00:11:22:" plus "33:44:55:" becomes "00:11:22:33:44:55".
                            readerIdInfo.id = (macID.substring(0, macID.length() - 1));

                        } else if (1 == identification.getIDType().getValue(idType)) {
                            readerIdInfo.idType = READER_ID_TYPE.EPC_ID;
                            readerIdInfo.id = identification.getReaderID().toString();
                        } else{
                            result = RFIDResults.RFID_CONFIG_GET_FAILED;
                            logger.log(Level.WARNING, "Invalid ReaderID Type");
                            logError(RFIDResults.RFID_CONFIG_GET_FAILED, "Invalid ReaderID Type");
                            return readerIdInfo;
                        }
                    }
                    else{
                        result = RFIDResults.RFID_CONFIG_GET_FAILED;
                        logger.log(Level.WARNING, "ReaderID not available");
                        logError(RFIDResults.RFID_CONFIG_GET_FAILED, "ReaderID not available");
                    }
                }
            } catch (TimeoutException | InvalidLLRPMessageException e) {
             logger.log(Level.INFO, e.getMessage());
            }
        return readerIdInfo;
	}

	//endregion


	@Override
	protected int getTagCapacity(int availability) {
		// Reports zero capacity for any availability value.
		return 0;
	}

	@Override
	protected RFIDResults setReaderFunction(int readerID, int readerFunction) {
		// Reader function selection is not supported over this connection, whatever the arguments.
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	/**
	 * This returns null when nothing is queued. Otherwise it returns at most antennaCount tags, so
	 * antennaCount acts as the upper limit on the count.
	 */
	@Override
	protected TagData[] getReadTags(int readerID, ResponseTagInfo[] responseTagInfo,
			int antennaCount, boolean isRetrieveTagData) {
		logger.log(Level.INFO, "GetReadTags");

		TagData[] responseTagData = null;

		try {

		// In the tag access phase both queues must be non-empty. The count comes from
		// tagReportQueue's size, but the tags are taken from tagDataQueue, and tagReportQueue is
		// not drained in this branch.
		if (connectionInfo == AccessPhase.TAG_ACCESS) {
			if (!tagReportQueue.isEmpty()
					&& !tagDataQueue.isEmpty()) {

				int numberOfTagsReturned = tagReportQueue.size();
				logger.log(Level.INFO, " numberOfTagsReturned msg " + numberOfTagsReturned
						+ " " + LlrpReader.tagDataQueue.size());
				if (numberOfTagsReturned > antennaCount) {
					numberOfTagsReturned = antennaCount;
				}
				responseTagData = new TagData[numberOfTagsReturned];
				for (int i = 0; i < numberOfTagsReturned; i++) {

					logger.log(Level.INFO, " responseTagData msg "
							+ tagDataQueue.peek().tagId +
							" MB " + tagDataQueue.peek().memoryBank);

					// take blocks until an element is available. If interrupted, the array is
					// returned with its remaining slots null.
					responseTagData[i] = tagDataQueue.take();

					AccessGlobals.accessStatus = 255;
				}
			}
		} else {

			// Outside tag access, each queued report is converted into a new TagData and removed
			// from tagReportQueue.
			if (!tagReportQueue.isEmpty()) {

				int numberOfTagsReturned = tagReportQueue.size();

				logger.log(Level.INFO, " numberOfTagsReturned msg " + numberOfTagsReturned);

				if (numberOfTagsReturned > antennaCount) {
					numberOfTagsReturned = antennaCount;
				}
				logger.log(Level.INFO, " responseTagDataMessages msg "
						+ tagReportQueue.peek().getEPCParameter());
				responseTagData = new TagData[numberOfTagsReturned];
				for (int i = 0; i < numberOfTagsReturned; i++) {
					responseTagData[i] = new TagData();

					// isRetrieveTagData is passed through to convertTagData for every tag.
					convertTagData(tagReportQueue.take(),
							responseTagData[i], isRetrieveTagData);

				}

			}
		}
		} catch (InterruptedException e) {
			logger.log(Level.INFO, e.getMessage());
		}

		return responseTagData;
	}

}
