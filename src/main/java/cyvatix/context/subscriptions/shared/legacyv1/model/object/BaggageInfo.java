package cyvatix.context.subscriptions.shared.legacyv1.model.object;

import java.util.ArrayList;
import java.util.List;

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
    /** Pieces, weight in kg per piece (0 when not given) and the sizes in cm ([55, 40, 20], or [158] for a sum). */
    public int maxBags;
    public int maxBagsKg;
    public List<Integer> bagsDimensions = new ArrayList<>();
    public Type handbagsType = Type.UNKNOWN;
    public int maxHandbags;
    public int maxHandbagsKg;
    public List<Integer> handbagsDimensions = new ArrayList<>();
    /** The baggage is counted relative to the fare, not as fixed pieces. */
    public boolean relative;

    public Type getBagsType() {
        return bagsType;
    }
}
