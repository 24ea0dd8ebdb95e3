package cyvatix.context.subscriptions.shared.legacyv1.migration.mapper

import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.AirlineData

/** A carrier as the legacy airline record: its name, alliance and whether it is low-cost. */
class LegacyAirlineMapper {

    operator fun invoke(carrier: Carrier): AirlineData = AirlineData().apply {
        name = carrier.name.default
        allianceName = carrier.allianceName
        isLowcost = carrier.isLowcost
    }
}
