/*
 * Presenter for a simple flight search form: it reacts to clicks from the view and to events from
 * an Otto bus, stores changes through the interactors, and redraws the view from the returned view
 * model. Most flows run an interactor Rx call on the IO scheduler, deliver the result on the
 * Android main thread, log failures with Timber and pass the disposable to manageSubscription.
 * Loading, swapping directions, and choosing dates, airports or an empty-view city also clear and
 * preload min prices before the view is updated. attachView must run first, since it registers on
 * the bus and triggers the first load, and detachView unregisters. Picker results come back as bus
 * events and are applied only when they carry this form's request code.
 */
package cyvatix.library.travelsdk.searchform.feature.searchform.simple.presenter

import android.annotation.SuppressLint

import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.library.eventbus.BusProvider
import cyvatix.library.mvp.presenter.BaseMosbyPresenter
import cyvatix.library.travelsdk.searchform.domain.simple.SimpleSearchFormViewModel
import cyvatix.library.travelsdk.searchform.events.AirportSelectedEvent
import cyvatix.library.travelsdk.searchform.events.CalendarPickerOneWayClickedEvent
import cyvatix.library.travelsdk.searchform.events.PassengersChangedEvent
import cyvatix.library.travelsdk.searchform.events.EmptyViewButtonClickedEvent
import cyvatix.library.travelsdk.searchform.events.SearchParamsChangedEvent
import cyvatix.library.travelsdk.searchform.events.TripClassSelectedEvent
import cyvatix.library.travelsdk.searchform.feature.calendar.events.CalendarPickerDateSelectedEvent
import cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.interactor.CommonSearchViewInteractor
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.interactor.MinPricesInteractor
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.interactor.SimpleSearchFormInteractor
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.view.SimpleSearchMvpView
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.view.SimpleSearchView
import cyvatix.library.travelsdk.searchform.navigation.SearchFormRouter
import cyvatix.shared.statistics.Feature
import cyvatix.shared.statistics.api.StatsPrefsRepository

