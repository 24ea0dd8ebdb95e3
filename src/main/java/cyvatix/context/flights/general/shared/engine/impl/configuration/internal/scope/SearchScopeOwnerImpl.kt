/*
 * Ties background work to each search's lifetime. When a search sign is created, each registered
 * observer's onSearchCreated stream is subscribed, and its Disposable is collected in a per-sign
 * CompositeDisposable. When that sign is recycled, the composite is disposed and dropped, then
 * every observer gets onSearchRecycled. Observers are registered in the constructor in a fixed
 * order.
 */
package cyvatix.context.flights.general.shared.engine.impl.configuration.internal.scope

import cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain.LoggingSearchScopeObserver
import cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain.RequiredTicketsSearchScopeObserver
import cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain.SaveCurrencyRatesSearchScopeObserver
import cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain.ShowSearchFinishedNotificationScopeObserver
import cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain.v2.FilterAndSortSearchScopeObserver
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.scope.SearchScopeObserver
import cyvatix.context.flights.general.shared.engine.scope.SearchScopeOwner
import cyvatix.context.flights.general.shared.engine.usecase.IsSearchV3EnabledUseCase
import cyvatix.context.flights.general.shared.engine.usecase.interaction.ObserveSearchCreatedUseCase
import cyvatix.context.flights.general.shared.engine.usecase.interaction.ObserveSearchRecycledUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

internal class SearchScopeOwnerImpl(
    private val observeSearchCreated: ObserveSearchCreatedUseCase,
    private val observeSearchRecycled: ObserveSearchRecycledUseCase,
    isSearchV3Enabled: IsSearchV3EnabledUseCase,
    filterAndSortSearchScopeObserver: FilterAndSortSearchScopeObserver,
    saveCurrencyRatesSearchScopeObserver: SaveCurrencyRatesSearchScopeObserver,
    showSearchFinishedNotificationScopeObserver: ShowSearchFinishedNotificationScopeObserver,
    loggingSearchScopeObserver: LoggingSearchScopeObserver,
    requiredTicketsSearchScopeObserver: RequiredTicketsSearchScopeObserver,
) : SearchScopeOwner {

    /**
     * Holds one composite per live search sign. A sign that is created again overwrites its entry
     * with a fresh composite.
     */
    private val disposableStorage: MutableMap<SearchSign, CompositeDisposable> by lazy {
        mutableMapOf()
    }

    private val observers: MutableList<SearchScopeObserver> by lazy {
        mutableListOf()
    }

    init {
        subscribeOnSearchCreated()
        subscribeOnSearchRecycled()

        addObserver(filterAndSortSearchScopeObserver)
        // isSearchV3Enabled is read once at construction, so the required-tickets observer is
        // present or absent for this instance's whole life.
        if (isSearchV3Enabled()) addObserver(requiredTicketsSearchScopeObserver)
        addObserver(showSearchFinishedNotificationScopeObserver)
        addObserver(loggingSearchScopeObserver)
        addObserver(saveCurrencyRatesSearchScopeObserver)
    }

    /**
     * The list is read on each event, so an observer added later only sees searches created
     * afterwards, but still gets recycled events for every sign.
     */
    override fun addObserver(observer: SearchScopeObserver) {
        observers += observer
    }

    private fun subscribeOnSearchCreated() {
        observeSearchCreated()
            .doOnNext { sign ->
                disposableStorage[sign] = CompositeDisposable()
                // Each observer gets its own subscription, and errors are logged rather than
                // rethrown, so one failing observer leaves the others running.
                observers.forEach { observer ->
                    observer.onSearchCreated(sign)
                        .subscribeBy(
                            onError = { error -> Timber.e(error, "Search scope observer failed for %s", sign) },
                        )
                        .addTo(disposableStorage.getValue(sign))
                }
            }
            .subscribe()
    }

    /**
     * Disposal runs in the first doOnNext, before the second one notifies observers, so a search's
     * created-streams are already cancelled when onSearchRecycled runs.
     */
    private fun subscribeOnSearchRecycled() {
        observeSearchRecycled()
            .doOnNext { signToRecycle ->
                disposableStorage[signToRecycle]?.dispose()
                disposableStorage.remove(signToRecycle)
            }
            .doOnNext { signToRecycle ->
                observers.forEach { observer ->
                    observer.onSearchRecycled(signToRecycle)
                }
            }
            .subscribe()
    }
}
