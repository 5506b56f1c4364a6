package examples;

import java.net.URL;

import mappings.DailyForecastContentType;
import mappings.GetWeatherText_ElementContentType;
import mappings.GetWeather_ElementContentType;
import mappings.WeatherForecastContentType;
import proxy.soap.WeatherServices_asmxProxy;

/**
 * Calls the document-style weather services. Arguments: router URL (e.g. http://127.0.0.1:8081/soap/servlet/messagerouter), zip code.
 */
public class WeatherServicesExample {
    public static void main(String[] args) throws Exception {
        WeatherServices_asmxProxy proxy = new WeatherServices_asmxProxy();
        proxy.setEndPoint(new URL(args[0]));
        GetWeather_ElementContentType request = new GetWeather_ElementContentType();
        request.setZipCode(args[1]);
        WeatherForecastContentType f = proxy.GetWeather(request).getGetWeatherResult();
        System.out.println(f.getCityShortName() + " (" + f.getZipCode() + ") at " + f.getTime() + ", sunrise "
                + f.getSunrise() + ", sunset " + f.getSunset());
        for (DailyForecastContentType day : f.getDayForecast().getDailyForecast()) {
            System.out.println("  " + day.getDay() + ": " + day.getForecast());
        }
        GetWeatherText_ElementContentType textRequest = new GetWeatherText_ElementContentType();
        textRequest.setZipCode(args[1]);
        System.out.println(proxy.GetWeatherText(textRequest).getGetWeatherTextResult());
    }
}
