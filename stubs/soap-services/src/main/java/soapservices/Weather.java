// Stand-in weather model for the weather service stand-ins: every value is worked out from the
// zip code and the clock, not observed; it only lets the proxies be called for real.
package soapservices;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.Locale;

public class Weather {
    static final String[] CONDITIONS = {"Sunny", "Partly Cloudy", "Cloudy", "Rain"};
    final int zip;

    public Weather(String zipCode) {
        if (zipCode == null || !zipCode.trim().matches("\\d{5}")) {
            throw new IllegalArgumentException("Not a zip code: " + zipCode);
        }
        zip = Integer.parseInt(zipCode.trim());
    }

    public float temperature() {
        return 40 + zip % 50;
    }

    public float humidity() {
        return 30 + zip % 60;
    }

    public float barometer() {
        return 29.5f + (zip % 10) / 10f;
    }

    public String barometerDirection() {
        return zip % 2 == 0 ? "Rising" : "Falling";
    }

    public String conditions(int dayOffset) {
        return CONDITIONS[(zip + dayOffset) % CONDITIONS.length];
    }

    public String day(int dayOffset) {
        return LocalDate.now().plusDays(dayOffset).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
    }

    public String time() {
        return LocalTime.now().withNano(0).toString();
    }

    public String sunrise() {
        return String.format("6:%02d AM", zip % 60);
    }

    public String sunset() {
        return String.format("7:%02d PM", (zip / 60) % 60);
    }
}
