package cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket

import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.modelids.AllianceId
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata

/** Carriers of one alliance share this key. */
val Carrier.allianceKey: String? get() = allianceName

val Carrier.hasAllianceName: Boolean get() = !allianceName.isNullOrBlank()

/** The alliance filter of [carrier]'s alliance, over these carriers; without search V3 alliances carry no id. */
fun Map<CarrierIata, Carrier>.toAllianceFilter(carrier: Carrier): AllianceFilter =
    AllianceFilter(AllianceId(0), carrier.allianceName.orEmpty(), this, isSearchV3Enabled = false)
