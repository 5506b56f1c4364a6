/*
 * Stand-in for the document-transformation server that 001_com's TS client (ServiceClient through
 * TransformSoapBindingStub) calls. It serves the one rpc/encoded SOAP operation Transform of that
 * stub (in: source and sink IOSpec, outputFormat and optionSet strings, options Option[]; out: result
 * unsignedInt, resultMsg stringData, resultDocs IOSpec[]) through Axis 1.4's SimpleAxisServer, on
 * 127.0.0.1 only. It converts a plain text or HTML document into "text", "html" or "search-ml",
 * reading the source and writing the sink as a file (type "path") or, for redirected documents
 * (type "riot"), through RIOT as a client. The reply is result 0, a message and the sink as the
 * document produced; a source that it cannot read, a document that it cannot convert or a sink that it
 * cannot write gets result 1, the reason as the message and no document; a request that it cannot take
 * (an unknown format or endpoint type) comes back as a SOAP fault.
 * An HTML document takes the page of the template option (a path) where it can read it: the paragraphs
 * go into its body; the other options and the option set are taken and not used.
 * Usage: TransformServer [port] (8800 unless given, 0 picks a free one); it serves
 * http://127.0.0.1:<port>/transform until it is stopped.
 */
package transformserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis.AxisFault;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.constants.Style;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.MsgProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TransformServer {
    static final String NS = "http://www.fenrirel.com/transformation_server/transform/1/0/";
    static final String XMLNS = "http://www.w3.org/2000/xmlns/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    static final String SOAPENC = "http://schemas.xmlsoap.org/soap/encoding/";

    public static void main(String[] args) throws Exception {
        SimpleAxisServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
        System.out.println("Transform service at http://127.0.0.1:" + server.getServerSocket().getLocalPort() + "/transform");
        Thread.currentThread().join();
    }

    /** Serves the operation on 127.0.0.1:port (0: a free port) in a daemon thread. */
    public static SimpleAxisServer start(int port) throws Exception {
        SOAPService service = new SOAPService(new MsgProvider());
        service.setStyle(Style.MESSAGE);
        service.setOption("className", TransformServer.class.getName());
        service.setOption("allowedMethods", "transform");
        SimpleProvider config = new SimpleProvider();
        // found by the namespace of the request element
        config.deployService(NS, service);
        SimpleAxisServer server = new SimpleAxisServer();
        server.setMyConfig(config);
        server.setServerSocket(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        server.start(true);
        return server;
    }

    /** The operation: bodies[0] is the Transform element; answers the TransformResponse element. */
    public Element[] transform(Element[] bodies) throws AxisFault {
        Element request = bodies[0];
        Element sink = child(request, "sink");
        String format = text(child(request, "outputFormat"));
        String kind = format == null ? "" : format.replace("-", "").toLowerCase();
        if (!kind.equals("text") && !kind.equals("html") && !kind.equals("searchml"))
            throw new AxisFault("unknown output format: " + format);
        String[] in = endpoint(child(request, "source"));
        String[] out = endpoint(sink);

        String name;
        byte[] doc;
        try {
            if (in[0].equals("path")) {
                name = in[1];
                doc = Files.readAllBytes(Path.of(name));
            } else {
                try (RiotClient riot = new RiotClient(in[1])) {
                    name = riot.fileName();
                    doc = riot.readAll();
                }
            }
        } catch (IOException | RuntimeException e) {
            return reply(request, null, 1, "cannot read the source " + in[1] + ": " + e);
        }
        List<String> paras;
        byte[] result;
        try {
            paras = paragraphs(name, new String(doc, StandardCharsets.UTF_8));
            result = templated(render(paras, kind), kind.equals("html") ? template(request) : null).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return reply(request, null, 1, "cannot convert the source " + in[1] + ": " + e);
        }
        try {
            if (out[0].equals("path")) {
                Files.write(Path.of(out[1]), result);
            } else {
                try (RiotClient riot = new RiotClient(out[1])) {
                    riot.write(result);
                }
            }
        } catch (IOException | RuntimeException e) {
            return reply(request, null, 1, "cannot write the sink " + out[1] + ": " + e);
        }
        return reply(request, sink, 0, "converted " + paras.size() + " paragraphs to " + kind);
    }

    /** The TransformResponse element: the result, its message and, unless sink is null, the sink as the document produced. */
    private static Element[] reply(Element request, Element sink, int result, String message) {
        Document reply = request.getOwnerDocument();
        Element response = reply.createElementNS(NS, "ns1:TransformResponse");
        response.setAttributeNS(XMLNS, "xmlns:ns1", NS);
        response.setAttributeNS(XMLNS, "xmlns:xsi", XSI);
        response.setAttributeNS(XMLNS, "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        response.setAttributeNS(XMLNS, "xmlns:soapenc", SOAPENC);
        add(response, "result", "xsd:unsignedInt", String.valueOf(result));
        stringData(add(response, "resultMsg", "ns1:stringData", null), "UTF-8", "false", message);
        if (sink != null) {
            Element docs = add(response, "resultDocs", "soapenc:Array", null);
            docs.setAttributeNS(SOAPENC, "soapenc:arrayType", "ns1:IOSpec[1]");
            Element item = add(docs, "item", "ns1:IOSpec", null);
            Element spec = child(sink, "spec");
            stringData(add(item, "spec", "ns1:stringData", null), text(child(spec, "charset")),
                    text(child(spec, "base64")), text(child(spec, "value")));
            add(item, "specType", "xsd:string", text(child(sink, "specType")));
        }
        return new Element[] {response};
    }

    /** The type and the decoded location of an IOSpec. */
    private static String[] endpoint(Element ioSpec) throws AxisFault {
        Element spec = child(ioSpec, "spec");
        String type = text(child(ioSpec, "specType"));
        String value = text(child(spec, "value"));
        String charset = text(child(spec, "charset"));
        if (!"path".equals(type) && !"riot".equals(type))
            throw new AxisFault("unsupported " + ioSpec.getLocalName() + " type: " + type);
        if ("true".equals(text(child(spec, "base64"))))
            value = new String(Base64.getMimeDecoder().decode(value), charset != null && Charset.isSupported(charset)
                    ? Charset.forName(charset) : StandardCharsets.UTF_8);
        return new String[] {type, value};
    }

    /** The paragraphs of a text or HTML document. */
    static List<String> paragraphs(String name, String text) {
        String lower = name.toLowerCase();
        boolean html = lower.endsWith(".htm") || lower.endsWith(".html") || text.toLowerCase().contains("<html");
        if (html) {
            text = text.replaceAll("(?is)<(script|style|head)\\b.*?</\\1>", " ")
                    .replaceAll("(?i)</?(p|br|div|h[1-6]|li|tr|td|title|blockquote|pre)\\b[^>]*>", "\n\n")
                    .replaceAll("(?s)<[^>]*>", " ");
        }
        List<String> paras = new ArrayList<>();
        for (String p : text.split("\\r?\\n\\s*\\r?\\n")) {
            p = p.trim().replaceAll("\\s+", " ");
            if (!p.isEmpty()) paras.add(html ? unescape(p) : p);
        }
        return paras;
    }

    static String render(List<String> paras, String kind) {
        StringBuilder sb = new StringBuilder();
        if (kind.equals("text")) {
            sb.append(String.join("\n\n", paras)).append('\n');
        } else {
            sb.append(kind.equals("html") ? "<html><body>\n"
                    : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<searchml><doc_content>\n");
            for (String p : paras)
                sb.append("<p>").append(p.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</p>\n");
            sb.append(kind.equals("html") ? "</body></html>\n" : "</doc_content></searchml>\n");
        }
        return sb.toString();
    }

    /** The text of the request's template option, null where it has none or it cannot be read. */
    private static String template(Element request) throws AxisFault {
        Element options = child(request, "options");
        for (Node n = options == null ? null : options.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && "template".equals(text(child((Element) n, "name")))) {
                String[] tpl = endpoint(child((Element) n, "value"));
                try {
                    return tpl[0].equals("path") ? Files.readString(Path.of(tpl[1])) : null;
                } catch (IOException e) {
                    return null;
                }
            }
        return null;
    }

    /** The rendered HTML with its body in the template's body; as it is without a template or one with no body. */
    static String templated(String html, String template) {
        Matcher body = Pattern.compile("(?is)(.*?<body\\b[^>]*>).*?(</body>.*)").matcher(template == null ? "" : template);
        if (!body.matches())
            return html;
        return body.group(1) + html.substring(html.indexOf("<body>") + 6, html.indexOf("</body>")) + body.group(2);
    }

    private static String unescape(String s) {
        Matcher m = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String e = m.group(1);
            String r = e.equals("amp") ? "&" : e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("quot") ? "\""
                    : e.equals("apos") ? "'" : e.equals("nbsp") ? " "
                    : new String(Character.toChars(e.charAt(1) == 'x' || e.charAt(1) == 'X'
                            ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1))));
            m.appendReplacement(sb, Matcher.quoteReplacement(r));
        }
        return m.appendTail(sb).toString();
    }

    private static Element add(Element parent, String name, String xsiType, String text) {
        Element e = parent.getOwnerDocument().createElementNS(null, name);
        e.setAttributeNS(XSI, "xsi:type", xsiType);
        if (text != null) e.setTextContent(text);
        parent.appendChild(e);
        return e;
    }

    private static void stringData(Element e, String charset, String base64, String value) {
        add(e, "charset", "ns1:CharacterSetEnum", charset);
        add(e, "base64", "xsd:boolean", base64);
        if (value != null) add(e, "value", "xsd:string", value);
    }

    private static Element child(Element parent, String name) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && name.equals(n.getLocalName())) return (Element) n;
        return null;
    }

    private static String text(Element e) {
        return e == null || "true".equals(e.getAttributeNS(XSI, "nil")) ? null : e.getTextContent();
    }
}
