// Stand-in for the weather retriever service's CurrentWeather type, sent with Apache SOAP's BeanSerializer.
package soapservices;

public class CurrentWeather {
    private String lastUpdated;
    private String iconUrl;
    private String conditions;
    private float currentTemp;
    private float humidity;
    private float barometer;
    private String barometerDirection;

    public String getLastUpdated() { return lastUpdated; }
    public void setLastUpdated(String value) { lastUpdated = value; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String value) { iconUrl = value; }
    public String getConditions() { return conditions; }
    public void setConditions(String value) { conditions = value; }
    public float getCurrentTemp() { return currentTemp; }
    public void setCurrentTemp(float value) { currentTemp = value; }
    public float getHumidity() { return humidity; }
    public void setHumidity(float value) { humidity = value; }
    public float getBarometer() { return barometer; }
    public void setBarometer(float value) { barometer = value; }
    public String getBarometerDirection() { return barometerDirection; }
    public void setBarometerDirection(String value) { barometerDirection = value; }
}
