package cyvatix.context.subscriptions.shared.legacyv1.model.object;

import com.google.gson.annotations.SerializedName;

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

    public String getOperatingCarrier() {
        return operatingCarrier;
    }

    public FlightMeta toFlightMeta() {
        return new FlightMeta(operatingCarrier, number);
    }
}
