package com.fenrirel.tsapi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenrirel.tsapi.api.option.CharsetOption;
import com.fenrirel.tsapi.api.option.ElementOption;
import com.fenrirel.tsapi.api.option.Encoding;
import com.fenrirel.tsapi.api.option.OptionValue;
import com.fenrirel.tsapi.api.option.xsd.BooleanValue;
import com.fenrirel.tsapi.api.option.xsd.IntegerValue;
import com.fenrirel.tsapi.api.option.ix.MarginOptions;
import com.fenrirel.tsapi.api.option.xsd.StringValue;
import com.fenrirel.tsapi.axis.AxisSoapClient;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import samurai.ws.axis.transform.Margins;
import samurai.ws.axis.transform.NameValuePair;

public class ServiceClientTest {
    private static final String FAULT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
            + "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>no transform here</faultstring>"
            + "</soapenv:Fault></soapenv:Body></soapenv:Envelope>";

    @Test
    public void optionsBecomeTheNameValuePairsTheStubSends() throws Exception {
        StringBuilder request = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/transform", ex -> {
            request.append(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = FAULT.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(500, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            ServiceClient client = new ServiceClient(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/transform");
            client.addOption(new OptionValue("template", new StringValue("old.tpl")));
            client.addOption(new OptionValue("pageCount", new IntegerValue(3)));
            ElementOption in = new ElementOption(new CharsetOption("/data/in.doc", Encoding.UTF_8), "path");
            ElementOption out = new ElementOption(new CharsetOption("/data/out.xml", Encoding.UTF_8), "path");
            try {
                client.send(in, out, "search-ml", "default", new OptionValue[] {
                        new OptionValue("template", new StringValue("new.tpl")),
                        new OptionValue("embeddings", new BooleanValue(Boolean.TRUE))});
                fail("the fault should surface");
            } catch (ServiceException e) {
                assertEquals("no transform here", e.getDetail());
            }
        } finally {
            server.stop(0);
        }
        String xml = request.toString();
        assertTrue(xml, xml.contains("Transform"));
        assertTrue(xml, xml.contains("/data/in.doc") && xml.contains("/data/out.xml") && xml.contains("search-ml"));
        assertEquals(3, count(xml, "<name[^>]*>"));
        assertTrue(xml, Pattern.compile("<name[^>]*>pageCount</name>\\s*<value[^>]*>3</value>").matcher(xml).find());
        assertTrue(xml, Pattern.compile("<name[^>]*>template</name>\\s*<value[^>]*>new.tpl</value>").matcher(xml).find());
        assertTrue(xml, Pattern.compile("<name[^>]*>embeddings</name>\\s*<value[^>]*>true</value>").matcher(xml).find());
        assertFalse(xml, xml.contains("old.tpl"));
    }

    @Test
    public void marginsGoOutEachOnItsOwnSide() throws Exception {
        MarginOptions margins = new MarginOptions();
        margins.setTopMargin(1L);
        margins.setBottomMargin(2L);
        margins.setLeftMargin(3L);
        margins.setRightMargin(4L);
        Margins sent = (Margins) ((NameValuePair) margins.accept(
                (AxisSoapClient) AxisSoapClient.connect("http://127.0.0.1:9/transform"), "margins")).getValue();
        assertEquals("1 2 3 4", sent.getTop() + " " + sent.getBottom() + " " + sent.getLeft() + " " + sent.getRight());
    }

    private static int count(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        int n = 0;
        while (m.find()) n++;
        return n;
    }
}
