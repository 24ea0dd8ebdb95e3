package cyvatix.context.subscriptions.shared.legacyv1.model.object;

/**
 * Baggage terms of an offer or a flight.
 */
public class BaggageInfo {

    public enum Type {
        UNKNOWN,
        NO_BAGGAGE,
        BAGGAGE_INCLUDED,
    }

    public Type bagsType = Type.UNKNOWN;
    /** Pieces, weight in kg per piece (0 when not given) and the size text ("x55x40x20", "x158"). */
    public int bagsCount;
    public int bagsWeight;
    public String bagsSize = "";
    public Type handbagsType = Type.UNKNOWN;
    public int handbagsCount;
    public int handbagsWeight;
    public String handbagsSize = "";
    /** The baggage is counted relative to the fare, not as fixed pieces. */
    public boolean relative;

    public Type getBagsType() {
        return bagsType;
    }
}
