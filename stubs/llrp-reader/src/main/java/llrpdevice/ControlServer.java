// Stand-in for the XML-over-HTTP management interface (/control) of a Zebra FX reader (a device:
// no registry serves one), on the JDK's HttpServer. Each request is an rm:command whose
// readerDevice (or antennaReadPoint) element holds one action; the reply is a g1:reply with a
// result code, and the action's values under g1: (epcglobal rm actions) or g3: (Motorola actions).
// It keeps what it is told: the login and its session, the reader's name, description, location
// and contact, the time zone, the active region, and whether settings changed since they were
// saved; read point statistics come from the LLRP reader it stands beside.
package llrpdevice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ControlServer {
    private static final String[] TIME_ZONES = {"(GMT) Coordinated Universal Time", "(GMT+01:00) Berlin, Paris",
            "(GMT+02:00) Athens, Helsinki", "(GMT-05:00) New York", "(GMT+09:00) Tokyo"};
    /** Regions: their standards, each with hopping configurable or not and its channels (kHz). */
    private static final Map<String, Map<String, String>> REGIONS = new LinkedHashMap<>();

    static {
        REGIONS.put("European Union", Map.of("ETSI EN 302 208 v3.1.1", "false:865700,866300,866900,867500"));
        REGIONS.put("United States", Map.of("FCC Part 15", "true:902750,903250,903750,904250,904750,905250"));
    }

    private final LlrpReaderDevice reader;
    private final String user;
    private final String password;
    private final HttpServer server;
    private String sessionId;
    private boolean configChanged;
    private int timeZone;
    private String regionName = "European Union";
    private String standardName = "ETSI EN 302 208 v3.1.1";
    private boolean hoppingOn;
    private List<String> channelsUsed = new ArrayList<>(List.of("865700", "866300", "866900", "867500"));
    private final Map<String, String> properties = new LinkedHashMap<>();

    public ControlServer(LlrpReaderDevice reader, String host, String user, String password) throws IOException {
        this.reader = reader;
        this.user = user;
        this.password = password;
        properties.put("Name", "FX7500");
        properties.put("Description", "RFID reader");
        properties.put("LocationDescription", "");
        properties.put("Contact", "");
        server = HttpServer.create(new InetSocketAddress(host, 0), 0);
        server.createContext("/control", this::handle);
        server.start();
    }

    /** host:port of the interface, as a login names the reader. */
    public String getAddress() {
        return server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        StringBuilder reply = new StringBuilder();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            reply.append(answer(request.getDocumentElement()));
        } catch (Exception e) {
            reply.append(result(1, "bad request: " + e.getMessage()));
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><g1:reply xmlns:g1=\"urn:epcglobal:rm:xsd:1\""
                + " xmlns:g3=\"urn:motorfid:rm:xsd:1\">" + reply + "</g1:reply>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String result(int code, String description) {
        return "<g1:resultCode>" + code + "</g1:resultCode><g1:description>" + escape(description) + "</g1:description>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String local(Node node) {
        String name = node.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                list.add((Element) child);
            }
        }
        return list;
    }

    private static String arg(Element action, String name) {
        for (Element child : children(action)) {
            if (local(child).equals(name)) {
                return child.getTextContent();
            }
        }
        return null;
    }

    private synchronized String answer(Element command) {
        String targetName = "";
        Element device = null;
        for (Element child : children(command)) {
            String name = local(child);
            if (name.equals("targetName")) {
                targetName = child.getTextContent();
            } else if (name.equals("readerDevice") || name.equals("antennaReadPoint")) {
                device = child;
            }
        }
        if (device == null) {
            return result(1, "no readerDevice or antennaReadPoint");
        }
        Element action = null;
        String session = null;
        for (Element child : children(device)) {
            if (local(child).equals("sessionID")) {
                session = child.getTextContent();
            } else {
                action = child;
            }
        }
        if (action == null) {
            return result(1, "no action");
        }
        String name = local(action);
        // values of epcglobal rm actions come as g1:, those of Motorola's actions as g3:
        String p = action.getNodeName().startsWith("rm:") ? "g1:" : "g3:";
        if (session != null && !name.equals("doLogin") && !session.equals(sessionId)) {
            return result(1, "not logged in");
        }
        int readPoint = targetName.startsWith("Read Point ") ? Integer.parseInt(targetName.substring(11).trim()) : 0;
        Element target = action;
        if (name.startsWith("get") && name.endsWith("Count") && readPoint > 0) {
            return result(0, "") + value(p, "returnValue", reader.count(readPoint, name.substring(3)));
        }
        switch (name) {
            case "doLogin":
                if (!user.equals(arg(target, "username")) || !password.equals(arg(target, "password"))) {
                    return result(1, "wrong user name or password");
                }
                sessionId = UUID.randomUUID().toString();
                return result(0, "") + value(p, "sessionID", sessionId);
            case "doLogout":
                sessionId = null;
                return result(0, "");
            case "getTimeZones": {
                StringBuilder list = new StringBuilder();
                for (String zone : TIME_ZONES) {
                    list.append(value(p, "TimeZoneDescription", zone));
                }
                return result(0, "") + value(p, "list", list) + value(p, "currentTimeZone", timeZone);
            }
            case "setTimeZone": {
                int index = Integer.parseInt(arg(target, "timeZoneIndex"));
                if (index < 0 || index >= TIME_ZONES.length) {
                    return result(1, "no time zone " + index);
                }
                configChanged |= index != timeZone;
                timeZone = index;
                return result(0, "");
            }
            case "hasConfigChanged":
                return result(0, "") + value(p, "configChanged", configChanged);
            case "saveConfigChanges":
                configChanged = false;
                return result(0, "");
            case "getOperStatus":
                return result(0, "") + value(p, "returnValue", "UP");
            case "getSupportedRegionList": {
                StringBuilder list = new StringBuilder();
                REGIONS.keySet().forEach(region -> list.append(value(p, "value", region)));
                return result(0, "") + value(p, "list", list);
            }
            case "getRegionStandardList": {
                Map<String, String> standards = REGIONS.get(arg(target, "regionName"));
                if (standards == null) {
                    return result(1, "no region " + arg(target, "regionName"));
                }
                StringBuilder list = new StringBuilder();
                standards.forEach((standard, data) -> {
                    String[] channels = data.substring(data.indexOf(':') + 1).split(",");
                    list.append(value(p, "value", value(p, "standardName", standard)
                            + value(p, "isHoppingConfigurable", data.startsWith("true"))
                            + value(p, "numberOfChannels", channels.length)
                            + value(p, "channelsSupported", String.join(",", channels))));
                });
                return result(0, "") + value(p, "list", list);
            }
            case "setActiveRegion": {
                Map<String, String> standards = REGIONS.get(arg(target, "regionName"));
                String standard = arg(target, "standardName");
                if (standards == null || !standards.containsKey(standard)) {
                    return result(1, "no standard " + standard + " in region " + arg(target, "regionName"));
                }
                String data = standards.get(standard);
                List<String> used = new ArrayList<>();
                for (Element child : children(target)) {
                    if (local(child).equals("list")) {
                        children(child).forEach(channel -> used.add(channel.getTextContent()));
                    }
                }
                regionName = arg(target, "regionName");
                standardName = standard;
                hoppingOn = data.startsWith("true") && "true".equals(arg(target, "doHopping"));
                channelsUsed = used.isEmpty() ? List.of(data.substring(data.indexOf(':') + 1).split(",")) : used;
                configChanged = true;
                return result(0, "");
            }
            case "getActiveRegion": {
                StringBuilder list = new StringBuilder();
                channelsUsed.forEach(channel -> list.append(value(p, "channelUsed", channel)));
                return result(0, "") + value(p, "regionName", regionName) + value(p, "standardName", standardName)
                        + value(p, "isHoppingOn", hoppingOn) + value(p, "list", list);
            }
            case "getGen2OptionalOperCounts":
                return result(0, "") + counts(p, readPoint, arg(target, "successCount"),
                        "blockWriteCount", "blockEraseCount", "blockPermalockCount");
            case "getNXPCustomOperCounts":
                return result(0, "") + counts(p, readPoint, arg(target, "successCount"), "changeEASCount",
                        "EASAlarmCount", "calibrateCount", "changeConfigCount", "resetQuietCount", "setQuietCount");
            case "getImpinjCustomOperCounts":
                return result(0, "") + counts(p, readPoint, arg(target, "successCount"), "QTOperationCount");
            default:
                break;
        }
        if (name.startsWith("get") && properties.containsKey(name.substring(3))) {
            return result(0, "") + value(p, "returnValue", properties.get(name.substring(3)));
        }
        if (name.startsWith("set") && properties.containsKey(name.substring(3)) && children(target).size() == 1) {
            String text = children(target).get(0).getTextContent();
            configChanged |= !text.equals(properties.put(name.substring(3), text));
            return result(0, "") + value(p, "returnValue", text);
        }
        return result(1, name + " is not supported");
    }

    /** The read point's counts of successful (or failed) operations, under their reply names. */
    private String counts(String p, int readPoint, String success, String... names) {
        StringBuilder values = new StringBuilder();
        for (String name : names) {
            String key = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            values.append(value(p, name, reader.count(readPoint, ("true".equals(success) ? "" : "Failed") + key)));
        }
        return values.toString();
    }

    private static String value(String prefix, String name, Object value) {
        String text = value.toString();
        boolean markup = value instanceof StringBuilder || text.startsWith("<" + prefix);
        return "<" + prefix + name + ">" + (markup ? text : escape(text)) + "</" + prefix + name + ">";
    }
}
