/*
 * Keeps the simple search form's model in memory and writes it to storage after each change. Every
 * change goes through update, which applies a copy, saves it and returns the new model inside a
 * Single, so nothing changes until that Single is subscribed. It also checks a model before a
 * search, picks the dates to mark in a calendar, and starts the search from the stored parameters.
 */
package cyvatix.library.travelsdk.searchform.feature.searchform.simple.interactor

import android.content.res.Resources
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.common.places.service.repository.PlacesRepository
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.usecase.StartSearchUseCase
import cyvatix.library.travelsdk.searchform.R
import cyvatix.library.travelsdk.searchform.data.SearchParamsStorage
import cyvatix.library.travelsdk.searchform.domain.params.toV2
import cyvatix.library.travelsdk.searchform.domain.simple.SimpleSearchFormViewModel
import cyvatix.library.travelsdk.searchform.events.AirportSelectedEvent
import cyvatix.library.travelsdk.searchform.feature.calendar.events.CalendarPickerDateSelectedEvent
import io.reactivex.Completable
import io.reactivex.Single
import cyvatix.flights.search.statistics.source.SearchSource as StatisticsSearchSource

/**
 * The simple form's state: held here while the form is open and saved to [storage] on each change.
 */
class SimpleSearchFormInteractor(
    private val storage: SearchParamsStorage,
    private val startSearchUseCase: StartSearchUseCase,
    private val resources: Resources,
    private val placesRepository: PlacesRepository,
) {
    private val source = StatisticsSearchSource.SearchForm.searchParamsSource

    /**
     * Volatile so a model written by a Single on one thread is seen by reads on another; it starts
     * as the stored form.
     */
    @Volatile
    private var model: SimpleSearchFormViewModel = storage.loadSimpleSearch(source)

    fun saveSimpleSearch() = storage.saveSimpleSearch(source, model)

    fun loadViewModel(): Single<SimpleSearchFormViewModel> =
        Single.fromCallable { storage.loadSimpleSearch(source).also { model = it } }

    /** Takes in the passengers and class saved for all forms. */
    fun loadAndSaveViewModel(): Single<SimpleSearchFormViewModel> = update {
        it.copy(passengers = storage.loadPassengers(), tripClass = storage.loadTripClass())
    }

    /**
     * No change: only writes the current model to storage and returns it.
     */
    fun getAndSaveViewModel(): Single<SimpleSearchFormViewModel> = update { it }

    fun switchDirections(): Single<SimpleSearchFormViewModel> =
        update { it.copy(departurePlace = it.arrivalPlace, arrivalPlace = it.departurePlace) }

    fun disableReturnDate(): Completable = update { it.copy(returnEnabled = false) }.ignoreElement()

    /** A depart date after the return date moves the return date to it. */
    fun saveCalendarDate(date: String, calendarType: Int): Single<SimpleSearchFormViewModel> = update {
        if (calendarType == CalendarPickerDateSelectedEvent.RETURN) {
            it.copy(returnDate = date, returnEnabled = true)
        } else {
            // A return date earlier than the new depart date is raised to it, compared as strings,
            // which matches date order only for fixed-width year-first strings; a missing return
            // date stays null.
            it.copy(departDate = date, returnDate = it.returnDate?.let { back -> maxOf(back, date) })
        }
    }

    fun saveSelectedAirport(place: PlaceAutocompleteItem, airportPickerType: Int): Single<SimpleSearchFormViewModel> =
        update {
            // Any picker type other than origin sets the arrival place.
            if (airportPickerType == AirportSelectedEvent.ORIGIN) it.copy(departurePlace = place) else it.copy(arrivalPlace = place)
        }

    /** The city [iata] becomes where the form flies to. */
    fun saveArrivalCity(iata: String): Single<SimpleSearchFormViewModel> =
        placesRepository.getPlaceByCityIataInSearchable(iata).flatMap { saveSelectedAirport(it, AirportSelectedEvent.DESTINATION) }

    fun getSelectedDates(model: SimpleSearchFormViewModel): List<String> =
        listOfNotNull(model.departDate, model.returnDate?.takeIf { model.returnEnabled })

    fun showMinPricesInCalendar(model: SimpleSearchFormViewModel): Boolean =
        model.departurePlace != null && model.arrivalPlace != null

    fun validateSearchModelForRestrictions(model: SimpleSearchFormViewModel): ValidationResult {
        // The checks run top to bottom and the first failure wins, so a form missing both places
        // reports only the missing origin.
        val error = when {
            model.departurePlace == null -> R.string.search_form_error_no_origin
            model.arrivalPlace == null -> R.string.search_form_error_no_destination
            // Places in the same city count as the same even when their own codes differ, since
            // only city codes are compared.
            model.departurePlace.cityCode == model.arrivalPlace.cityCode -> R.string.search_form_error_same_places
            model.departDate == null -> R.string.search_form_error_no_depart_date
            model.returnEnabled && model.returnDate == null -> R.string.search_form_error_no_return_date
            else -> return ValidationResult(true, "")
        }
        return ValidationResult(false, resources.getString(error))
    }

    /** Starts the search of the saved form, puts it first in the history and gives its sign. */
    fun startSearch(source: SearchSource): String =
        startSearchUseCase(storage.getSimpleSearchParams(this.source).toV2(), source)
            .also { storage.addToHistory(model) }

    private fun update(change: (SimpleSearchFormViewModel) -> SimpleSearchFormViewModel): Single<SimpleSearchFormViewModel> =
        Single.fromCallable {
            model = change(model)
            // startSearch reads the stored parameters, not the in-memory model, so saving on every
            // change keeps the two in step.
            saveSimpleSearch()
            model
        }

    class ValidationResult(val isValid: Boolean, val errorMessage: String)
}
