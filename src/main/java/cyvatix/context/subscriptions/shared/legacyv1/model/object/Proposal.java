package cyvatix.context.subscriptions.shared.legacyv1.model.object;

import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag;
import cyvatix.context.subscriptions.shared.legacyv1.model.layovers.Layover;
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Passengers;
import cyvatix.context.subscriptions.shared.legacyv1.model.parsing.TicketTagsListParser;
import cyvatix.library.util.MD5;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.time.LocalDateTime;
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
    /** The server's marks of the ticket (charter, travel restrictions). */
    @JsonAdapter(TicketTagsListParser.class)
    public ArrayList<TicketTag> tags = new ArrayList<>();
    public float rating;
    public double popularity;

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

    public ArrayList<TicketTag> getTags() {
        return tags;
    }

    public float getRating() {
        return rating;
    }

    public double getPopularity() {
        return popularity;
    }

    public boolean isCharter() {
        return tags != null && tags.contains(TicketTag.Charter.INSTANCE);
    }

    /** The marketing carrier of the first flight, or null. */
    public String getMainMarketingCarrier() {
        List<Flight> flights = getAllFlights();
        return flights.isEmpty() ? null : flights.get(0).marketingCarrier;
    }

    /** The cheapest offer of all gates (the first one at equal price), or null without offers. */
    public Offer getMainOffer() {
        return cheapestOffer(false);
    }

    /** The waits between the flights of each segment, in order. */
    public List<Layover> getAllLayovers() {
        List<Layover> layovers = new ArrayList<>();
        for (Segment segment : segments) {
            for (int i = 1; i < segment.flights.size(); i++) {
                Flight previous = segment.flights.get(i - 1);
                Flight next = segment.flights.get(i);
                layovers.add(new Layover(
                        previous.destination,
                        next.origin,
                        LocalDateTime.parse(previous.arrivalDateTime),
                        LocalDateTime.parse(next.departureDateTime),
                        previous.transferTags == null ? new ArrayList<>() : previous.transferTags));
            }
        }
        return layovers;
    }

    /** Minutes in the air and in the layovers, over all segments. */
    public int getDurationInMinutes() {
        long minutes = 0;
        for (Flight flight : getAllFlights()) {
            minutes += flight.duration;
        }
        for (Layover layover : getAllLayovers()) {
            minutes += layover.getDuration().toMinutes();
        }
        return (int) minutes;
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
        return cheapestOffer(true);
    }

    /** The cheapest gate offer (with baggage only, if asked), the first one at equal price; null if none. */
    private Offer cheapestOffer(boolean withBaggageOnly) {
        Offer cheapest = null;
        for (LinkedHashMap<String, Offer> gateOffers : pureOffers.values()) {
            for (Offer offer : gateOffers.values()) {
                boolean hasBaggage = offer.baggageInfo != null
                        && offer.baggageInfo.getBaggageInfo().bagsType == BaggageInfo.Type.BAGGAGE_INCLUDED;
                if ((!withBaggageOnly || hasBaggage) && (cheapest == null || offer.unifiedPrice < cheapest.unifiedPrice)) {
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
