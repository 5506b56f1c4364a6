/*
 * Supplies the two LLRP messages that LlrpRfidReader sends for this make: a SET_READER_CONFIG
 * carrying transmit power, session and report options, and an ADD_ROSPEC that defines a Gen2
 * inventory under the shared RO_SPEC_ID. Both messages address antenna ID 0, which LLRP treats as
 * every antenna. The ROSpec is added disabled with Null start and stop triggers, so under LLRP it
 * starts only on an explicit START_ROSPEC and runs until it is stopped. Custom extensions are
 * reported as off.
 */
package com.melvavan.nconnect.llrp.motorola;

import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.llrp.LlrpRfidReader;

import java.util.ArrayList;
import java.util.List;

import org.llrp.ltk.generated.enumerations.AISpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.AirProtocols;
import org.llrp.ltk.generated.enumerations.ROReportTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecStartTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecState;
import org.llrp.ltk.generated.enumerations.ROSpecStopTriggerType;
import org.llrp.ltk.generated.messages.ADD_ROSPEC;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.parameters.AISpec;
import org.llrp.ltk.generated.parameters.AISpecStopTrigger;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.C1G2InventoryCommand;
import org.llrp.ltk.generated.parameters.C1G2RFControl;
import org.llrp.ltk.generated.parameters.C1G2SingulationControl;
import org.llrp.ltk.generated.parameters.InventoryParameterSpec;
import org.llrp.ltk.generated.parameters.RFTransmitter;
import org.llrp.ltk.generated.parameters.ROBoundarySpec;
import org.llrp.ltk.generated.parameters.ROReportSpec;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.generated.parameters.ROSpecStartTrigger;
import org.llrp.ltk.generated.parameters.ROSpecStopTrigger;
import org.llrp.ltk.generated.parameters.TagReportContentSelector;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

public class MotorolaRfidReader extends LlrpRfidReader {

	public MotorolaRfidReader(String hostname) throws ReaderConnectionException {
		super(hostname);
	}
	
	@Override
	protected LLRPMessage getReaderConfigMessage() throws ReaderConnectionException {
		SET_READER_CONFIG config = new SET_READER_CONFIG();
		// Fixed message id 4 here and 5 in getAddRoSpecMessage; LLRP responses echo the id of the
		// message they answer.
		config.setMessageID(new UnsignedInteger(4));
		// With the reset bit 0, the reader keeps its current configuration and changes only the
		// parameters given here.
		config.setResetToFactoryDefault(new Bit(0));
		
		AntennaConfiguration ant = new AntennaConfiguration();
		// Antenna ID 0 applies this configuration to every antenna.
		ant.setAntennaID(new UnsignedShort(0));
				
		RFTransmitter transmitter = new RFTransmitter();
		transmitter.setChannelIndex(new UnsignedShort(1));
		transmitter.setHopTableID(new UnsignedShort(1));
		// The power is cast to an int, so 20.5 becomes 20; LLRP reads this field as an index into
		// the reader's transmit power table.
		transmitter.setTransmitPower(new UnsignedShort((int)getPower()));
		
		ant.setRFTransmitter(transmitter);
		
		C1G2InventoryCommand inventory = new C1G2InventoryCommand();
		inventory.setTagInventoryStateAware(new Bit(0));
		
		C1G2RFControl rfControl = new C1G2RFControl();
		rfControl.setModeIndex(new UnsignedShort(1000));
		rfControl.setTari(new UnsignedShort(0));
		
		inventory.setC1G2RFControl(rfControl);
		
		C1G2SingulationControl singulationControl = new C1G2SingulationControl();
		// The session field is built from the string form of the session id.
		singulationControl.setSession(new TwoBitField("" + getSession().getSessionID()));
		singulationControl.setTagPopulation(new UnsignedShort(600));
		singulationControl.setTagTransitTime(new UnsignedInteger(0));
		inventory.setC1G2SingulationControl(singulationControl);
		
		ant.addToAirProtocolInventoryCommandSettingsList(inventory);
		
		List<AntennaConfiguration> configs = new ArrayList<AntennaConfiguration>();
		configs.add(ant);
		
		config.setAntennaConfigurationList(configs);
		
		ROReportSpec report = new ROReportSpec();
		// With this trigger and N set to 1, the reader sends a report after every tag read and
		// again at the end of the ROSpec.
		report.setROReportTrigger(new ROReportTriggerType(ROReportTriggerType.Upon_N_Tags_Or_End_Of_ROSpec));
		report.setN(new UnsignedShort(1));
		// Reader-wide reports carry only the antenna ID and peak RSSI; timestamps, seen count and
		// the id fields are switched off.
		TagReportContentSelector conter = new TagReportContentSelector();
		conter.setEnableROSpecID(new Bit(0));
		conter.setEnableSpecIndex(new Bit(0));
		conter.setEnableInventoryParameterSpecID(new Bit(0));
		conter.setEnableFirstSeenTimestamp(new Bit(0));
		conter.setEnableLastSeenTimestamp(new Bit(0));
		conter.setEnableTagSeenCount(new Bit(0));
		conter.setEnableChannelIndex(new Bit(0));
		conter.setEnableAccessSpecID(new Bit(0));
		conter.setEnableAntennaID(new Bit(1));
		conter.setEnablePeakRSSI(new Bit(1));
		report.setTagReportContentSelector(conter);
		config.setROReportSpec(report);

		return config;

	}

