package cyvatix.context.subscriptions.shared.legacyv1.model.object;

import cyvatix.context.flights.general.shared.engine.modelids.EquipmentType;

/**
 * The carrier and number of one flight, and what carries it where known (the ticket screen's flight
 * cards give it).
 */
public class FlightMeta {

    public final String carrierIata;
    public final String number;
    public final EquipmentType equipmentType;

    public FlightMeta(String carrierIata, String number) {
        this(number, carrierIata, null);
    }

    public FlightMeta(String number, String carrierIata, EquipmentType equipmentType) {
        this.carrierIata = carrierIata;
        this.number = number;
        this.equipmentType = equipmentType;
    }

    public String getCarrierIata() {
        return carrierIata;
    }
}
