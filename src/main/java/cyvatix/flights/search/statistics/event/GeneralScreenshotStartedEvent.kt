/*
 * Builds the Snowplow event for a started screenshot, naming the screen and the ticket signature.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.flights.search.statistics.source.ScreenshotScreenSource
import cyvatix.shared.statistics.api.TrackingSystemData
import kotlinx.serialization.serializer

/**
 * The screen is the serial name at the source enum's ordinal. The ticket signature is passed as
 * is, even when null, because no null filter is applied here.
 */
internal class GeneralScreenshotStartedEvent(
    searchSign: SearchSign,
    ticketSign: String?,
    source: ScreenshotScreenSource,
) : SearchEvent(
    searchSign,
    params = mapOf(
        "screen" to serializer<ScreenshotScreenSource>().descriptor.getElementName(source.ordinal),
        "ticket_signature" to ticketSign,
    ),
    trackingSystems = arrayOf(
        TrackingSystemData.Snowplow("started", "general", "screenshot"),
    ),
)