	@Override
	protected Boolean enableCustomExtenstions() {
		return false;
	}
	
	@Override
	protected LLRPMessage getAddRoSpecMessage() throws ReaderConnectionException {
		ADD_ROSPEC add = new ADD_ROSPEC();
		add.setMessageID(new UnsignedInteger(5));
		ROSpec ro = new ROSpec();
		// Added in the Disabled state; LLRP needs an ENABLE_ROSPEC before the spec can start.
		ro.setCurrentState(new ROSpecState(ROSpecState.Disabled));
		ro.setROSpecID(new UnsignedInteger(LlrpRfidReader.RO_SPEC_ID));
		ro.setPriority(new UnsignedByte(0));
		ROBoundarySpec boundarySpec = new ROBoundarySpec();
		ROSpecStartTrigger startTrigger = new ROSpecStartTrigger();
		// A Null start trigger means the spec starts only on an explicit START_ROSPEC.
		startTrigger.setROSpecStartTriggerType(new ROSpecStartTriggerType(ROSpecStartTriggerType.Null));
		
		boundarySpec.setROSpecStartTrigger(startTrigger);
		
		ROSpecStopTrigger stopTrigger = new ROSpecStopTrigger();
		// A Null stop trigger with duration 0 keeps the spec running until a STOP_ROSPEC.
		stopTrigger.setROSpecStopTriggerType(new ROSpecStopTriggerType(ROSpecStopTriggerType.Null));
		stopTrigger.setDurationTriggerValue(new UnsignedInteger(0));
		boundarySpec.setROSpecStopTrigger(stopTrigger);
		
		AISpec aiSpec = new AISpec();
		UnsignedShortArray antennaArray = new UnsignedShortArray();
		// Antenna ID 0 makes the AISpec use every antenna.
		antennaArray.add(new UnsignedShort(0));
		aiSpec.setAntennaIDs(antennaArray);
		AISpecStopTrigger stopTriggerAI = new AISpecStopTrigger();
		// The AISpec also has no stop condition of its own, so it lasts as long as the ROSpec.
		stopTriggerAI.setAISpecStopTriggerType(new AISpecStopTriggerType(AISpecStopTriggerType.Null));;
		stopTriggerAI.setDurationTrigger(new UnsignedInteger(0));
		aiSpec.setAISpecStopTrigger(stopTriggerAI);;
		
		List<InventoryParameterSpec> list = new ArrayList<InventoryParameterSpec>();
		InventoryParameterSpec ips = new InventoryParameterSpec();
		ips.setInventoryParameterSpecID(new UnsignedShort(9));
		ips.setProtocolID(new AirProtocols(AirProtocols.EPCGlobalClass1Gen2));
		list.add(ips);
		aiSpec.setInventoryParameterSpecList(list);
			
		// The list is left raw because an ROSpec parameter list can hold AISpecs next to other
		// parameter types.
		List paramList = new ArrayList();
		paramList.add(aiSpec);
		
		ROReportSpec report = new ROReportSpec();
		// This report spec belongs to the ROSpec and so overrides the reader-wide one: it reports
		// on each tag or at the end of the AISpec, with spec index, inventory spec id, channel,
		// timestamps and seen count added.
		report.setROReportTrigger(new ROReportTriggerType(ROReportTriggerType.Upon_N_Tags_Or_End_Of_AISpec));
		report.setN(new UnsignedShort(1));
		TagReportContentSelector conter = new TagReportContentSelector();
		// The ROSpec and access spec ids stay out of each tag report.
		conter.setEnableROSpecID(new Bit(0));
		conter.setEnableSpecIndex(new Bit(1));
		conter.setEnableInventoryParameterSpecID(new Bit(1));
		conter.setEnableChannelIndex(new Bit(1));
		conter.setEnableAccessSpecID(new Bit(0));
		conter.setEnableAntennaID(new Bit(1));
		conter.setEnablePeakRSSI(new Bit(1));
		conter.setEnableFirstSeenTimestamp(new Bit(1));
		conter.setEnableLastSeenTimestamp(new Bit(1));
		conter.setEnableTagSeenCount(new Bit(1));
		
		ro.setSpecParameterList(paramList);
		report.setTagReportContentSelector(conter);
		ro.setROReportSpec(report);
		ro.setROBoundarySpec(boundarySpec);
		add.setROSpec(ro);
		return add;
	}
}
