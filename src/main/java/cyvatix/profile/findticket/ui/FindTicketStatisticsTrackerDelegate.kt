package cyvatix.profile.findticket.ui

import cyvatix.profile.findticket.statistics.FindTicketStatisticsEvent
import cyvatix.profile.findticket.statistics.FindTicketStatisticsTracker
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

/**
 * A screen's events of the flow, each with the screen as its source. An event's log entries are
 * written first; the flow moves on once they are, or once writing them failed.
 */
class FindTicketStatisticsTrackerDelegate(
    private val findTicketStatisticsTracker: FindTicketStatisticsTracker,
    private val eventSource: String,
    private val compositeDisposable: CompositeDisposable,
) {
    fun trackEvent(
        event: FindTicketStatisticsEvent,
        param: Map<String, String> = emptyMap(),
        logData: Completable? = null,
        moveSymphonyFlow: () -> Unit = {},
    ) {
        findTicketStatisticsTracker.track(event, mapOf("source" to eventSource) + param)
        (logData ?: Completable.complete())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ moveSymphonyFlow() }, { error ->
                Timber.e(error)
                moveSymphonyFlow()
            })
            .addTo(compositeDisposable)
    }
}
