package cyvatix.context.subscriptions.shared.legacyv1.model.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One flight of a legacy proposal.
 */
public class Flight {

    public String origin;
    public String destination;
    @SerializedName("operating_carrier")
    public String operatingCarrier;
    @SerializedName("marketing_carrier")
    public String marketingCarrier;
    public String number;
    /** Departure and arrival as local "yyyy-MM-dd'T'HH:mm". */
    public String departureDateTime;
    public String arrivalDateTime;
    /** Minutes in the air. */
    public int duration;
    /** Where it lands on the way without anybody changing planes; null when none are known. */
    @SerializedName("technical_stops")
    public List<TechnicalStop> technicalStops;
    /** The server's marks ("short", "overnight", "visa_required" …) of the layover after this flight. */
    @SerializedName("transfer_tags")
    public List<String> transferTags;

    public static class TechnicalStop {
        @SerializedName("airport_code")
        public String airportCode;

        public TechnicalStop() {
        }

        public TechnicalStop(String airportCode) {
            this.airportCode = airportCode;
        }
    }

    /** The airport it leaves from, the same as {@link #origin}. */
    public String getDeparture() {
        return origin;
    }

    public String getOperatingCarrier() {
        return operatingCarrier;
    }

    public FlightMeta toFlightMeta() {
        return new FlightMeta(operatingCarrier, number);
    }
}
