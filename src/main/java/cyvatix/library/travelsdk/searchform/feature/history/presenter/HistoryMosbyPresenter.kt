/*
 * attachView subscribes to the storage's history stream and replaces the held view model on each
 * emission; detachView drops every subscription, pending removals included. A tapped search is
 * written back into storage as the form's search, passengers and trip class, and then
 * SearchParamsChangedEvent is posted. Removal deletes on the io scheduler and, on success, drops
 * the item from the held model before telling the view.
 */
package cyvatix.library.travelsdk.searchform.feature.history.presenter

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixdelia.utils.rx.RxSchedulers
import cyvatix.flights.search.statistics.source.SearchSource
import cyvatix.library.eventbus.BusProvider
import cyvatix.library.formatter.date.legacy.DateUtils
import cyvatix.library.travelsdk.searchform.data.SearchParamsStorage
import cyvatix.library.travelsdk.searchform.domain.simple.SimpleSearchFormViewModel
import cyvatix.library.travelsdk.searchform.events.SearchParamsChangedEvent
import cyvatix.library.travelsdk.searchform.feature.history.model.HistoryViewModel
import cyvatix.library.travelsdk.searchform.feature.history.model.HistoryViewModelItem
import cyvatix.library.travelsdk.searchform.feature.history.view.HistoryMvpView
import cyvatix.shared.device.DeviceDataProvider
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * The search history under the form: the searches started from it, newest first. A tapped search
 * fills the form again; an outdated one keeps its places and asks for new dates.
 */
class HistoryMosbyPresenter(
    private val storage: SearchParamsStorage,
    private val deviceDataProvider: DeviceDataProvider,
    private val eventBus: BusProvider,
    private val rxSchedulers: RxSchedulers,
) : MvpBasePresenter<HistoryMvpView>() {

    private val subscriptions = CompositeDisposable()
    /**
     * Holds the last emitted history, so a successful removal can edit it and hand it back to the
     * view.
     */
    private var viewModel = HistoryViewModel(mutableListOf())

    override fun attachView(view: HistoryMvpView) {
        super.attachView(view)
        // No schedulers are set, so the mapping and setData run on whatever thread the storage's
        // stream emits on.
        subscriptions.add(
            storage.observeHistory()
                .map { searches -> HistoryViewModel(searches.mapTo(mutableListOf(), ::toItem)) }
                .subscribe({ setData(it) }, { Timber.e(it); getView()?.showEmptyView() })
        )
    }

    override fun detachView(retainInstance: Boolean) {
        // clear, not dispose, so the same container accepts new subscriptions when a view attaches
        // again.
        subscriptions.clear()
        super.detachView(retainInstance)
    }

    fun onHistoryItemClicked(item: HistoryViewModelItem) {
        // Without internet the search is not put into the form.
        if (!deviceDataProvider.isInternetAvailable) {
            view?.showNoInternetMessage()
            return
        }
        fillForm(item.search)
    }

    fun onOutdatedItemClicked(item: HistoryViewModelItem) {
        // The dates are cleared, so the places are reused and the view, told the search's type,
        // can ask for new dates.
        fillForm(item.search.copy(departDate = null, returnDate = null))
        view?.onOutdatedItemSelected(item.type)
    }

    fun removeHistoryItem(item: HistoryViewModelItem, position: Int) {
        subscriptions.add(
            Completable.fromAction { check(storage.removeFromHistory(item.search)) { "Not in history" } }
                .subscribeOn(rxSchedulers.io())
                .observeOn(rxSchedulers.ui())
                .subscribe(
                    {
                        // Removal uses the data class's equals, so it drops the first item with
                        // all fields equal.
                        viewModel.items.remove(item)
                        view?.removeHistoryItem(viewModel, position)
                    },
                    { Timber.e(it); view?.showHistoryRemoveError() },
                )
        )
    }

    private fun setData(viewModel: HistoryViewModel) {
        this.viewModel = viewModel
        view?.setData(viewModel)
    }

    private fun fillForm(search: SimpleSearchFormViewModel) {
        // All three saves happen before the event is posted, so listeners read the new values.
        storage.saveSimpleSearch(SearchSource.SearchForm.searchParamsSource, search)
        storage.savePassengers(search.passengers)
        storage.saveTripClass(search.tripClass)
        eventBus.post(SearchParamsChangedEvent())
    }

    private fun toItem(search: SimpleSearchFormViewModel): HistoryViewModelItem {
        // The return date is kept only when return is enabled: a search with return disabled gives
        // one date even if it holds a return date.
        val dates = listOfNotNull(search.departDate, search.returnDate?.takeIf { search.returnEnabled })
        val today = DateUtils.convertDateToString(DateUtils.getCurrentDateInGMTMinus11Timezone(), "yyyy-MM-dd")
        // The dates compare as "yyyy-MM-dd" strings against today in GMT−11. A departure of
        // "2030-05-01" against a today of "2030-05-02" marks the search outdated. The price stays
        // 0, meaning unknown, and the type is 0, meaning simple.
        return HistoryViewModelItem(
            places = listOf(search.departurePlace?.name.orEmpty(), search.arrivalPlace?.name.orEmpty()),
            dates = dates,
            tripClass = search.tripClass,
            passengers = search.passengers,
            price = 0,
            isOutdated = dates.first() < today,
            isComplex = false,
            type = 0,
            search = search,
        )
    }
}
