package cyvatix.context.subscriptions.shared.legacyv1.model.object;

import cyvatix.context.subscriptions.shared.legacyv1.model.params.Passengers;
import cyvatix.library.util.MD5;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * A ticket of the legacy search results: its segments of flights and the gates' offers for it.
 */
public class Proposal {

    /** The ticket's sign in the search that found it. */
    public String sign;
    @SerializedName("validating_carrier")
    public String validatingCarrier;
    public List<Segment> segments = new ArrayList<>();
    /** gate id → (offer id → offer), in ranking order. */
    @SerializedName("offers")
    public LinkedHashMap<String, LinkedHashMap<String, Offer>> pureOffers = new LinkedHashMap<>();
    /** The cheapest offer's price, in the search currency. */
    public long price;
    @SerializedName("pure_price")
    public long purePrice;

    public static class Segment {
        public List<Flight> flights = new ArrayList<>();

        public List<Flight> getFlights() {
            return flights;
        }
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public Map<String, LinkedHashMap<String, Offer>> getOffers() {
        return pureOffers;
    }

    public String getValidatingCarrier() {
        return validatingCarrier;
    }

    public long getPrice() {
        return price;
    }

    public long getPurePrice() {
        return purePrice;
    }

    public List<Flight> getAllFlights() {
        List<Flight> flights = new ArrayList<>();
        for (Segment segment : segments) {
            flights.addAll(segment.flights);
        }
        return flights;
    }

    /**
     * The cheapest gate offer that includes baggage, or null.
     */
    public Offer getBaggageOffer() {
        Offer cheapest = null;
        for (LinkedHashMap<String, Offer> gateOffers : pureOffers.values()) {
            for (Offer offer : gateOffers.values()) {
                if (offer.baggageInfo != null
                        && offer.baggageInfo.getBaggageInfo().bagsType == BaggageInfo.Type.BAGGAGE_INCLUDED
                        && (cheapest == null || offer.unifiedPrice < cheapest.unifiedPrice)) {
                    cheapest = offer;
                }
            }
        }
        return cheapest;
    }

    /**
     * The same flights for the same passengers give the same id, whichever search found them.
     */
    public String generateId(Passengers passengers) {
        StringBuilder id = new StringBuilder()
                .append(passengers.getAdults())
                .append(passengers.getChildren())
                .append(passengers.getInfants());
        for (Flight flight : getAllFlights()) {
            id.append(flight.operatingCarrier).append(flight.number).append(flight.departureDateTime);
        }
        try {
            return MD5.hash(id.toString());
        } catch (Exception e) {
            Timber.e(e);
            return id.toString();
        }
    }
}
