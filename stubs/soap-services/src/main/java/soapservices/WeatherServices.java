// Stand-in for the outside document-style weather services (http://www.unisys.com/WebServices/),
// a message service of Apache SOAP's MessageRouterServlet: reads the ZipCode of the request element
// and answers with a GetWeatherResponse or GetWeatherTextResponse element.
package soapservices;

import java.io.StringWriter;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.soap.Body;
import org.apache.soap.Envelope;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.SOAPContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WeatherServices {
    static final String NS = "http://www.unisys.com/WebServices/";

    public void GetWeather(Envelope request, SOAPContext reqCtx, SOAPContext resCtx) throws Exception {
        Weather w = new Weather(zipCode(request));
        Document doc = newDocument();
        Element response = doc.createElementNS(NS, "GetWeatherResponse");
        Element result = add(response, "GetWeatherResult", null);
        add(result, "ZipCode", String.format("%05d", w.zip));
        add(result, "CityShortName", "ZIP" + String.format("%05d", w.zip));
        add(result, "Time", w.time());
        add(result, "Sunrise", w.sunrise());
        add(result, "Sunset", w.sunset());
        Element days = add(result, "DayForecast", null);
        for (int i = 0; i < 5; i++) {
            Element day = add(days, "DailyForecast", null);
            add(day, "Day", w.day(i));
            add(day, "Forecast", w.conditions(i));
        }
        reply(response, resCtx);
    }

    public void GetWeatherText(Envelope request, SOAPContext reqCtx, SOAPContext resCtx) throws Exception {
        Weather w = new Weather(zipCode(request));
        Element response = newDocument().createElementNS(NS, "GetWeatherTextResponse");
        add(response, "GetWeatherTextResult", w.conditions(0) + ", " + (int) w.temperature()
                + " F, humidity " + (int) w.humidity() + "%, barometer " + w.barometer() + " and "
                + w.barometerDirection().toLowerCase());
        reply(response, resCtx);
    }

    private static String zipCode(Envelope request) {
        Element entry = (Element) request.getBody().getBodyEntries().firstElement();
        return entry.getElementsByTagNameNS(NS, "ZipCode").item(0).getTextContent();
    }

    private static Document newDocument() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().newDocument();
    }

    private static Element add(Element parent, String name, String text) {
        Element e = parent.getOwnerDocument().createElementNS(NS, name);
        if (text != null) {
            e.setTextContent(text);
        }
        parent.appendChild(e);
        return e;
    }

    private static void reply(Element response, SOAPContext resCtx) throws Exception {
        response.setAttribute("xmlns", NS);
        Body body = new Body();
        Vector<Object> entries = new Vector<>();
        entries.add(response);
        body.setBodyEntries(entries);
        Envelope env = new Envelope();
        env.setBody(body);
        StringWriter out = new StringWriter();
        env.marshall(out, new SOAPMappingRegistry(), resCtx);
        resCtx.setRootPart(out.toString(), "text/xml");
    }
}
