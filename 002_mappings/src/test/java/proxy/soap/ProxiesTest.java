package proxy.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URL;

import mappings.CurrentWeatherContentType;
import mappings.DailyForecastContentType;
import mappings.GetWeatherText_ElementContentType;
import mappings.GetWeather_ElementContentType;
import mappings.WeatherForecastContentType;

import org.apache.catalina.startup.Tomcat;
import org.apache.soap.SOAPException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import soapservices.DelayedQuotes;
import soapservices.Weather;
import webhost.WebHost;

/** Each proxy against the service stand-ins in Tomcat on 127.0.0.1, started as the README starts them. */
public class ProxiesTest {
    private static Tomcat tomcat;
    private static URL rpc;
    private static URL messages;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("port", "0");
        tomcat = WebHost.start("/soap", "../stubs/soap-services/src/main/webapp");
        String root = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/soap/servlet/";
        rpc = new URL(root + "rpcrouter");
        messages = new URL(root + "messagerouter");
    }

    @AfterClass
    public static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    @Test
    public void quoteProxyReturnsTheServicesQuote() throws Exception {
        urn_xmethods_delayed_quotesProxy proxy = new urn_xmethods_delayed_quotesProxy();
        proxy.setEndPoint(rpc);
        assertEquals(new DelayedQuotes().getQuote("IBM"), proxy.getQuote("IBM"), 0f);
    }

    @Test
    public void weatherRetrieverMapsTheCurrentWeatherAndReportsFaults() throws Exception {
        weatherretriever_asmxProxy proxy = new weatherretriever_asmxProxy();
        proxy.setEndPoint(rpc);
        Weather expected = new Weather("27709");
        assertEquals(expected.temperature(), proxy.GetTemperature("27709"), 0f);
        CurrentWeatherContentType current = proxy.GetWeather("27709");
        assertEquals(expected.conditions(0), current.getConditions());
        assertEquals(expected.temperature(), current.getCurrentTemp(), 0f);
        assertEquals(expected.humidity(), current.getHumidity(), 0f);
        assertEquals(expected.barometer(), current.getBarometer(), 0f);
        assertEquals(expected.barometerDirection(), current.getBarometerDirection());
        assertTrue(current.getLastUpdated().startsWith(expected.day(0)));
        try {
            proxy.GetTemperature("nowhere");
            fail();
        } catch (SOAPException e) {
            assertTrue(e.getMessage().contains("Not a zip code: nowhere"));
        }
    }

    @Test
    public void weatherServicesMapTheForecastDocument() throws Exception {
        WeatherServices_asmxProxy proxy = new WeatherServices_asmxProxy();
        proxy.setEndPoint(messages);
        Weather expected = new Weather("10001");
        GetWeather_ElementContentType request = new GetWeather_ElementContentType();
        request.setZipCode("10001");
        WeatherForecastContentType forecast = proxy.GetWeather(request).getGetWeatherResult();
        assertEquals("10001", forecast.getZipCode());
        assertEquals(expected.sunrise(), forecast.getSunrise());
        DailyForecastContentType[] days = forecast.getDayForecast().getDailyForecast();
        assertEquals(5, days.length);
        for (int i = 0; i < days.length; i++) {
            assertEquals(expected.day(i), days[i].getDay());
            assertEquals(expected.conditions(i), days[i].getForecast());
        }
        GetWeatherText_ElementContentType textRequest = new GetWeatherText_ElementContentType();
        textRequest.setZipCode("10001");
        assertTrue(proxy.GetWeatherText(textRequest).getGetWeatherTextResult()
                .startsWith(expected.conditions(0) + ", " + (int) expected.temperature() + " F"));
    }
}
