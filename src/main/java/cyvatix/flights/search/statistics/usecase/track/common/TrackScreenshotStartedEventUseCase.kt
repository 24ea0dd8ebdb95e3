/*
 * Sends one screenshot event for a search, carrying the screen it was taken on and an optional
 * ticket.
 */
package cyvatix.flights.search.statistics.usecase.track.common

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.flights.search.statistics.SearchStatistics
import cyvatix.flights.search.statistics.event.GeneralScreenshotStartedEvent
import cyvatix.flights.search.statistics.source.ScreenshotScreenSource

/** The user took a screenshot of a search's screen. */
class TrackScreenshotStartedEventUseCase(private val searchStatistics: SearchStatistics) {
    /**
     * ticketSign is nullable and passed unchanged. The source tells the results screen from the
     * ticket screen.
     */
    operator fun invoke(searchSign: SearchSign, ticketSign: String?, source: ScreenshotScreenSource) {
        searchStatistics.trackEvent(GeneralScreenshotStartedEvent(searchSign, ticketSign, source))
    }
}
