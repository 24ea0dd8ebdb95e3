/*
 * Sends the event that a cashback informer was shown for a search, tagged with where it was shown.
 */
package cyvatix.flights.search.statistics.usecase.track.v2

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.flights.search.statistics.SearchStatistics
import cyvatix.flights.search.statistics.event.CashbackInformerShowedEvent
import cyvatix.flights.search.statistics.model.CashbackSource

class TrackCashbackInformerShowedUseCase(private val searchStatistics: SearchStatistics) {
    /**
     * Each call sends one event, and nothing here drops repeats.
     */
    operator fun invoke(searchSign: SearchSign, source: CashbackSource) {
        searchStatistics.trackEvent(CashbackInformerShowedEvent(searchSign, source))
    }
}
