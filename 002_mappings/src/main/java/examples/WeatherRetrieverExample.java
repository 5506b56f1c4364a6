package examples;

import java.net.URL;

import mappings.CurrentWeatherContentType;
import proxy.soap.weatherretriever_asmxProxy;

/**
 * Calls the weather retriever service. Arguments: router URL (e.g. http://127.0.0.1:8081/soap/servlet/rpcrouter), zip code.
 */
public class WeatherRetrieverExample {
    public static void main(String[] args) throws Exception {
        weatherretriever_asmxProxy proxy = new weatherretriever_asmxProxy();
        proxy.setEndPoint(new URL(args[0]));
        System.out.println("temperature: " + proxy.GetTemperature(args[1]));
        CurrentWeatherContentType w = proxy.GetWeather(args[1]);
        System.out.println("updated " + w.getLastUpdated() + ": " + w.getConditions() + " (" + w.getIconUrl() + "), "
                + w.getCurrentTemp() + " F, humidity " + w.getHumidity() + ", barometer " + w.getBarometer()
                + " " + w.getBarometerDirection());
    }
}
