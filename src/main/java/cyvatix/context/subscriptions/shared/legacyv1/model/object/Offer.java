package cyvatix.context.subscriptions.shared.legacyv1.model.object;

import com.google.gson.annotations.SerializedName;

/**
 * One gate's price for a proposal.
 */
public class Offer {

    /** The order-url id that buying asks the gate for. */
    public String url;
    /** The price in the search currency. */
    public long price;
    /** The price in the base currency, by which offers are compared. */
    @SerializedName("unified_price")
    public long unifiedPrice;
    /** How strongly the gate's productivity counts for this offer. */
    public double multiplier = 1.0;
    public ProposalBaggageInfo baggageInfo;

    public long getUnifiedPrice() {
        return unifiedPrice;
    }

    /** The least baggage over all of the offer's flights; unknown when none is given. */
    public BaggageInfo getMinBaggageInfo() {
        return baggageInfo != null ? baggageInfo.getBaggageInfo() : new BaggageInfo();
    }
}