import com.squareup.otto.Subscribe

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class SimpleSearchFormMosbyPresenter(
    private val searchFormRouter: SearchFormRouter,
    private val simpleSearchInteractor: SimpleSearchFormInteractor,
    private val commonSearchViewInteractor: CommonSearchViewInteractor,
    private val minPricesInteractor: MinPricesInteractor,
    private val statsPrefsRepository: StatsPrefsRepository,
    private val eventBus: BusProvider,
) : BaseMosbyPresenter<SimpleSearchMvpView>(), SimpleSearchView.SimpleSearchViewListener {

    /**
     * super.attachView runs first so that view is set before the listener is wired and before
     * loadSimpleSearchViewModel uses it in its callback.
     */
    override fun attachView(view: SimpleSearchMvpView) {
        super.attachView(view)
        eventBus.register(this)
        view.setSimpleSearchViewListener(presenter = this)
        loadSimpleSearchViewModel()
    }

    /**
     * Unregisters before super.detachView so no bus event reaches a presenter whose view is being
     * detached.
     */
    override fun detachView(retainInstance: Boolean) {
        eventBus.unregister(this)
        super.detachView(retainInstance)
    }

    /**
     * The current form is saved before the picker opens; the chosen airport returns as an
     * AirportSelectedEvent tagged with SIMPLE_SEARCH_REQUEST_CODE.
     */
    override fun onDepartureClicked() {
        simpleSearchInteractor.saveSimpleSearch()
        searchFormRouter.openOriginAirportPickerScreen(SIMPLE_SEARCH_REQUEST_CODE)
    }

    /**
     * Same flow as onDepartureClicked, but for the destination, with fromAutocomplete set to true.
     */
    override fun onArrivalClicked() {
        simpleSearchInteractor.saveSimpleSearch()
        searchFormRouter.openDestinationAirportPickerScreen(
            SIMPLE_SEARCH_REQUEST_CODE,
            fromAutocomplete = true,
        )
    }

    /**
     * Both stored place sources are reset because after the swap they no longer match the fields
     * they were recorded for.
     */
    override fun onSwitchDirectionsClicked() {
        statsPrefsRepository.resetOriginSource()
        statsPrefsRepository.resetDestinationSource()
        simpleSearchInteractor.switchDirections()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { searchModel ->
                    preloadMinPricesData(searchModel)
                    // Only the two place fields are swapped on the view instead of a full
                    // updateView.
                    view.switchSimpleSearchDirections(
                        departurePlace = searchModel.departurePlace,
                        arrivalPlace = searchModel.arrivalPlace,
                    )
                },
                { Timber.e(it) },
            ).manageSubscription()
    }

    /**
     * Saves and reads the view model so the calendar opens with its current dates; the chosen date
     * returns as a CalendarPickerDateSelectedEvent.
     */
    override fun onDirectDateClicked() {
        simpleSearchInteractor.getAndSaveViewModel()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { feasData -> openSimpleSearchDepartureCalendarScreen(feasData) },
                { Timber.e(it) },
            ).manageSubscription()
    }

    /**
     * Same as onDirectDateClicked, but opens the return calendar.
     */
    override fun onReturnDateClicked() {
        simpleSearchInteractor.getAndSaveViewModel()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { feasData -> openSimpleSearchReturnCalendarScreen(feasData) },
                { Timber.e(it) },
            ).manageSubscription()
    }

    override fun onSearchButtonClicked() {
        // With no connection the method stops after the toast, and nothing is saved or searched.
        if (commonSearchViewInteractor.isInternetAvailable().not()) {
            view.showNoInternetToast()
            return
        } else {
            // doOnSuccess saves the search on the IO thread before the model reaches
            // startSimpleSearch on the main thread.
            simpleSearchInteractor.getAndSaveViewModel()
                .doOnSuccess { simpleSearchInteractor.saveSimpleSearch() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { startSimpleSearch(it) },
                    { Timber.e(it) },
                ).manageSubscription()
        }
    }

    override fun onRemoveReturnClicked() {
        // andThen makes the view model read wait until the return date is disabled; this path
        // updates the view without preloading min prices.
        simpleSearchInteractor.disableReturnDate()
            .andThen(simpleSearchInteractor.getAndSaveViewModel())
            .subscribe(
                view::updateView,
                { Timber.e(it) },
            ).manageSubscription()
    }

    /**
     * Saves the form when the view leaves its window, so edits that were never submitted are still
     * stored.
     */
    fun onDetachedFromWindow() {
        simpleSearchInteractor.saveSimpleSearch()
    }

    @Subscribe
    fun onPassengersChangedEvent(event: PassengersChangedEvent) {
        // The passengers are stored first, then loadAndSaveViewModel rebuilds the model that
        // updateView shows.
        commonSearchViewInteractor.savePassengers(event.passengers)
            .andThen(simpleSearchInteractor.loadAndSaveViewModel())
            .subscribe(
                view::updateView,
                { Timber.e(it) },
            )
            .manageSubscription()
    }

    @Subscribe
    fun onTripClassSelectedEvent(event: TripClassSelectedEvent) {
        // Same order as the passengers handler: store the trip class, then reload and redraw.
        commonSearchViewInteractor.saveTripClass(event.tripClass)
            .andThen(simpleSearchInteractor.loadAndSaveViewModel())
            .subscribe(
                view::updateView,
                { Timber.e(it) },
            )
            .manageSubscription()
    }

    @SuppressLint("SwitchIntDef")
    @Subscribe
    fun onCalendarPickerDateSelectedEvent(event: CalendarPickerDateSelectedEvent) {
        // Dates chosen for other request codes are ignored here.
        when (event.requestCode) {
            SIMPLE_SEARCH_REQUEST_CODE -> simpleSearchCalendarDateSelected(event)
        }
    }

    @Subscribe
    fun onAirportSelectedEvent(event: AirportSelectedEvent) {
        // Airports picked for other request codes are ignored here.
        when (event.requestCode) {
            SIMPLE_SEARCH_REQUEST_CODE -> saveSimpleSearchSelectedAirport(event)
        }
    }

    /** An empty view's suggested city becomes the destination. */
    @Subscribe
    fun onEmptyViewButtonClickedEvent(event: EmptyViewButtonClickedEvent) {
        // A null iata ends the handler with no change.
        val iata = event.iata ?: return
        simpleSearchInteractor.saveArrivalCity(iata)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { searchModel ->
                    preloadMinPricesData(searchModel)
                    view.updateView(searchModel)
                },
                { Timber.e(it) },
            ).manageSubscription()
    }

    @Subscribe
    fun onUpdateSearchParamsEvent(event: SearchParamsChangedEvent) {
        // Any change to search parameters reloads the whole form, preloading min prices again.
        loadSimpleSearchViewModel()
    }

    @Subscribe
    fun onCalendarPickerReturnRemovedEvent(event: CalendarPickerOneWayClickedEvent) {
        // Choosing one-way in the calendar takes the same path as the remove-return button.
        onRemoveReturnClicked()
    }

    /**
     * Used at attach and on SearchParamsChangedEvent: prices are preloaded before the view
     * redraws.
     */
    private fun loadSimpleSearchViewModel() {
        simpleSearchInteractor.loadViewModel()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewModel ->
                    preloadMinPricesData(viewModel)
                    view.updateView(viewModel)
                },
                { Timber.e(it) },
            ).manageSubscription()
    }

    /**
     * The return calendar gets both dates and starts from the return date; prices are shown only
     * when the interactor allows it for this model.
     */
    private fun openSimpleSearchReturnCalendarScreen(viewModel: SimpleSearchFormViewModel) {
        searchFormRouter.showSimpleSearchReturnCalendarScreen(
            departDate = viewModel.departDate,
            returnDate = viewModel.returnDate,
            initialDateForCardIssues = viewModel.returnDate,
            datesWithPrices = simpleSearchInteractor.getSelectedDates(viewModel),
            isReturnPartRequired = viewModel.returnEnabled,
            showPricesInCalendar = simpleSearchInteractor.showMinPricesInCalendar(viewModel),
            requestCode = SIMPLE_SEARCH_REQUEST_CODE,
        )
    }

    private fun simpleSearchCalendarDateSelected(event: CalendarPickerDateSelectedEvent) {
        // The calendar type tells the interactor which date the pick updates.
        simpleSearchInteractor.saveCalendarDate(event.date, event.calendarType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { searchModel ->
                    preloadMinPricesData(searchModel)
                    view.updateView(searchModel)
                },
                { Timber.e(it) },
            ).manageSubscription()
    }

    private fun saveSimpleSearchSelectedAirport(event: AirportSelectedEvent) {
        // airportPickerType tells the interactor whether the place is the origin or the
        // destination.
        simpleSearchInteractor.saveSelectedAirport(event.placeData, event.airportPickerType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { searchModel ->
                    preloadMinPricesData(searchModel)
                    view.updateView(searchModel)
                },
                { Timber.e(it) },
            ).manageSubscription()
    }

    /**
     * The departure calendar also gets the return date as initialDateForCardIssues, while the
     * depart date sets the selection.
     */
    private fun openSimpleSearchDepartureCalendarScreen(viewModel: SimpleSearchFormViewModel) {
        searchFormRouter.showSimpleSearchDepartureCalendarScreen(
            initialDateForCardIssues = viewModel.returnDate,
            departDate = viewModel.departDate,
            datesWithPrices = simpleSearchInteractor.getSelectedDates(viewModel),
            isReturnPartRequired = viewModel.returnEnabled,
            showPricesInCalendar = simpleSearchInteractor.showMinPricesInCalendar(viewModel),
            requestCode = SIMPLE_SEARCH_REQUEST_CODE,
        )
    }

    private fun startSimpleSearch(viewModel: SimpleSearchFormViewModel) {
        // Checks the model against search restrictions before a search is started.
        val validationResult = simpleSearchInteractor.validateSearchModelForRestrictions(viewModel)
        if (validationResult.isValid) {
            // The search is started with the SearchForm feature as its statistics source, and the
            // returned info opens the searching screen.
            val searchInfo = simpleSearchInteractor.startSearch(
                source = SearchSource(
                    feature = Feature.SearchForm,
                ),
            )
            searchFormRouter.showSearchingScreen(searchInfo)
        } else {
            // A failed check shows its error message, and there is no navigation.
            view.showErrorToast(validationResult.errorMessage)
        }
    }

    private fun preloadMinPricesData(searchModel: SimpleSearchFormViewModel) {
        // Cached prices are dropped first so that the calendars never show prices from the
        // previous route or dates.
        minPricesInteractor.clearMinPricesCache()

        // Results are ignored and only errors are logged, so there is no observeOn because nothing
        // touches the view.
        val departPricesDisposable = minPricesInteractor.preloadDepartPrices(searchModel)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { },
                { Timber.e(it) },
            )
        manageSubscription(departPricesDisposable)

        // Return prices are fetched only for round trips; for example, a one-way model starts just
        // the depart preload.
        if (searchModel.returnEnabled) {
            val returnPricesDisposable = minPricesInteractor.preloadReturnPrices(searchModel)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { },
                    { Timber.e(it) },
                )
            manageSubscription(returnPricesDisposable)
        }
    }

    companion object {
        /**
         * A string key shared by the airport and calendar pickers and by the event handlers that
         * filter their results.
         */
        private const val SIMPLE_SEARCH_REQUEST_CODE = "simple_search_request_code"
    }
}
