/*
 * Builds the Snowplow event for shown layover info, with its source, layover tag origin and ticket
 * signature.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.flights.search.statistics.source.LayoverInfoSource
import cyvatix.shared.statistics.api.TrackingSystemData
import kotlinx.serialization.serializer

/**
 * The source is sent as the serial name at its enum ordinal, and a null ticket signature becomes
 * an empty string, so all three keys are always present.
 */
class LayoverInfoShowedEvent(
    searchSign: SearchSign,
    ticketSign: String?,
    transferTag: TransferTag,
    source: LayoverInfoSource,
) : SearchEvent(
    searchSign,
    params = mapOf(
        "source" to serializer<LayoverInfoSource>().descriptor.getElementName(source.ordinal),
        "layover_tag" to transferTag.origin,
        "ticket_signature" to ticketSign.orEmpty(),
    ),
    trackingSystems = arrayOf(
        TrackingSystemData.Snowplow("showed", "search", "layover_info"),
    ),
)
