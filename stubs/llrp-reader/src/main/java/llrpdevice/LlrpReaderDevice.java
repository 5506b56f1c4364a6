// Stand-in for an LLRP RFID reader (a device: no registry serves one). It listens on the address it
// is given (127.0.0.1 in tests) through ltkjava's LLRPAcceptor, announces each connection, answers
// capabilities and configuration, keeps the configuration it is sent (antenna settings, C1G2
// select filters, report contents), and runs the ROSpecs and AccessSpecs it is given against the
// EPC Gen2 tags it holds: inventory rounds report the tags the filters let through, access specs
// read, write, lock and kill the tags' memory, and the counts of these operations are kept for the
// reader's management interface (ControlServer). Motorola's LLRP extensions it reports and keeps:
// the antenna configuration and the C1G2 capabilities (no tag phase: ltkjava reads a custom
// parameter in a tag report as an access result).
package llrpdevice;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import org.apache.mina.common.IoAcceptor;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.SocketAcceptor;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaConfig;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaPhysicalPortConfig;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaQueryConfig;
import org.llrp.ltk.generated.custom.parameters.MotoAntennaStopCondition;
import org.llrp.ltk.generated.custom.parameters.MotoC1G2LLRPCapabilities;
import org.llrp.ltk.generated.custom.parameters.MotoParameter;
import org.llrp.ltk.generated.custom.parameters.MotoRadioDutyCycleTable;
import org.llrp.ltk.generated.enumerations.*;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpec;
import org.llrp.ltk.generated.interfaces.AirProtocolInventoryCommandSettings;
import org.llrp.ltk.generated.interfaces.SpecParameter;
import org.llrp.ltk.generated.messages.*;
import org.llrp.ltk.generated.parameters.*;
import org.llrp.ltk.net.LLRPAcceptor;
import org.llrp.ltk.net.LLRPConnectionAttemptFailedException;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.net.LLRPIoHandlerAdapterImpl;
import org.llrp.ltk.net.LLRPProtocolCodecFactory;
import org.llrp.ltk.types.*;

public class LlrpReaderDevice implements LLRPEndpoint {
    /** The LLRP port (what clients that name only a host dial). */
    public static final int LLRP_PORT = 5084;
    private static final int ROUND_MS = 100;

    /** An EPC Gen2 tag: four memory banks of 16-bit words, lock states, killed or not. */
    public static class Tag {
        final short[][] banks = new short[4][];
        /** Lock state per field: kill password, access password, EPC, TID, user. */
        final int[] locks = new int[5];
        boolean killed;
        final int antenna;

        Tag(String epc, long accessPassword, long killPassword, int serial, int antenna) {
            this.antenna = antenna;
            banks[0] = new short[] {(short) (killPassword >>> 16), (short) killPassword,
                    (short) (accessPassword >>> 16), (short) accessPassword};
            short[] words = words(epc);
            banks[1] = new short[2 + words.length];
            banks[1][1] = (short) (words.length << 11);
            System.arraycopy(words, 0, banks[1], 2, words.length);
            banks[2] = new short[] {(short) 0xE280, 0x1105, 0x2000, (short) serial};
            banks[3] = new short[8];
        }

        static short[] words(String hex) {
            short[] words = new short[hex.length() / 4];
            for (int i = 0; i < words.length; i++) {
                words[i] = (short) Integer.parseInt(hex.substring(4 * i, 4 * i + 4), 16);
            }
            return words;
        }

        public String epc() {
            int n = Math.min((banks[1][1] >>> 11) & 0x1F, banks[1].length - 2);
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < n; i++) {
                hex.append(String.format("%04X", banks[1][2 + i] & 0xFFFF));
            }
            return hex.toString();
        }

        public String bank(int bank) {
            StringBuilder hex = new StringBuilder();
            for (short word : banks[bank]) {
                hex.append(String.format("%04X", word & 0xFFFF));
            }
            return hex.toString();
        }

        public boolean isKilled() {
            return killed;
        }

        /** Lock state of a field (0 kill password .. 4 user): one of UNLOCKED .. PERMAUNLOCKED. */
        public int lockState(int field) {
            return locks[field];
        }

        long password(int word) {
            return ((banks[0][word] & 0xFFFFL) << 16) | (banks[0][word + 1] & 0xFFFFL);
        }

        boolean bit(int bank, int index) {
            short[] words = banks[bank];
            return index / 16 < words.length && (words[index / 16] & (0x8000 >>> (index % 16))) != 0;
        }

