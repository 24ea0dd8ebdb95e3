/*
 * Holds one airport record that Gson reads from or writes to JSON, mapping snake_case keys such as
 * city_code and time_zone onto fields through @SerializedName, with a nested Coordinates type for
 * the lat/lon pair. Fields marked @Expose are still handled by a Gson built with
 * excludeFieldsWithoutExposeAnnotation. getAirportNameInSpecificCase picks a name variant from the
 * cases map and falls back to name.
 */
package cyvatix.common.places.service.autocomplete.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AirportData {

    @Expose
    @SerializedName("average_rate")
    private String averageRate;

    @SerializedName("country_code")
    private String countryCode;
    @Expose
    public String name;
    @Expose
    public String country;
    @Expose
    public String city;
    @Expose
    @SerializedName("city_code")
    private String cityCode;
    @Expose
    @SerializedName("coordinates")
    private Coordinates coordinates;
    @Expose
    @SerializedName("railway_station")
    private boolean railwayStation;
    @Expose
    @SerializedName("bus_station")
    private boolean busStation;
    @Expose
    @SerializedName("time_zone")
    private String timeZone;

    /**
     * Stays null when the JSON has no cases object, and getAirportNameInSpecificCase allows for
     * that null.
     */
    @Expose
    public Map<String, String> cases;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String city_code) {
        this.cityCode = city_code;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Returns cases.get(grammaticalCase) when the map exists and has a non-null entry for the key,
     * otherwise name; for cases {"x": "A"}, asking for "x" gives "A", while asking for "y" or
     * having cases null gives name.
     */
    public String getAirportNameInSpecificCase(String grammaticalCase) {
        if (cases != null) {
            String airportName = cases.get(grammaticalCase);
            if (airportName != null) {
                return airportName;
            }
            return name;
        }
        return name;
    }

    public void setBusStation(boolean busStation) {
        this.busStation = busStation;
    }

    public void setRailwayStation(boolean railwayStation) {
        this.railwayStation = railwayStation;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * Keeps a reference to the caller's map rather than a copy, so later changes to that map show
     * through here.
     */
    public void setCases(Map<String, String> pnCases) {
        cases = pnCases;
    }

    public static class Coordinates {

        @Expose
        @SerializedName("lat")
        public double latitude;
        @Expose
        @SerializedName("lon")
        public double longitude;

        /**
         * The no-arg constructor leaves both doubles at 0.0, which a field also keeps when its lat
         * or lon key is missing from the JSON.
         */
        public Coordinates() {}

        public Coordinates(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
