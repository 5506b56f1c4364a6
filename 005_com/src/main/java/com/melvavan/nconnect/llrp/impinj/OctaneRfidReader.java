/*
 * Connects to a network reader through the Octane SDK and adapts it to AbstractRfidReader. connect
 * opens the host, records which antenna ports report as connected and passes that list to the
 * listeners. startScan and readTag both apply settings through configureReader and then start the
 * reader. startScan has inventory reports delivered to onTagReported, while readTag adds one
 * read-op sequence per EPC and receives the results in onTagOpComplete. Both callbacks pass the
 * EPC as hex, the antenna port and the peak RSSI cut to an int to every registered listener.
 */
package com.melvavan.nconnect.llrp.impinj;

import com.impinj.octane.AntennaConfig;
import com.impinj.octane.AntennaConfigGroup;
import com.impinj.octane.AntennaStatus;
import com.impinj.octane.FeatureSet;
import com.impinj.octane.ImpinjReader;
import com.impinj.octane.MemoryBank;
import com.impinj.octane.OctaneSdkException;
import com.impinj.octane.ReportMode;
import com.impinj.octane.SearchMode;
import com.impinj.octane.SequenceState;
import com.impinj.octane.Settings;
import com.impinj.octane.Status;
import com.impinj.octane.Tag;
import com.impinj.octane.TagOpCompleteListener;
import com.impinj.octane.TagOpReport;
import com.impinj.octane.TagOpResult;
import com.impinj.octane.TagOpSequence;
import com.impinj.octane.TagReadOp;
import com.impinj.octane.TagReport;
import com.impinj.octane.TagReportListener;
import com.impinj.octane.TargetTag;
import com.melvavan.nconnect.AbstractRfidReader;
import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.ReaderEvent;
import com.melvavan.nconnect.RfidEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OctaneRfidReader extends AbstractRfidReader implements TagReportListener, TagOpCompleteListener {
	/**
	 * The SDK reader is created once in the constructor and reused across connect and disconnect
	 * cycles; startScan or readTag attach its listeners and disconnect removes them.
	 */
	private ImpinjReader reader;
	private String hostname;
	/**
	 * Ports seen as connected at the last connect; it stays null until connect runs.
	 */
	private ArrayList<Integer> connectedAntennas;
	
	public OctaneRfidReader(String hostname) throws ReaderConnectionException {
		this.hostname = hostname;
		reader = new ImpinjReader();
	}

	@Override
	public Boolean startScan() throws ReaderConnectionException {
		System.out.println("Inside start scan");
		// connect has to run first because it fills connectedAntennas, which configureReader
		// iterates.
		if (!isConnected()) connect();
		try {
			// Settings are queried and applied again on every start, so power or session changes
			// made since the last scan take effect here.
			configureReader(connectedAntennas);
			
			reader.setTagReportListener(this);
			reader.start();
			setScanning(true);
		} catch (OctaneSdkException e) {
			throw new ReaderConnectionException(e);
		}
		
		// Returns true once start succeeds; an SDK failure throws a ReaderConnectionException
		// instead of returning false.
		return isScanning();
	}

	@Override
	public Boolean stopScan() throws ReaderConnectionException {
		System.out.println("Inside stop scan");
		try {
			reader.stop();
			setScanning(false);
		} catch (OctaneSdkException e) {
			throw new ReaderConnectionException(e);
		}
		return !isScanning();
	}

	@Override
	public Boolean connect() throws ReaderConnectionException {
		System.out.println("Inside connect");
		try {
			reader.connect(hostname);
			// The connected flag is taken from the SDK after the call rather than assumed to be
			// true.
			setConnected(reader.isConnected());
			Status status = reader.queryStatus();
			// A fresh list replaces the ports from the previous connect, so a port unplugged since
			// then drops out.
			connectedAntennas = new ArrayList<Integer>();
			if(status.getAntennaStatusGroup().getAntennaList().size() != 0) {
				for (AntennaStatus mStatus: status.getAntennaStatusGroup().getAntennaList()) {
					if(mStatus.isConnected()) {
						connectedAntennas.add((int) mStatus.getPortNumber());
					}
				}
			}
			// Listeners get the ports in their list string form, for example "[1, 2]" when ports 1
			// and 2 are connected.
			for (RfidEventListener listener : listeners)
				listener.handleReaderEvent(ReaderEvent.ANTENNA_CONNECTION, connectedAntennas.toString());
		} catch (OctaneSdkException e) {
			throw new ReaderConnectionException(e);	
		}
		return isConnected();
	}

	@Override
	public Boolean disconnect() throws IOException, ReaderConnectionException {
		System.out.println("Inside disconnect");
		try{
			// The disconnect call is skipped when already disconnected, but listener removal and
			// the state update still run. Any exception from these steps is wrapped as a
			// ReaderConnectionException.
			if (reader.isConnected()) reader.disconnect();
			reader.removeTagOpCompleteListener();
			reader.removeTagReportListener();
			setConnected(reader.isConnected());
		} catch (Exception e) {
			throw new ReaderConnectionException(e);	
		}
		return !isConnected();
	}

	@Override
	public Boolean link() throws ReaderConnectionException {
		throw new ReaderConnectionException("Operation not supported by this make");
	}

	@Override
	public Boolean dislink() throws IOException, ReaderConnectionException {
		throw new ReaderConnectionException("Operation not supported by this make");
	}

	@Override
	public String getHostName() {
		return hostname;
	}

	@Override
	public int getBatteryLevel() throws ReaderConnectionException {
		throw new ReaderConnectionException("Operation not supported by this make");
	}

	@Override
	public void setPower(double power) {
		// Round to the nearest multiple of 0.5
		if(power % .5 != 0)	power = (5*Math.round(power * 10.0 / 5))/10.0;
		// A request of 20.3 gives 20.3*10/5 = 40.6, which rounds to 41, and 5*41/10 = 20.5 is
		// stored; 20.0 passes the modulo check and is stored unchanged.
		super.setPower(power);
	}

	@Override
	public int writeToTag(String data) throws ReaderConnectionException {
		return 0;
	}

	@Override
	public Boolean readTag(final ArrayList<String> tags, final ArrayList<Integer>... antennaGroups) throws ReaderConnectionException {
		System.out.println("Inside Read Tag");
		System.out.println(antennaGroups);
		try {
			if (!isConnected()) connect();
			// Only the first antenna group is used, and any further groups are ignored; with no
			// group given, the ports from the last connect are used.
			if (antennaGroups != null && antennaGroups.length > 0) {
				configureReader(antennaGroups[0]);
			}			
			else {
				configureReader(connectedAntennas);
			}
			// Sequence ids start at 1 and rise by one per EPC in list order, so three EPCs get ids
			// 1, 2 and 3.
			int id = 1;
			for (final String epc: tags) {
				addAccessSpec(id++, epc);
			}
			reader.setTagOpCompleteListener(this);
			reader.start();
			setScanning(true);
		} catch (OctaneSdkException e) {
			throw new ReaderConnectionException(e);
		}
		
		return isScanning();
	}

	@Override
	public void onTagOpComplete(ImpinjReader reader, TagOpReport report) {
		// Each op result is sent to every listener in turn, one call per result per listener.
		for (TagOpResult result: report.getResults()) {
            String epc = result.getTag().getEpc().toHexString();
			for (RfidEventListener listener : listeners)
				listener.handleData(epc, result.getTag().getAntennaPortNumber(), (int)result.getTag().getPeakRssiInDbm());
		}	
	}
	
	@Override
	public void onTagReported(ImpinjReader reader, TagReport report) {
		// Because configureReader sets ReportMode.Individual, each report carries tags as they are
		// read rather than a batch at the end.
		for(Tag tag : report.getTags()) {
			String epc = tag.getEpc().toHexString();
			for(RfidEventListener listener: listeners) {
					listener.handleData(epc, tag.getAntennaPortNumber(), (int)tag.getPeakRssiInDbm());
			}
		}
	}

	/**
	 * To configure reader with Tag access Spec.
	 * @param specId - Id of the Sequence to be added
	 * @param epc - epc for which the sequence is to be added
	 * @throws OctaneSdkException
	 */
	private void addAccessSpec(int specId, String epc) throws OctaneSdkException {
		// We have to have a list of access ops in order to be able to assign
		// the op spec to the access spec
		TagOpSequence s = new TagOpSequence();
		s.setOps(new ArrayList<>());
		s.setExecutionCount((short)0);
		s.setState(SequenceState.Active);
		s.setId(specId);
		// Set up the operation that we are adding to the sequence
		TagReadOp t = new TagReadOp();
		// Bank, word count and word offset come from the inherited target memory setting and are
		// narrowed to short.
		t.setMemoryBank(MemoryBank.valueOf(getTargetMemory().getBankID()));
		t.setWordCount((short) getTargetMemory().getWordCount());
		t.setWordPointer((short) getTargetMemory().getWordOffset());
		s.getOps().add(t);
		
		s.setTargetTag(new TargetTag()); 
		// Match against the EPC bank starting at bit 32.
		s.getTargetTag().setBitPointer((short) 32);
		s.getTargetTag().setMemoryBank(MemoryBank.Epc);
		// Matching starts at bit 32 of the EPC bank, past the 16-bit CRC and 16-bit PC words
		// defined by Gen2, so the given string is compared against the EPC itself.
		s.getTargetTag().setData(epc);
		reader.addOpSequence(s);	
	}
	
	/**
	 * To configure TX power, type of Sessions, Search modes, etc
	 * @param antennaPorts
	 * @throws OctaneSdkException
	 */
	private void configureReader(ArrayList<Integer> antennaPorts) throws OctaneSdkException {
		// Each call starts from the reader's default settings, so anything not set below goes back
		// to its default.
		Settings settings = reader.queryDefaultSettings();
		Status status = reader.queryStatus();
		ArrayList<Integer> connectedPorts = new ArrayList<Integer>();
		if(status.getAntennaStatusGroup().getAntennaList().size() != 0) {
			for (AntennaStatus mStatus: status.getAntennaStatusGroup().getAntennaList()) {
				if(mStatus.isConnected()) {
					connectedPorts.add((int) mStatus.getPortNumber());
				}
			}
		}
		
		FeatureSet features = reader.queryFeatureSet();
		// One model name gets RF mode 1002 and every other model gets 1000.
		if("R700".equalsIgnoreCase(features.getReaderModel().name())){
			System.out.println(features.getReaderModel());
			settings.setRfMode(1002);
			
		} else {
			settings.setRfMode(1000);
		}
		
		// Sets the report data as it arrives
	    settings.getReport().setMode( ReportMode.Individual );
		settings.getReport().setIncludeAntennaPortNumber(true);
		AntennaConfigGroup antennas = settings.getAntennas();
		antennas.setIsMaxTxPower(false); 
		antennas.setTxPowerinDbm(getPower());
		antennas.setIsMaxRxSensitivity(true);
		
		settings.setAntennas(antennas);
		// The config list is cleared and refilled, so only the ports passed in are configured,
		// each at the same transmit power; an empty port list leaves no antenna configs.
		ArrayList<AntennaConfig> list = antennas.getAntennaConfigs();
		list.clear();
		for (int antennaPort : antennaPorts) {
		    AntennaConfig ant = new AntennaConfig(antennaPort);
		    antennas.setIsMaxTxPower(false);
		    ant.setTxPowerinDbm(getPower());
		    list.add(ant);
		 }

		settings.setSearchMode(SearchMode.TagFocus);
		settings.setSession(getSession().getSessionID());
		settings.setTagPopulationEstimate(300);
		// Nothing above reaches the reader until this call, which runs before the caller starts
		// the reader.
		reader.applySettings(settings);
	}
	
}