        /** Gen2's CRC-16 of PC and EPC, stored in word 0 of the EPC bank. */
        void updateCrc() {
            int crc = 0xFFFF;
            for (int i = 1; i < banks[1].length; i++) {
                for (int b = 15; b >= 0; b--) {
                    boolean in = ((banks[1][i] >>> b) & 1) != 0;
                    boolean top = (crc & 0x8000) != 0;
                    crc = (crc << 1) & 0xFFFF;
                    if (in ^ top) {
                        crc ^= 0x1021;
                    }
                }
            }
            banks[1][0] = (short) ~crc;
        }
    }

    public static final int UNLOCKED = 0;
    public static final int LOCKED = 1;
    public static final int PERMALOCKED = 2;
    public static final int PERMAUNLOCKED = 3;

    private final String host;
    private final int port;
    private final int antennaCount;
    private final List<Tag> tags = new ArrayList<>();
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private final Map<Long, ROSpec> roSpecs = new TreeMap<>();
    private final Map<Long, AccessSpec> accessSpecs = new LinkedHashMap<>();
    private final Map<Long, Integer> accessSpecRuns = new TreeMap<>();
    private final Map<Long, ScheduledFuture<?>> running = new TreeMap<>();
    private final Map<Integer, AntennaConfiguration> antennaConfigs = new TreeMap<>();
    private ROReportSpec roReportSpec;
    private final ScheduledExecutorService rounds = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "llrp-reader-rounds");
        thread.setDaemon(true);
        return thread;
    });
    private final long startNanos = System.nanoTime();
    private Acceptor acceptor;

    public LlrpReaderDevice(String host, int port, int antennaCount) {
        this.host = host;
        this.port = port;
        this.antennaCount = antennaCount;
        resetConfiguration();
    }

    /** Places a tag in front of an antenna. */
    public synchronized Tag addTag(String epc, long accessPassword, long killPassword, int antenna) {
        Tag tag = new Tag(epc, accessPassword, killPassword, tags.size() + 1, antenna);
        tag.updateCrc();
        tags.add(tag);
        return tag;
    }

    public synchronized Tag tag(String epc) {
        for (Tag tag : tags) {
            if (tag.epc().equalsIgnoreCase(epc)) {
                return tag;
            }
        }
        return null;
    }

    public int getAntennaCount() {
        return antennaCount;
    }

    /** Count of an operation on an antenna's read point, under its management name (e.g. "WriteCount"). */
    public int count(int antenna, String name) {
        return counts.getOrDefault(antenna + ":" + name, 0);
    }

    private void countUp(int antenna, String name) {
        counts.merge(antenna + ":" + name, 1, Integer::sum);
    }

    public void start() throws LLRPConnectionAttemptFailedException {
        acceptor = new Acceptor();
        acceptor.bind(0);
    }

    public void close() {
        synchronized (this) {
            running.values().forEach(future -> future.cancel(false));
            running.clear();
        }
        if (acceptor != null) {
            acceptor.close();
            acceptor = null;
        }
        rounds.shutdownNow();
    }

    /** LLRPAcceptor bound to the given address only; the session's opening is announced to the client. */
    private class Acceptor extends LLRPAcceptor {
        private IoAcceptor mina;
        private InetSocketAddress address;

        Acceptor() {
            super(LlrpReaderDevice.this, port);
            setHandler(new LLRPIoHandlerAdapterImpl(this) {
                @Override
                public void sessionOpened(IoSession session) throws Exception {
                    super.sessionOpened(session);
                    READER_EVENT_NOTIFICATION notification = new READER_EVENT_NOTIFICATION();
                    ReaderEventNotificationData data = eventData();
                    ConnectionAttemptEvent event = new ConnectionAttemptEvent();
                    event.setStatus(new ConnectionAttemptStatusType(ConnectionAttemptStatusType.Success));
                    data.setConnectionAttemptEvent(event);
                    notification.setReaderEventNotificationData(data);
                    session.write(notification);
                }
            });
        }

        @Override
        public void bind(long timeout) throws LLRPConnectionAttemptFailedException {
            mina = new SocketAcceptor();
            mina.getFilterChain().addLast("codec", new ProtocolCodecFilter(new LLRPProtocolCodecFactory(1)));
            address = new InetSocketAddress(host, port);
            // the acceptor closed last on this port frees it on its own thread after unbind returns
            for (int attempt = 1; ; attempt++) {
                try {
                    mina.bind(address, getHandler());
                    return;
                } catch (java.io.IOException e) {
                    if (attempt == 50) {
                        throw new LLRPConnectionAttemptFailedException(e.getMessage());
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new LLRPConnectionAttemptFailedException(e.toString());
                }
            }
        }

        @Override
        public void close() {
            if (session != null) {
                session.close();
            }
            mina.unbind(address);
        }

        void closeSession() {
            session.close();
        }
    }

    private ReaderEventNotificationData eventData() {
        ReaderEventNotificationData data = new ReaderEventNotificationData();
        UTCTimestamp now = new UTCTimestamp();
        now.setMicroseconds(new UnsignedLong_DATETIME(System.currentTimeMillis() * 1000));
        data.setTimestamp(now);
        return data;
    }

    @Override
    public void errorOccured(String message) {
    }

    @Override
    public synchronized void messageReceived(LLRPMessage message) {
        LLRPMessage response = answer(message);
        if (response != null) {
            response.setMessageID(message.getMessageID());
            acceptor.send(response);
        }
        if (message instanceof CLOSE_CONNECTION) {
            acceptor.closeSession();
        }
    }

    private LLRPMessage answer(LLRPMessage message) {
        if (message instanceof GET_READER_CAPABILITIES) {
            return capabilities((GET_READER_CAPABILITIES) message);
        } else if (message instanceof GET_READER_CONFIG) {
            return configuration((GET_READER_CONFIG) message);
        } else if (message instanceof SET_READER_CONFIG) {
            SET_READER_CONFIG_RESPONSE response = new SET_READER_CONFIG_RESPONSE();
            response.setLLRPStatus(configure((SET_READER_CONFIG) message));
            return response;
        } else if (message instanceof ADD_ROSPEC) {
            ROSpec spec = ((ADD_ROSPEC) message).getROSpec();
            ADD_ROSPEC_RESPONSE response = new ADD_ROSPEC_RESPONSE();
            long id = spec.getROSpecID().toLong();
            if (id == 0 || roSpecs.containsKey(id)) {
                response.setLLRPStatus(status(StatusCode.A_Invalid, "ROSpec " + id + " is taken"));
            } else {
                spec.setCurrentState(new ROSpecState(ROSpecState.Disabled));
                roSpecs.put(id, spec);
                response.setLLRPStatus(status(StatusCode.M_Success, ""));
            }
            return response;
        } else if (message instanceof ENABLE_ROSPEC) {
            ENABLE_ROSPEC_RESPONSE response = new ENABLE_ROSPEC_RESPONSE();
            response.setLLRPStatus(setROSpecState(((ENABLE_ROSPEC) message).getROSpecID().toLong(), ROSpecState.Inactive));
            return response;
        } else if (message instanceof START_ROSPEC) {
            START_ROSPEC_RESPONSE response = new START_ROSPEC_RESPONSE();
            response.setLLRPStatus(startROSpec(((START_ROSPEC) message).getROSpecID().toLong()));
            return response;
        } else if (message instanceof STOP_ROSPEC) {
            STOP_ROSPEC_RESPONSE response = new STOP_ROSPEC_RESPONSE();
            long id = ((STOP_ROSPEC) message).getROSpecID().toLong();
            response.setLLRPStatus(running.containsKey(id) ? stopROSpec(id)
                    : status(StatusCode.A_Invalid, "ROSpec " + id + " is not active"));
            return response;
        } else if (message instanceof DISABLE_ROSPEC) {
            DISABLE_ROSPEC_RESPONSE response = new DISABLE_ROSPEC_RESPONSE();
            response.setLLRPStatus(setROSpecState(((DISABLE_ROSPEC) message).getROSpecID().toLong(), ROSpecState.Disabled));
            return response;
        } else if (message instanceof DELETE_ROSPEC) {
            DELETE_ROSPEC_RESPONSE response = new DELETE_ROSPEC_RESPONSE();
            long id = ((DELETE_ROSPEC) message).getROSpecID().toLong();
            List<Long> ids = id == 0 ? new ArrayList<>(roSpecs.keySet()) : List.of(id);
            response.setLLRPStatus(status(StatusCode.M_Success, ""));
            for (long each : ids) {
                if (roSpecs.containsKey(each)) {
                    stopROSpec(each);
                    roSpecs.remove(each);
                } else {
                    response.setLLRPStatus(status(StatusCode.A_Invalid, "no ROSpec " + each));
                }
            }
            return response;
        } else if (message instanceof ADD_ACCESSSPEC) {
            AccessSpec spec = ((ADD_ACCESSSPEC) message).getAccessSpec();
            ADD_ACCESSSPEC_RESPONSE response = new ADD_ACCESSSPEC_RESPONSE();
            long id = spec.getAccessSpecID().toLong();
            if (id == 0 || accessSpecs.containsKey(id)) {
                response.setLLRPStatus(status(StatusCode.A_Invalid, "AccessSpec " + id + " is taken"));
            } else {
                accessSpecs.put(id, spec);
                accessSpecRuns.put(id, 0);
                response.setLLRPStatus(status(StatusCode.M_Success, ""));
            }
            return response;
        } else if (message instanceof ENABLE_ACCESSSPEC) {
            ENABLE_ACCESSSPEC_RESPONSE response = new ENABLE_ACCESSSPEC_RESPONSE();
            response.setLLRPStatus(setAccessSpecState(((ENABLE_ACCESSSPEC) message).getAccessSpecID().toLong(), AccessSpecState.Active));
            return response;
        } else if (message instanceof DISABLE_ACCESSSPEC) {
            DISABLE_ACCESSSPEC_RESPONSE response = new DISABLE_ACCESSSPEC_RESPONSE();
            response.setLLRPStatus(setAccessSpecState(((DISABLE_ACCESSSPEC) message).getAccessSpecID().toLong(), AccessSpecState.Disabled));
            return response;
        } else if (message instanceof DELETE_ACCESSSPEC) {
            DELETE_ACCESSSPEC_RESPONSE response = new DELETE_ACCESSSPEC_RESPONSE();
            long id = ((DELETE_ACCESSSPEC) message).getAccessSpecID().toLong();
            if (id == 0) {
                accessSpecs.clear();
                response.setLLRPStatus(status(StatusCode.M_Success, ""));
            } else {
                response.setLLRPStatus(accessSpecs.remove(id) != null ? status(StatusCode.M_Success, "")
                        : status(StatusCode.A_Invalid, "no AccessSpec " + id));
            }
            return response;
        } else if (message instanceof CLOSE_CONNECTION) {
            CLOSE_CONNECTION_RESPONSE response = new CLOSE_CONNECTION_RESPONSE();
            response.setLLRPStatus(status(StatusCode.M_Success, ""));
            return response;
        } else if (message instanceof ENABLE_EVENTS_AND_REPORTS || message instanceof KEEPALIVE_ACK
                || message instanceof GET_REPORT) {
            return null;
        }
        ERROR_MESSAGE error = new ERROR_MESSAGE();
        error.setLLRPStatus(status(StatusCode.M_UnsupportedMessage, message.getName() + " is not supported"));
        return error;
    }

    private static LLRPStatus status(int code, String description) {
        LLRPStatus status = new LLRPStatus();
        status.setStatusCode(new StatusCode(code));
        status.setErrorDescription(new UTF8String_UTF_8(description));
        return status;
    }

    private LLRPStatus setROSpecState(long id, int state) {
        ROSpec spec = roSpecs.get(id);
        if (spec == null) {
            return status(StatusCode.A_Invalid, "no ROSpec " + id);
        }
        if (state == ROSpecState.Disabled) {
            stopROSpec(id);
        }
        spec.setCurrentState(new ROSpecState(state));
        return status(StatusCode.M_Success, "");
    }

    private LLRPStatus setAccessSpecState(long id, int state) {
        AccessSpec spec = accessSpecs.get(id);
        if (spec == null) {
            return status(StatusCode.A_Invalid, "no AccessSpec " + id);
        }
        spec.setCurrentState(new AccessSpecState(state));
        return status(StatusCode.M_Success, "");
    }

    // ---- capabilities and configuration ----

    private GET_READER_CAPABILITIES_RESPONSE capabilities(GET_READER_CAPABILITIES request) {
        GET_READER_CAPABILITIES_RESPONSE response = new GET_READER_CAPABILITIES_RESPONSE();
        response.setLLRPStatus(status(StatusCode.M_Success, ""));
        GeneralDeviceCapabilities general = new GeneralDeviceCapabilities();
        general.setMaxNumberOfAntennaSupported(new UnsignedShort(antennaCount));
        general.setCanSetAntennaProperties(new Bit(0));
        general.setHasUTCClockCapability(new Bit(1));
        general.setDeviceManufacturerName(new UnsignedInteger(MotoParameter.MOTOROLA));
        general.setModelName(new UnsignedInteger(7600));
        general.setReaderFirmwareVersion(new UTF8String_UTF_8("3.1.0"));
        for (int i = 1; i <= 3; i++) {
            ReceiveSensitivityTableEntry entry = new ReceiveSensitivityTableEntry();
            entry.setIndex(new UnsignedShort(i));
            entry.setReceiveSensitivityValue(new SignedShort(-80 + 10 * i));
            general.addToReceiveSensitivityTableEntryList(entry);
        }
        GPIOCapabilities gpio = new GPIOCapabilities();
        gpio.setNumGPIs(new UnsignedShort(2));
        gpio.setNumGPOs(new UnsignedShort(3));
        general.setGPIOCapabilities(gpio);
        for (int antenna = 1; antenna <= antennaCount; antenna++) {
            PerAntennaAirProtocol airProtocol = new PerAntennaAirProtocol();
            airProtocol.setAntennaID(new UnsignedShort(antenna));
            AirProtocolsArray protocols = new AirProtocolsArray();
            protocols.add(new AirProtocols(AirProtocols.EPCGlobalClass1Gen2));
            airProtocol.setProtocolID(protocols);
            general.addToPerAntennaAirProtocolList(airProtocol);
        }
        response.setGeneralDeviceCapabilities(general);

        LLRPCapabilities llrp = new LLRPCapabilities();
        llrp.setCanDoRFSurvey(new Bit(0));
        llrp.setCanReportBufferFillWarning(new Bit(0));
        llrp.setSupportsClientRequestOpSpec(new Bit(0));
        llrp.setCanDoTagInventoryStateAwareSingulation(new Bit(0));
        llrp.setSupportsEventAndReportHolding(new Bit(0));
        llrp.setMaxNumPriorityLevelsSupported(new UnsignedByte(1));
        llrp.setClientRequestOpSpecTimeout(new UnsignedShort(0));
        llrp.setMaxNumROSpecs(new UnsignedInteger(8));
        llrp.setMaxNumSpecsPerROSpec(new UnsignedInteger(4));
        llrp.setMaxNumInventoryParameterSpecsPerAISpec(new UnsignedInteger(1));
        llrp.setMaxNumAccessSpecs(new UnsignedInteger(8));
        llrp.setMaxNumOpSpecsPerAccessSpec(new UnsignedInteger(8));
        response.setLLRPCapabilities(llrp);

        RegulatoryCapabilities regulatory = new RegulatoryCapabilities();
        regulatory.setCountryCode(new UnsignedShort(276));
        regulatory.setCommunicationsStandard(new CommunicationsStandard(CommunicationsStandard.ETSI_302_208));
        UHFBandCapabilities band = new UHFBandCapabilities();
        for (int i = 1; i <= 4; i++) {
            TransmitPowerLevelTableEntry entry = new TransmitPowerLevelTableEntry();
            entry.setIndex(new UnsignedShort(i));
            entry.setTransmitPowerValue(new SignedShort(1500 + 500 * i));
            band.addToTransmitPowerLevelTableEntryList(entry);
        }
        FrequencyInformation frequencies = new FrequencyInformation();
        frequencies.setHopping(new Bit(0));
        FixedFrequencyTable fixed = new FixedFrequencyTable();
        UnsignedIntegerArray channels = new UnsignedIntegerArray();
        for (int khz : new int[] {865700, 866300, 866900, 867500}) {
            channels.add(new UnsignedInteger(khz));
        }
        fixed.setFrequency(channels);
        frequencies.setFixedFrequencyTable(fixed);
        band.setFrequencyInformation(frequencies);
        C1G2UHFRFModeTable modes = new C1G2UHFRFModeTable();
        modes.addToC1G2UHFRFModeTableEntryList(mode(0, C1G2MValue.MV_FM0, 640000, 6250));
        modes.addToC1G2UHFRFModeTableEntryList(mode(1, C1G2MValue.MV_4, 250000, 25000));
        band.addToAirProtocolUHFRFModeTableList(modes);
        regulatory.setUHFBandCapabilities(band);
        response.setRegulatoryCapabilities(regulatory);

        C1G2LLRPCapabilities c1g2 = new C1G2LLRPCapabilities();
        c1g2.setCanSupportBlockErase(new Bit(0));
        c1g2.setCanSupportBlockWrite(new Bit(1));
        c1g2.setMaxNumSelectFiltersPerQuery(new UnsignedShort(8));
        response.setAirProtocolLLRPCapabilities(c1g2);

        if (!request.getCustomList().isEmpty()) {
            // Motorola's capability blocks, in the order the extension lists them; only the C1G2
            // one (6th) and the radio duty cycles (8th) carry fields here, the others are empty.
            for (int i = 0; i < 8; i++) {
                if (i == 5) {
                    response.addToCustomList(new MotoC1G2LLRPCapabilities());
                } else if (i == 7) {
                    MotoRadioDutyCycleTable dutyCycles = new MotoRadioDutyCycleTable();
                    dutyCycles.setDutyCyclePercentage(new UnsignedShortArray_HEX(new short[] {100}));
                    response.addToCustomList(dutyCycles);
                } else {
                    Custom block = new Custom();
                    block.setVendorIdentifier(new UnsignedInteger(MotoParameter.MOTOROLA));
                    block.setParameterSubtype(new UnsignedInteger(900 + i));
                    block.setData(new BytesToEnd_HEX());
                    response.addToCustomList(block);
                }
            }
        }
        return response;
    }

    private static C1G2UHFRFModeTableEntry mode(int id, int m, int bdr, int tari) {
        C1G2UHFRFModeTableEntry entry = new C1G2UHFRFModeTableEntry();
        entry.setModeIdentifier(new UnsignedInteger(id));
        entry.setDRValue(new C1G2DRValue(C1G2DRValue.DRV_64_3));
        entry.setEPCHAGTCConformance(new Bit(0));
        entry.setMValue(new C1G2MValue(m));
        entry.setForwardLinkModulation(new C1G2ForwardLinkModulation(C1G2ForwardLinkModulation.PR_ASK));
        entry.setSpectralMaskIndicator(new C1G2SpectralMaskIndicator(C1G2SpectralMaskIndicator.MI));
        entry.setBDRValue(new UnsignedInteger(bdr));
        entry.setPIEValue(new UnsignedInteger(2000));
        entry.setMinTariValue(new UnsignedInteger(tari));
        entry.setMaxTariValue(new UnsignedInteger(tari));
        entry.setStepTariValue(new UnsignedInteger(0));
        return entry;
    }

    private synchronized void resetConfiguration() {
        antennaConfigs.clear();
        for (int antenna = 1; antenna <= antennaCount; antenna++) {
            AntennaConfiguration config = new AntennaConfiguration();
            config.setAntennaID(new UnsignedShort(antenna));
            RFReceiver receiver = new RFReceiver();
            receiver.setReceiverSensitivity(new UnsignedShort(1));
            config.setRFReceiver(receiver);
            RFTransmitter transmitter = new RFTransmitter();
            transmitter.setHopTableID(new UnsignedShort(0));
            transmitter.setChannelIndex(new UnsignedShort(1));
            transmitter.setTransmitPower(new UnsignedShort(4));
            config.setRFTransmitter(transmitter);
            C1G2InventoryCommand command = new C1G2InventoryCommand();
            command.setTagInventoryStateAware(new Bit(0));
            C1G2RFControl rfControl = new C1G2RFControl();
            rfControl.setModeIndex(new UnsignedShort(0));
            rfControl.setTari(new UnsignedShort(0));
            command.setC1G2RFControl(rfControl);
            C1G2SingulationControl singulation = new C1G2SingulationControl();
            singulation.setSession(new TwoBitField("0"));
            singulation.setTagPopulation(new UnsignedShort(32));
            singulation.setTagTransitTime(new UnsignedInteger(0));
            command.setC1G2SingulationControl(singulation);
            MotoAntennaConfig moto = new MotoAntennaConfig();
            MotoAntennaQueryConfig query = new MotoAntennaQueryConfig();
            moto.setMotoAntennaQueryConfig(query);
            MotoAntennaStopCondition stop = new MotoAntennaStopCondition();
            stop.setAntennaStopTrigger(new org.llrp.ltk.generated.custom.enumerations.MotAntennaStopTriggerType(0));
            stop.setAntennaStopConditionValue(new UnsignedShort(0));
            moto.setMotoAntennaStopCondition(stop);
            MotoAntennaPhysicalPortConfig ports = new MotoAntennaPhysicalPortConfig();
            ports.setPhysicalTransmitPort(new UnsignedShort(antenna));
            ports.setPhysicalReceivePort(new UnsignedShort(antenna));
            moto.setMotoAntennaPhysicalPortConfig(ports);
            command.addToCustomList(moto);
            config.addToAirProtocolInventoryCommandSettingsList(command);
            antennaConfigs.put(antenna, config);
        }
        roReportSpec = new ROReportSpec();
        roReportSpec.setROReportTrigger(new ROReportTriggerType(ROReportTriggerType.Upon_N_Tags_Or_End_Of_ROSpec));
        roReportSpec.setN(new UnsignedShort(0));
        TagReportContentSelector selector = new TagReportContentSelector();
        selector.setEnableROSpecID(new Bit(1));
        selector.setEnableSpecIndex(new Bit(0));
        selector.setEnableInventoryParameterSpecID(new Bit(0));
        selector.setEnableAntennaID(new Bit(1));
        selector.setEnableChannelIndex(new Bit(0));
        selector.setEnablePeakRSSI(new Bit(1));
        selector.setEnableFirstSeenTimestamp(new Bit(1));
        selector.setEnableLastSeenTimestamp(new Bit(0));
        selector.setEnableTagSeenCount(new Bit(1));
        selector.setEnableAccessSpecID(new Bit(1));
        roReportSpec.setTagReportContentSelector(selector);
    }

    private LLRPStatus configure(SET_READER_CONFIG config) {
        for (AntennaConfiguration given : config.getAntennaConfigurationList()) {
            int id = given.getAntennaID().intValue();
            if (id > antennaCount) {
                return status(StatusCode.A_OutOfRange, "no antenna " + id);
            }
        }
        if (config.getResetToFactoryDefault() != null && config.getResetToFactoryDefault().toBoolean()) {
            resetConfiguration();
        }
        for (AntennaConfiguration given : config.getAntennaConfigurationList()) {
            int id = given.getAntennaID().intValue();
            for (int antenna = 1; antenna <= antennaCount; antenna++) {
                if (id == 0 || id == antenna) {
                    merge(antennaConfigs.get(antenna), given);
                }
            }
        }
        if (config.getROReportSpec() != null) {
            roReportSpec = config.getROReportSpec();
        }
        return status(StatusCode.M_Success, "");
    }

    /** Takes the parts of an antenna configuration that are given over those that are kept. */
    private static void merge(AntennaConfiguration kept, AntennaConfiguration given) {
        if (given.getRFReceiver() != null) {
            kept.setRFReceiver(given.getRFReceiver());
        }
        if (given.getRFTransmitter() != null) {
            kept.setRFTransmitter(given.getRFTransmitter());
        }
        for (AirProtocolInventoryCommandSettings settings : given.getAirProtocolInventoryCommandSettingsList()) {
            C1G2InventoryCommand in = (C1G2InventoryCommand) settings;
            C1G2InventoryCommand command = (C1G2InventoryCommand) kept.getAirProtocolInventoryCommandSettingsList().get(0);
            command.setTagInventoryStateAware(in.getTagInventoryStateAware());
            if (!in.getC1G2FilterList().isEmpty()) {
                command.setC1G2FilterList(new ArrayList<>(in.getC1G2FilterList()));
            }
            if (in.getC1G2RFControl() != null) {
                command.setC1G2RFControl(in.getC1G2RFControl());
            }
            if (in.getC1G2SingulationControl() != null) {
                command.setC1G2SingulationControl(in.getC1G2SingulationControl());
            }
            // Motorola's antenna settings are kept; another vendor's custom parameter (Impinj's) is ignored
            if (!in.getCustomList().isEmpty() && in.getCustomList().get(0).getVendorIdentifier().intValue() == MotoParameter.MOTOROLA) {
                MotoAntennaConfig keptMoto = new MotoAntennaConfig(command.getCustomList().get(0));
                MotoAntennaConfig givenMoto = new MotoAntennaConfig(in.getCustomList().get(0));
                if (givenMoto.getMotoAntennaStopCondition() != null) {
                    keptMoto.setMotoAntennaStopCondition(givenMoto.getMotoAntennaStopCondition());
                }
                if (givenMoto.getMotoAntennaPhysicalPortConfig() != null) {
                    keptMoto.setMotoAntennaPhysicalPortConfig(givenMoto.getMotoAntennaPhysicalPortConfig());
                }
                if (givenMoto.getMotoAntennaQueryConfig() != null) {
                    keptMoto.setMotoAntennaQueryConfig(givenMoto.getMotoAntennaQueryConfig());
                }
                List<Custom> customs = new ArrayList<>();
                customs.add(keptMoto);
                command.setCustomList(customs);
            }
        }
    }

    private GET_READER_CONFIG_RESPONSE configuration(GET_READER_CONFIG request) {
        GET_READER_CONFIG_RESPONSE response = new GET_READER_CONFIG_RESPONSE();
        int antenna = request.getAntennaID().intValue();
        if (antenna > antennaCount) {
            response.setLLRPStatus(status(StatusCode.A_OutOfRange, "no antenna " + antenna));
            return response;
        }
        response.setLLRPStatus(status(StatusCode.M_Success, ""));
        Identification identification = new Identification();
        identification.setIDType(new IdentificationType(IdentificationType.MAC_Address));
        identification.setReaderID(new UnsignedByteArray_HEX("84248dffff" + String.format("%06x", port & 0xFFFFFF)));
        response.setIdentification(identification);
        for (Map.Entry<Integer, AntennaConfiguration> entry : antennaConfigs.entrySet()) {
            if (antenna == 0 || antenna == entry.getKey()) {
                AntennaProperties properties = new AntennaProperties();
                properties.setAntennaConnected(new Bit(1));
                properties.setAntennaID(new UnsignedShort(entry.getKey()));
                properties.setAntennaGain(new SignedShort(0));
                response.addToAntennaPropertiesList(properties);
                response.addToAntennaConfigurationList(entry.getValue());
            }
        }
        response.setROReportSpec(roReportSpec);
        LLRPConfigurationStateValue state = new LLRPConfigurationStateValue();
        state.setLLRPConfigurationStateValue(new UnsignedInteger(antennaConfigs.hashCode() & 0x7FFFFFFF));
        response.setLLRPConfigurationStateValue(state);
        return response;
    }

    // ---- ROSpecs ----

    private LLRPStatus startROSpec(long id) {
        ROSpec spec = roSpecs.get(id);
        if (spec == null) {
            return status(StatusCode.A_Invalid, "no ROSpec " + id);
        }
        if (spec.getCurrentState().intValue() != ROSpecState.Inactive) {
            return status(StatusCode.A_Invalid, "ROSpec " + id + " is not enabled, or already active");
        }
        spec.setCurrentState(new ROSpecState(ROSpecState.Active));
        Run run = new Run(spec);
        running.put(id, rounds.scheduleAtFixedRate(run, 0, ROUND_MS, TimeUnit.MILLISECONDS));
        return status(StatusCode.M_Success, "");
    }

    private LLRPStatus stopROSpec(long id) {
        ScheduledFuture<?> future = running.remove(id);
        if (future != null) {
            future.cancel(false);
        }
        ROSpec spec = roSpecs.get(id);
        if (spec != null && spec.getCurrentState().intValue() == ROSpecState.Active) {
            spec.setCurrentState(new ROSpecState(ROSpecState.Inactive));
        }
        return status(StatusCode.M_Success, "");
    }

    /** An active ROSpec: one inventory round per tick on each of its AISpec's antennas. */
    private class Run implements Runnable {
        final ROSpec spec;
        final long started = System.currentTimeMillis();
        final List<TagReportData> pending = new ArrayList<>();
        final Map<String, Integer> seen = new TreeMap<>();
        int round;

        Run(ROSpec spec) {
            this.spec = spec;
        }

        @Override
        public void run() {
            synchronized (LlrpReaderDevice.this) {
                if (!running.containsKey(spec.getROSpecID().toLong())) {
                    return;
                }
                long elapsed = System.currentTimeMillis() - started;
                ROSpecStopTrigger stop = spec.getROBoundarySpec().getROSpecStopTrigger();
                boolean done = stop.getROSpecStopTriggerType().intValue() == ROSpecStopTriggerType.Duration
                        && elapsed >= stop.getDurationTriggerValue().toLong();
                for (SpecParameter parameter : spec.getSpecParameterList()) {
                    if (!done && parameter instanceof AISpec) {
                        done = inventoryRound((AISpec) parameter, elapsed);
                    }
                }
                round++;
                if (done) {
                    report();
                    stopROSpec(spec.getROSpecID().toLong());
                }
            }
        }

        /** Runs one round of the AISpec; true when its stop trigger has fired. */
        boolean inventoryRound(AISpec aiSpec, long elapsed) {
            List<Integer> antennas = new ArrayList<>();
            for (int i = 0; i < aiSpec.getAntennaIDs().size(); i++) {
                int id = aiSpec.getAntennaIDs().get(i).intValue();
                for (int antenna = 1; antenna <= antennaCount; antenna++) {
                    if ((id == 0 || id == antenna) && !antennas.contains(antenna)) {
                        antennas.add(antenna);
                    }
                }
            }
            for (int antenna : antennas) {
                for (Tag tag : new ArrayList<>(tags)) {
                    if (tag.antenna == antenna && !tag.killed && selected(tag, antenna)) {
                        countUp(antenna, "IdentificationCount");
                        seen.merge(tag.epc(), 1, Integer::sum);
                        TagReportData data = tagReport(tag, antenna, spec);
                        access(tag, antenna, spec, data);
                        pending.add(data);
                        int n = roReportSpec.getN().intValue();
                        if (roReportSpec.getROReportTrigger().intValue() != ROReportTriggerType.None
                                && n > 0 && pending.size() >= n) {
                            report();
                        }
                    }
                }
            }
            AISpecStopTrigger stop = aiSpec.getAISpecStopTrigger();
            switch (stop.getAISpecStopTriggerType().intValue()) {
                case AISpecStopTriggerType.Duration:
                    return elapsed >= stop.getDurationTrigger().toLong();
                case AISpecStopTriggerType.Tag_Observation:
                    TagObservationTrigger observation = stop.getTagObservationTrigger();
                    long timeout = observation.getTimeout().toLong();
                    boolean timedOut = timeout > 0 && elapsed >= timeout;
                    switch (observation.getTriggerType().intValue()) {
                        case TagObservationTriggerType.Upon_Seeing_N_Tags_Or_Timeout:
                            return timedOut || seen.size() >= observation.getNumberOfTags().intValue();
                        case TagObservationTriggerType.N_Attempts_To_See_All_Tags_In_FOV_Or_Timeout:
                            return timedOut || round + 1 >= observation.getNumberOfAttempts().intValue();
                        default:
                            return timedOut;
                    }
                default:
                    return false;
            }
        }

        void report() {
            if (!pending.isEmpty()) {
                RO_ACCESS_REPORT report = new RO_ACCESS_REPORT();
                pending.forEach(report::addToTagReportDataList);
                pending.clear();
                acceptor.send(report);
            }
        }
    }

    /** Applies the antenna's C1G2 select filters in turn; with no filters every tag takes part. */
    private boolean selected(Tag tag, int antenna) {
        C1G2InventoryCommand command = (C1G2InventoryCommand) antennaConfigs.get(antenna)
                .getAirProtocolInventoryCommandSettingsList().get(0);
        if (command.getC1G2FilterList().isEmpty()) {
            return true;
        }
        boolean flag = false;
        for (C1G2Filter filter : command.getC1G2FilterList()) {
            C1G2TagInventoryMask mask = filter.getC1G2TagInventoryMask();
            boolean match = matches(tag, mask.getMB().intValue(), mask.getPointer().intValue(), mask.getTagMask(), null);
            int action = 0;
            if (filter.getC1G2TagInventoryStateUnawareFilterAction() != null) {
                action = filter.getC1G2TagInventoryStateUnawareFilterAction().getAction().intValue();
            } else if (filter.getC1G2TagInventoryStateAwareFilterAction() != null) {
                action = filter.getC1G2TagInventoryStateAwareFilterAction().getAction().intValue();
            }
            // per action: what a matching and a non-matching tag do (1 select, -1 unselect, 0 nothing)
            int[][] effects = {{1, -1}, {1, 0}, {0, -1}, {-1, 0}, {-1, 1}, {0, 1}, {0, 1}, {0, 0}};
            int effect = effects[Math.min(action, 7)][match ? 0 : 1];
            flag = effect == 0 ? flag : effect > 0;
        }
        return flag;
    }

    /** Whether the tag's bits from pointer in the bank equal the data (or the mask bits' own values) under the mask. */
    private static boolean matches(Tag tag, int bank, int pointer, BitArray_HEX mask, BitArray_HEX data) {
        for (int i = 0; i < mask.size(); i++) {
            boolean tagBit = tag.bit(bank, pointer + i);
            if (data == null) {
                if (tagBit != mask.get(i).toBoolean()) {
                    return false;
                }
            } else if (mask.get(i).toBoolean() && i < data.size() && tagBit != data.get(i).toBoolean()) {
                return false;
            }
        }
        return true;
    }

    private TagReportData tagReport(Tag tag, int antenna, ROSpec spec) {
        TagReportData data = new TagReportData();
        String epc = tag.epc();
        if (epc.length() == 24) {
            EPC_96 epc96 = new EPC_96();
            epc96.setEPC(new Integer96_HEX(epc));
            data.setEPCParameter(epc96);
        } else {
            EPCData epcData = new EPCData();
            epcData.setEPC(new BitArray_HEX(epc));
            data.setEPCParameter(epcData);
        }
        TagReportContentSelector selector = roReportSpec.getTagReportContentSelector();
        if (selector.getEnableROSpecID().toBoolean()) {
            ROSpecID id = new ROSpecID();
            id.setROSpecID(spec.getROSpecID());
            data.setROSpecID(id);
        }
        if (selector.getEnableSpecIndex().toBoolean()) {
            SpecIndex index = new SpecIndex();
            index.setSpecIndex(new UnsignedShort(1));
            data.setSpecIndex(index);
        }
        if (selector.getEnableInventoryParameterSpecID().toBoolean()) {
            InventoryParameterSpecID id = new InventoryParameterSpecID();
            id.setInventoryParameterSpecID(new UnsignedShort(1));
            data.setInventoryParameterSpecID(id);
        }
        if (selector.getEnableAntennaID().toBoolean()) {
            AntennaID id = new AntennaID();
            id.setAntennaID(new UnsignedShort(antenna));
            data.setAntennaID(id);
        }
        if (selector.getEnablePeakRSSI().toBoolean()) {
            PeakRSSI rssi = new PeakRSSI();
            rssi.setPeakRSSI(new SignedByte(-50 - 3 * tags.indexOf(tag)));
            data.setPeakRSSI(rssi);
        }
        if (selector.getEnableChannelIndex().toBoolean()) {
            ChannelIndex channel = new ChannelIndex();
            channel.setChannelIndex(((RFTransmitter) antennaConfigs.get(antenna).getRFTransmitter()).getChannelIndex());
            data.setChannelIndex(channel);
        }
        long nowMicros = System.currentTimeMillis() * 1000;
        long upMicros = (System.nanoTime() - startNanos) / 1000;
        if (selector.getEnableFirstSeenTimestamp().toBoolean()) {
            FirstSeenTimestampUTC utc = new FirstSeenTimestampUTC();
            utc.setMicroseconds(new UnsignedLong_DATETIME(nowMicros));
            data.setFirstSeenTimestampUTC(utc);
            FirstSeenTimestampUptime uptime = new FirstSeenTimestampUptime();
            uptime.setMicroseconds(new UnsignedLong(upMicros));
            data.setFirstSeenTimestampUptime(uptime);
        }
        if (selector.getEnableLastSeenTimestamp().toBoolean()) {
            LastSeenTimestampUTC utc = new LastSeenTimestampUTC();
            utc.setMicroseconds(new UnsignedLong_DATETIME(nowMicros));
            data.setLastSeenTimestampUTC(utc);
            LastSeenTimestampUptime uptime = new LastSeenTimestampUptime();
            uptime.setMicroseconds(new UnsignedLong(upMicros));
            data.setLastSeenTimestampUptime(uptime);
        }
        if (selector.getEnableTagSeenCount().toBoolean()) {
            TagSeenCount count = new TagSeenCount();
            count.setTagCount(new UnsignedShort(1));
            data.setTagSeenCount(count);
        }
        for (Object memorySelector : selector.getAirProtocolEPCMemorySelectorList()) {
            C1G2EPCMemorySelector c1g2 = (C1G2EPCMemorySelector) memorySelector;
            if (c1g2.getEnablePCBits().toBoolean()) {
                C1G2_PC pc = new C1G2_PC();
                pc.setPC_Bits(new UnsignedShort(tag.banks[1][1] & 0xFFFF));
                data.addToAirProtocolTagDataList(pc);
            }
            if (c1g2.getEnableCRC().toBoolean()) {
                C1G2_CRC crc = new C1G2_CRC();
                crc.setCRC(new UnsignedShort(tag.banks[1][0] & 0xFFFF));
                data.addToAirProtocolTagDataList(crc);
            }
        }
        return data;
    }

    // ---- AccessSpecs ----

    /** Runs the first enabled AccessSpec that targets this tag, and adds its results to the report. */
    private void access(Tag tag, int antenna, ROSpec roSpec, TagReportData data) {
        for (AccessSpec spec : new ArrayList<>(accessSpecs.values())) {
            long specRoSpec = spec.getROSpecID().toLong();
            int specAntenna = spec.getAntennaID().intValue();
            if (spec.getCurrentState().intValue() != AccessSpecState.Active
                    || (specRoSpec != 0 && specRoSpec != roSpec.getROSpecID().toLong())
                    || (specAntenna != 0 && specAntenna != antenna) || !targeted(tag, spec)) {
                continue;
            }
            AccessSpecID id = new AccessSpecID();
            id.setAccessSpecID(spec.getAccessSpecID());
            data.setAccessSpecID(id);
            for (AccessCommandOpSpec op : spec.getAccessCommand().getAccessCommandOpSpecList()) {
                Object result = operate(tag, antenna, op);
                if (result != null) {
                    data.addToAccessCommandOpSpecResultList((org.llrp.ltk.generated.interfaces.AccessCommandOpSpecResult) result);
                }
                if (result == null || !succeeded(result)) {
                    break;
                }
            }
            long key = spec.getAccessSpecID().toLong();
            int runs = accessSpecRuns.merge(key, 1, Integer::sum);
            AccessSpecStopTrigger stop = spec.getAccessSpecStopTrigger();
            if (stop.getAccessSpecStopTrigger().intValue() == AccessSpecStopTriggerType.Operation_Count
                    && stop.getOperationCountValue().intValue() > 0 && runs >= stop.getOperationCountValue().intValue()) {
                accessSpecs.remove(key);
            }
            return;
        }
    }

    /** A tag spec of one or two target tags; the tag must match each (or not, where Match is 0). */
    private static boolean targeted(Tag tag, AccessSpec spec) {
        C1G2TagSpec tagSpec = (C1G2TagSpec) spec.getAccessCommand().getAirProtocolTagSpec();
        for (C1G2TargetTag target : tagSpec.getC1G2TargetTagList()) {
            boolean match = matches(tag, target.getMB().intValue(), target.getPointer().intValue(),
                    target.getTagMask(), target.getTagData());
            if (match != target.getMatch().toBoolean()) {
                return false;
            }
        }
        return true;
    }

    private static boolean succeeded(Object result) {
        if (result instanceof C1G2ReadOpSpecResult) {
            return ((C1G2ReadOpSpecResult) result).getResult().intValue() == C1G2ReadResultType.Success;
        } else if (result instanceof C1G2WriteOpSpecResult) {
            return ((C1G2WriteOpSpecResult) result).getResult().intValue() == C1G2WriteResultType.Success;
        } else if (result instanceof C1G2BlockWriteOpSpecResult) {
            return ((C1G2BlockWriteOpSpecResult) result).getResult().intValue() == C1G2BlockWriteResultType.Success;
        } else if (result instanceof C1G2LockOpSpecResult) {
            return ((C1G2LockOpSpecResult) result).getResult().intValue() == C1G2LockResultType.Success;
        }
        return ((C1G2KillOpSpecResult) result).getResult().intValue() == C1G2KillResultType.Success;
    }

    /** Field of a memory bank for its lock state: the passwords have their own; EPC, TID, user. */
    private static int lockField(int bank, int wordPointer) {
        return bank == 0 ? (wordPointer < 2 ? 0 : 1) : bank + 1;
    }

    /** Whether a tag's access password lets this password through (a zero password opens the tag). */
    private static boolean secured(Tag tag, long password) {
        long access = tag.password(2);
        return access == 0 || access == password;
    }

    private Object operate(Tag tag, int antenna, AccessCommandOpSpec op) {
        if (op instanceof C1G2Read) {
            C1G2Read read = (C1G2Read) op;
            C1G2ReadOpSpecResult result = new C1G2ReadOpSpecResult();
            result.setOpSpecID(read.getOpSpecID());
            int bank = read.getMB().intValue();
            int pointer = read.getWordPointer().intValue();
            int count = read.getWordCount().intValue();
            short[] words = tag.banks[bank];
            if (count == 0) {
                count = Math.max(words.length - pointer, 0);
            }
            long password = read.getAccessPassword().toLong();
            boolean passwordLocked = bank == 0 && tag.locks[lockField(0, pointer)] % 2 == 1 && !secured(tag, password);
            if (pointer + count > words.length || passwordLocked || (password != 0 && !secured(tag, password))) {
                result.setResult(new C1G2ReadResultType(C1G2ReadResultType.Nonspecific_Tag_Error));
                result.setReadData(new UnsignedShortArray_HEX());
                countUp(antenna, "FailedMemReadCount");
            } else {
                short[] data = new short[count];
                System.arraycopy(words, pointer, data, 0, count);
                result.setResult(new C1G2ReadResultType(C1G2ReadResultType.Success));
                result.setReadData(new UnsignedShortArray_HEX(data));
                countUp(antenna, "MemReadCount");
            }
            return result;
        } else if (op instanceof C1G2Write || op instanceof C1G2BlockWrite) {
            boolean block = op instanceof C1G2BlockWrite;
            C1G2Write write = block ? null : (C1G2Write) op;
            C1G2BlockWrite blockWrite = block ? (C1G2BlockWrite) op : null;
            int bank = block ? blockWrite.getMB().intValue() : write.getMB().intValue();
            int pointer = block ? blockWrite.getWordPointer().intValue() : write.getWordPointer().intValue();
            long password = block ? blockWrite.getAccessPassword().toLong() : write.getAccessPassword().toLong();
            UnsignedShortArray_HEX data = block ? blockWrite.getWriteData() : write.getWriteData();
            int code = writeWords(tag, bank, pointer, password, data);
            countUp(antenna, (code == 0 ? "" : "Failed") + (block ? "BlockWriteCount" : "WriteCount"));
            if (block) {
                C1G2BlockWriteOpSpecResult result = new C1G2BlockWriteOpSpecResult();
                result.setOpSpecID(blockWrite.getOpSpecID());
                result.setResult(new C1G2BlockWriteResultType(code));
                result.setNumWordsWritten(new UnsignedShort(code == 0 ? data.size() : 0));
                return result;
            }
            C1G2WriteOpSpecResult result = new C1G2WriteOpSpecResult();
            result.setOpSpecID(write.getOpSpecID());
            result.setResult(new C1G2WriteResultType(code));
            result.setNumWordsWritten(new UnsignedShort(code == 0 ? data.size() : 0));
            return result;
        } else if (op instanceof C1G2Lock) {
            C1G2Lock lock = (C1G2Lock) op;
            C1G2LockOpSpecResult result = new C1G2LockOpSpecResult();
            result.setOpSpecID(lock.getOpSpecID());
            int code = C1G2LockResultType.Success;
            if (!secured(tag, lock.getAccessPassword().toLong())) {
                code = C1G2LockResultType.Nonspecific_Tag_Error;
            } else {
                int[] locks = tag.locks.clone();
                for (C1G2LockPayload payload : lock.getC1G2LockPayloadList()) {
                    int field = payload.getDataField().intValue();
                    int wanted;
                    switch (payload.getPrivilege().intValue()) {
                        case C1G2LockPrivilege.Read_Write: wanted = LOCKED; break;
                        case C1G2LockPrivilege.Perma_Lock: wanted = PERMALOCKED; break;
                        case C1G2LockPrivilege.Perma_Unlock: wanted = PERMAUNLOCKED; break;
                        default: wanted = UNLOCKED;
                    }
                    boolean permanent = locks[field] == PERMALOCKED || locks[field] == PERMAUNLOCKED;
                    if (permanent && locks[field] != wanted) {
                        code = C1G2LockResultType.Nonspecific_Tag_Error;
                    }
                    locks[field] = wanted;
                }
                if (code == C1G2LockResultType.Success) {
                    System.arraycopy(locks, 0, tag.locks, 0, locks.length);
                }
            }
            result.setResult(new C1G2LockResultType(code));
            countUp(antenna, code == C1G2LockResultType.Success ? "LockCount" : "FailedLockCount");
            return result;
        } else if (op instanceof C1G2Kill) {
            C1G2Kill kill = (C1G2Kill) op;
            C1G2KillOpSpecResult result = new C1G2KillOpSpecResult();
            result.setOpSpecID(kill.getOpSpecID());
            long killPassword = tag.password(0);
            int code = killPassword == 0 ? C1G2KillResultType.Zero_Kill_Password_Error
                    : killPassword != kill.getKillPassword().toLong() ? C1G2KillResultType.Nonspecific_Tag_Error
                    : C1G2KillResultType.Success;
            if (code == C1G2KillResultType.Success) {
                tag.killed = true;
            }
            result.setResult(new C1G2KillResultType(code));
            countUp(antenna, code == C1G2KillResultType.Success ? "KillCount" : "FailedKillCount");
            return result;
        }
        return null;
    }

    /** Writes words into a bank; the result code is a C1G2WriteResultType (Success is 0). */
    private static int writeWords(Tag tag, int bank, int pointer, long password, UnsignedShortArray_HEX data) {
        short[] words = tag.banks[bank];
        if (pointer + data.size() > words.length) {
            return C1G2WriteResultType.Tag_Memory_Overrun_Error;
        }
        if (password != 0 && !secured(tag, password)) {
            return C1G2WriteResultType.Nonspecific_Tag_Error;
        }
        int state = tag.locks[lockField(bank, pointer)];
        if (state == PERMALOCKED || (state == LOCKED && !secured(tag, password))) {
            return C1G2WriteResultType.Tag_Memory_Locked_Error;
        }
        for (int i = 0; i < data.size(); i++) {
            words[pointer + i] = (short) data.get(i).intValue();
        }
        if (bank == 1) {
            tag.updateCrc();
        }
        return C1G2WriteResultType.Success;
    }
}
