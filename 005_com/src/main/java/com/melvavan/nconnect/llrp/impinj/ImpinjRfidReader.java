/*
 * Fills the protected message hooks of LlrpRfidReader with LLRP messages built from the LTK
 * generated classes. getReaderConfigMessage sets the transmit power, the Gen2 session and a vendor
 * custom inventory parameter for all antennas, and asks for a report after every tag.
 * getAddRoSpecMessage defines an inventory ROSpec under RO_SPEC_ID. getAccessSpec builds a
 * one-shot write bound to that same ROSpec. Power and session are read from the base class when a
 * message is built, so they must be set before it is built to take effect.
 */
package com.melvavan.nconnect.llrp.impinj;

import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.llrp.LlrpRfidReader;
import com.melvavan.nconnect.util.DatatypeConvertor;

import java.util.ArrayList;
import java.util.List;

import org.llrp.ltk.generated.enumerations.AISpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.AccessReportTriggerType;
import org.llrp.ltk.generated.enumerations.AccessSpecState;
import org.llrp.ltk.generated.enumerations.AccessSpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.AirProtocols;
import org.llrp.ltk.generated.enumerations.ROReportTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecStartTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecState;
import org.llrp.ltk.generated.enumerations.ROSpecStopTriggerType;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpec;
import org.llrp.ltk.generated.interfaces.SpecParameter;
import org.llrp.ltk.generated.messages.ADD_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ADD_ROSPEC;
import org.llrp.ltk.generated.messages.CUSTOM_MESSAGE;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.parameters.AISpec;
import org.llrp.ltk.generated.parameters.AISpecStopTrigger;
import org.llrp.ltk.generated.parameters.AccessCommand;
import org.llrp.ltk.generated.parameters.AccessReportSpec;
import org.llrp.ltk.generated.parameters.AccessSpec;
import org.llrp.ltk.generated.parameters.AccessSpecStopTrigger;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.C1G2InventoryCommand;
import org.llrp.ltk.generated.parameters.C1G2RFControl;
import org.llrp.ltk.generated.parameters.C1G2SingulationControl;
import org.llrp.ltk.generated.parameters.C1G2TagSpec;
import org.llrp.ltk.generated.parameters.C1G2TargetTag;
import org.llrp.ltk.generated.parameters.C1G2Write;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.InventoryParameterSpec;
import org.llrp.ltk.generated.parameters.RFTransmitter;
import org.llrp.ltk.generated.parameters.ROBoundarySpec;
import org.llrp.ltk.generated.parameters.ROReportSpec;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.generated.parameters.ROSpecStartTrigger;
import org.llrp.ltk.generated.parameters.ROSpecStopTrigger;
import org.llrp.ltk.generated.parameters.TagReportContentSelector;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.BytesToEnd_HEX;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.SignedByte;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class ImpinjRfidReader extends LlrpRfidReader {

  private static String TAG_MASK = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";

  public ImpinjRfidReader(String hostName) throws ReaderConnectionException {
    super(hostName);
  }

  /**
   * Builds a SET_READER_CONFIG that keeps the reader's other settings, since ResetToFactoryDefault
   * is 0, and applies one AntennaConfiguration to antenna ID 0, which LLRP treats as every
   * antenna. Power and session are read while the message is built, so a later setPower or
   * setSession needs a new config message.
   */
  @Override
  protected LLRPMessage getReaderConfigMessage() throws ReaderConnectionException {
    SET_READER_CONFIG readerConfig = new SET_READER_CONFIG();
    readerConfig.setMessageID(new UnsignedInteger(4));
    readerConfig.setResetToFactoryDefault(new Bit(0));
    AntennaConfiguration antenna = new AntennaConfiguration();
    antenna.setAntennaID(new UnsignedShort(0));
    RFTransmitter transmitterParams = new RFTransmitter();
    transmitterParams.setChannelIndex(new UnsignedShort(1));

    transmitterParams.setHopTableID(new UnsignedShort(1));
    // LLRP TransmitPower is an index into the reader's power table, so getPower is cast to int and
    // sent as that index; 30.5 becomes 30.
    transmitterParams.setTransmitPower(new UnsignedShort((int) super.getPower()));

    antenna.setRFTransmitter(transmitterParams);
    C1G2InventoryCommand inventoryCommand = new C1G2InventoryCommand();
    inventoryCommand.setTagInventoryStateAware(new Bit(0));
    C1G2RFControl rfControl = new C1G2RFControl();
    rfControl.setModeIndex(new UnsignedShort(1000));
    rfControl.setTari(new UnsignedShort(0));
    inventoryCommand.setC1G2RFControl(rfControl);
    C1G2SingulationControl singulationControl = new C1G2SingulationControl();
    // The session ID is turned into a string for the TwoBitField constructor, so it must fit in
    // two bits (0 to 3), matching the four Gen2 sessions.
    singulationControl.setSession(new TwoBitField(String.valueOf(super.getSession().getSessionID())));
    // TagPopulation is the expected number of tags, which the reader uses to tune singulation; a
    // TagTransitTime of 0 gives no transit hint.
    singulationControl.setTagPopulation(new UnsignedShort(600));
    singulationControl.setTagTransitTime(new UnsignedInteger(0));
    inventoryCommand.setC1G2SingulationControl(singulationControl);
    // Custom parameters sit inside the C1G2InventoryCommand, so this one applies only through this
    // antenna configuration; its vendor ID, subtype and data are sent as given.
    Custom biXTIDMode = new Custom();
    biXTIDMode.setVendorIdentifier(new UnsignedInteger(25882));
    biXTIDMode.setParameterSubtype(new UnsignedInteger(23));
    biXTIDMode.setData(new BytesToEnd_HEX(new String("0003")));
    List<Custom> myCustoms = new ArrayList<Custom>();
    myCustoms.add(biXTIDMode);
    inventoryCommand.setCustomList(myCustoms);
    antenna.addToAirProtocolInventoryCommandSettingsList(inventoryCommand);
    List<AntennaConfiguration> configList = new ArrayList<AntennaConfiguration>();
    configList.add(antenna);
    readerConfig.setAntennaConfigurationList(configList);
    ROReportSpec roReportSpec = new ROReportSpec();
    // Upon_N_Tags_Or_End_Of_ROSpec with an N of 1 makes the reader send a report after each tag it
    // sees, so tags arrive one at a time rather than in batches.
    roReportSpec.setROReportTrigger(new ROReportTriggerType(ROReportTriggerType.Upon_N_Tags_Or_End_Of_ROSpec));
    roReportSpec.setN(new UnsignedShort(1));
    // Each tag report carries only the antenna ID and peak RSSI; every other optional field is
    // switched off.
    TagReportContentSelector tagReportContentSelector = new TagReportContentSelector();
    tagReportContentSelector.setEnableROSpecID(new Bit(0));
    tagReportContentSelector.setEnableSpecIndex(new Bit(0));
    tagReportContentSelector.setEnableInventoryParameterSpecID(new Bit(0));
    tagReportContentSelector.setEnableFirstSeenTimestamp(new Bit(0));
    tagReportContentSelector.setEnableLastSeenTimestamp(new Bit(0));
    tagReportContentSelector.setEnableTagSeenCount(new Bit(0));
    tagReportContentSelector.setEnableChannelIndex(new Bit(0));
    tagReportContentSelector.setEnableAccessSpecID(new Bit(0));
    tagReportContentSelector.setEnableAntennaID(new Bit(1));
    tagReportContentSelector.setEnablePeakRSSI(new Bit(1));
    roReportSpec.setTagReportContentSelector(tagReportContentSelector);
    readerConfig.setROReportSpec(roReportSpec);
    return readerConfig;
  }

  /*
   * Builds a disabled ROSpec on antenna 0 with null start/stop triggers and a
   * single EPC Global C1G2 inventory parameter spec.
   */
  @Override
  protected LLRPMessage getAddRoSpecMessage() throws ReaderConnectionException {
    ADD_ROSPEC addROSpec = new ADD_ROSPEC();
    addROSpec.setMessageID(new UnsignedInteger(5));

    ROSpec roSpec = new ROSpec();
    // A Disabled ROSpec does nothing until ENABLE_ROSPEC arrives. With a Null start trigger it
    // then runs only on START_ROSPEC, and the Null stop triggers keep it running until
    // STOP_ROSPEC.
    roSpec.setCurrentState(new ROSpecState(ROSpecState.Disabled));
    // RO_SPEC_ID comes from the base class and is reused by getAccessSpec, so the access spec
    // attaches to this ROSpec.
    roSpec.setROSpecID(new UnsignedInteger(RO_SPEC_ID));
    roSpec.setPriority(new UnsignedByte(0));
    ROBoundarySpec roBoundarySpec = new ROBoundarySpec();
    ROSpecStartTrigger roSpecStartTrigger = new ROSpecStartTrigger();
    roSpecStartTrigger.setROSpecStartTriggerType(new ROSpecStartTriggerType(ROSpecStartTriggerType.Null));
    roBoundarySpec.setROSpecStartTrigger(roSpecStartTrigger);
    ROSpecStopTrigger roSpecStopTrigger = new ROSpecStopTrigger();
    roSpecStopTrigger.setROSpecStopTriggerType(new ROSpecStopTriggerType(ROSpecStopTriggerType.Null));
    roSpecStopTrigger.setDurationTriggerValue(new UnsignedInteger(0));
    roBoundarySpec.setROSpecStopTrigger(roSpecStopTrigger);
    AISpec aiSpec = new AISpec();
    UnsignedShortArray unsignedShortArray = new UnsignedShortArray();

    unsignedShortArray.add(new UnsignedShort(0));
    aiSpec.setAntennaIDs(unsignedShortArray);
    AISpecStopTrigger aiSpecStopTrigger = new AISpecStopTrigger();
    aiSpecStopTrigger.setAISpecStopTriggerType(new AISpecStopTriggerType(AISpecStopTriggerType.Null));
    aiSpecStopTrigger.setDurationTrigger(new UnsignedInteger(0));
    aiSpec.setAISpecStopTrigger(aiSpecStopTrigger);
    AntennaConfiguration ac = new AntennaConfiguration();
    List<AntennaConfiguration> acl = new ArrayList<AntennaConfiguration>();
    acl.add(ac);
    List<InventoryParameterSpec> inventoryParamSpecList = new ArrayList<InventoryParameterSpec>();
    InventoryParameterSpec inventoryParameterSpec = new InventoryParameterSpec();
    // ID 9 appears in tag reports because EnableInventoryParameterSpecID is switched on below.
    inventoryParameterSpec.setInventoryParameterSpecID(new UnsignedShort(9));
    inventoryParameterSpec.setProtocolID(new AirProtocols(AirProtocols.EPCGlobalClass1Gen2));
    inventoryParamSpecList.add(inventoryParameterSpec);
    aiSpec.setInventoryParameterSpecList(inventoryParamSpecList);
    List<SpecParameter> spec = new ArrayList<SpecParameter>();
    spec.add(aiSpec);
    ROReportSpec roReportSpec = new ROReportSpec();
    // An ROSpec's own ROReportSpec takes the place of the reader-wide default set in
    // getReaderConfigMessage. It still reports after each tag, but this selector also turns on
    // spec index, parameter spec ID, channel, both timestamps and seen count.
    roReportSpec.setROReportTrigger(new ROReportTriggerType(ROReportTriggerType.Upon_N_Tags_Or_End_Of_AISpec));

    roReportSpec.setN(new UnsignedShort(1));
    TagReportContentSelector tagReportContentSelector = new TagReportContentSelector();
    tagReportContentSelector.setEnableROSpecID(new Bit(0));
    tagReportContentSelector.setEnableSpecIndex(new Bit(1));
    tagReportContentSelector.setEnableInventoryParameterSpecID(new Bit(1));
    tagReportContentSelector.setEnableChannelIndex(new Bit(1));
    tagReportContentSelector.setEnableAccessSpecID(new Bit(0));
    tagReportContentSelector.setEnableAntennaID(new Bit(1));
    tagReportContentSelector.setEnablePeakRSSI(new Bit(1));
    tagReportContentSelector.setEnableFirstSeenTimestamp(new Bit(1));
    tagReportContentSelector.setEnableLastSeenTimestamp(new Bit(1));
    tagReportContentSelector.setEnableTagSeenCount(new Bit(1));
    roSpec.setSpecParameterList(spec);
    roReportSpec.setTagReportContentSelector(tagReportContentSelector);
    roSpec.setROReportSpec(roReportSpec);
    roSpec.setROBoundarySpec(roBoundarySpec);
    addROSpec.setROSpec(roSpec);
    return addROSpec;
  }

  /**
   * Builds an ADD_ACCESSSPEC that writes value during ROSpec RO_SPEC_ID and then ends: the
   * Operation_Count trigger with a value of 1 stops the spec after one run. It is added Disabled,
   * so it acts only after it is enabled.
   */
  @Override
  protected LLRPMessage getAccessSpec(String value) throws ReaderConnectionException {
    ADD_ACCESSSPEC addAccessSpec = new ADD_ACCESSSPEC();
    AccessSpec accessSpec = new AccessSpec();
    // The AccessSpec ID 1313 and the OpSpec ID 2222 are fixed, so every spec built here carries
    // the same IDs in its access reports.
    accessSpec.setAccessSpecID(new UnsignedInteger(1313));
    accessSpec.setROSpecID(new UnsignedInteger(RO_SPEC_ID));
    // Antenna 0 lets the spec run on every antenna.
    accessSpec.setAntennaID(new UnsignedShort(0));
    accessSpec.setProtocolID(new AirProtocols(AirProtocols.EPCGlobalClass1Gen2));
    accessSpec.setCurrentState(new AccessSpecState(AccessSpecState.Disabled));
    AccessSpecStopTrigger accessSpecStopTrigger = new AccessSpecStopTrigger();
    accessSpecStopTrigger.setAccessSpecStopTrigger(new AccessSpecStopTriggerType(AccessSpecStopTriggerType.Operation_Count));
    accessSpecStopTrigger.setOperationCountValue(new UnsignedShort(1));
    accessSpec.setAccessSpecStopTrigger(accessSpecStopTrigger);
    C1G2TargetTag c1G2TargetTag = new C1G2TargetTag();
    // The target filter gets empty mask and data arrays; its Pointer counts bits, unlike the
    // WordPointer of the write below, which counts 16-bit words.
    c1G2TargetTag.setMatch(new Bit(true));
    c1G2TargetTag.setMB(new TwoBitField("1"));
    c1G2TargetTag.setPointer(new UnsignedShort(2));
    c1G2TargetTag.setTagMask(new BitArray_HEX());
    c1G2TargetTag.setTagData(new BitArray_HEX());

    List<C1G2TargetTag> targetTags = new ArrayList<C1G2TargetTag>();
    targetTags.add(c1G2TargetTag);
    C1G2TagSpec c1G2TagSpec = new C1G2TagSpec();
    c1G2TagSpec.setC1G2TargetTagList(targetTags);
    AccessCommand accessCommand = new AccessCommand();
    accessCommand.setAirProtocolTagSpec(c1G2TagSpec);
    C1G2Write c1G2Write = new C1G2Write();
    c1G2Write.setAccessPassword(new UnsignedInteger(0));
    TwoBitField twoBitField = new TwoBitField();
    twoBitField.set(1);
    twoBitField.clear(0);
    c1G2Write.setMB(twoBitField);
    c1G2Write.setOpSpecID(new UnsignedShort(2222));
    // Writing starts at word 2 of the chosen bank, that is, 32 bits in.
    c1G2Write.setWordPointer(new UnsignedShort(2));
    // padRight brings value to 32 characters before conversion, and each resulting short becomes
    // one 16-bit word of WriteData.
    short[] epcTag = DatatypeConvertor.hexStringToShorts(DatatypeConvertor.padRight(value, 32));
    UnsignedShortArray_HEX epcTagArr = new UnsignedShortArray_HEX(epcTag);
    System.out.println("Writing data: " + epcTagArr.toString());
    c1G2Write.setWriteData(epcTagArr);
    List<AccessCommandOpSpec> c1G2Writes = new ArrayList<AccessCommandOpSpec>();

    c1G2Writes.add(c1G2Write);
    accessCommand.setAccessCommandOpSpecList(c1G2Writes);
    accessSpec.setAccessCommand(accessCommand);
    AccessReportSpec accessReportSpec = new AccessReportSpec();
    // End_Of_AccessSpec sends a single access report, carrying the write result, when the spec
    // finishes.
    accessReportSpec.setAccessReportTrigger(new AccessReportTriggerType(AccessReportTriggerType.End_Of_AccessSpec));
    accessSpec.setAccessReportSpec(accessReportSpec);
    addAccessSpec.setAccessSpec(accessSpec);
    return addAccessSpec;
  }

  /**
   * Reports true unconditionally; it is paired with getCustomExtenstionsMessage below.
   */
  @Override
  protected Boolean enableCustomExtenstions() {
    return true;
  }

  /*
   * Vendor custom message (subtype 21) carrying four zero bytes of data.
   */
  @Override
  protected LLRPMessage getCustomExtenstionsMessage() {
    // Uses the same vendor identifier as the custom inventory parameter in the reader config;
    // BytesToEnd_HEX starts empty, so the four bytes are appended one at a time.
    BytesToEnd_HEX bytesToEndHex = new BytesToEnd_HEX();
    CUSTOM_MESSAGE customMessage = new CUSTOM_MESSAGE();
    customMessage.setVendorIdentifier(new UnsignedInteger(25882));
    customMessage.setMessageSubtype(new UnsignedByte(21));
    bytesToEndHex.add(new SignedByte(0));
    bytesToEndHex.add(new SignedByte(0));
    bytesToEndHex.add(new SignedByte(0));
    bytesToEndHex.add(new SignedByte(0));
    customMessage.setData(bytesToEndHex);
    return customMessage;
  }

}
