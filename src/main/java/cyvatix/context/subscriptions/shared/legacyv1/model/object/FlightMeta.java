package cyvatix.context.subscriptions.shared.legacyv1.model.object;

/**
 * The carrier and number of one flight.
 */
public class FlightMeta {

    public final String carrierIata;
    public final String number;

    public FlightMeta(String carrierIata, String number) {
        this.carrierIata = carrierIata;
        this.number = number;
    }

    public String getCarrierIata() {
        return carrierIata;
    }
}
