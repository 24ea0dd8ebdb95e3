/*
 * Describes one leg of a legacy search and gives it value equality over all five fields. Place
 * types are kept as ints and are turned into the words "airport" or "city" on request.
 */
package cyvatix.context.subscriptions.shared.legacyv1.model.params;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One leg of a legacy search: origin and destination IATA codes with their place types, and the
 * date as "yyyy-MM-dd".
 */
public class Segment {

    /**
     * These are the place-type codes for originType and destinationType; Gson reads and writes
     * them as plain numbers under origin_type and destination_type.
     */
    public static final int TYPE_CITY = 1;
    public static final int TYPE_AIRPORT = 2;

    public String origin;
    public String destination;
    @SerializedName("origin_type")
    public int originType;
    @SerializedName("destination_type")
    public int destinationType;
    public String date;

    /**
     * The no-argument constructor leaves both types at 0, which typeString reports as "city".
     */
    public Segment() {
    }

    public Segment(String origin, int originType, String destination, int destinationType, String date) {
        this.origin = origin;
        this.originType = originType;
        this.destination = destination;
        this.destinationType = destinationType;
        this.date = date;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public int getOriginType() {
        return originType;
    }

    public int getDestinationType() {
        return destinationType;
    }

    public String getOriginTypeString() {
        return typeString(originType);
    }

    public String getDestinationTypeString() {
        return typeString(destinationType);
    }

    public String getDate() {
        return date;
    }

    /**
     * Only TYPE_AIRPORT maps to "airport"; every other value, whether TYPE_CITY, 0 or an unknown
     * code, gives "city".
     */
    private static String typeString(int type) {
        return type == TYPE_AIRPORT ? "airport" : "city";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Segment segment = (Segment) o;
        // Objects.equals lets origin, destination and date be null on both sides; hashCode hashes
        // the same five fields, so equal segments hash alike.
        return originType == segment.originType && destinationType == segment.destinationType
                && Objects.equals(origin, segment.origin) && Objects.equals(destination, segment.destination)
                && Objects.equals(date, segment.date);
    }

    @Override
    public int hashCode() {
        return Objects.hash(origin, destination, originType, destinationType, date);
    }
}
