// Stand-in for the outside weather retriever service (rpc/encoded, http://tempuri.org/).
package soapservices;

public class WeatherRetriever {
    public float GetTemperature(String zipCode) {
        return new Weather(zipCode).temperature();
    }

    public CurrentWeather GetWeather(String zipCode) {
        Weather w = new Weather(zipCode);
        CurrentWeather c = new CurrentWeather();
        c.setLastUpdated(w.day(0) + " " + w.time());
        c.setConditions(w.conditions(0));
        c.setIconUrl(w.conditions(0).toLowerCase().replace(' ', '_') + ".gif");
        c.setCurrentTemp(w.temperature());
        c.setHumidity(w.humidity());
        c.setBarometer(w.barometer());
        c.setBarometerDirection(w.barometerDirection());
        return c;
    }
}
