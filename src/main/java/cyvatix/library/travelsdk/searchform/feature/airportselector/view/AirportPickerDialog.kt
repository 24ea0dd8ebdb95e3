/*
 * Builds a dialog in code: a text field above a scrolling column of text rows. Empty text shows
 * the start list. For the origin that is history with nearby places; for the destination it is the
 * explore services followed by history and routes. Any other text queries the interactor, and
 * `composeCities` groups the found cities with their airports. Every list goes through `show`,
 * which disposes the previous subscription so only the latest one renders. Picking a place saves
 * it to history, posts an `AirportSelectedEvent` and dismisses the dialog. A country opens the
 * country selector instead. The arguments set by `newInstance` are required.
 */
package cyvatix.library.travelsdk.searchform.feature.airportselector.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import cyvatix.common.places.service.autocomplete.entity.AutocompleteItem
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteAirport
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteCity
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteCountry
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteDirectionType
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteInnerAirport
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteNationalPark
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompletePlace
import cyvatix.explore.feature.autocomplete.domain.usecase.ComposeAutocompleteResultsUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.toAutocompletePlace
import cyvatix.explore.feature.autocomplete.mvi.model.AutocompleteContentState
import cyvatix.explore.feature.autocomplete.mvi.model.AutocompleteEffect
import cyvatix.explore.feature.autocomplete.mvi.model.AutocompletePoint
import cyvatix.explore.feature.autocomplete.mvi.model.AutocompleteState
import cyvatix.explore.feature.autocomplete.mvi.model.Intent
import cyvatix.library.travelsdk.searchform.R
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.library.travelsdk.searchform.events.AirportSelectedEvent
import cyvatix.library.travelsdk.searchform.feature.countryselector.CountrySelectorDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxSingle
import timber.log.Timber

/**
 * The airport picker: a search field over a list that starts with the history (and nearby or
 * favourite places) and then shows the places that match the text. A picked place goes into the
 * history and out as an [AirportSelectedEvent].
 */
class AirportPickerDialog : DialogFragment() {

    /**
     * This is resolved from the singleton on each use, so `SearchFormGlobalDependencies.init` must
     * have run.
     */
    private val dependencies get() = SearchFormGlobalDependencies.get()
    /**
     * `lazy` gives one interactor per dialog instance, made on first use.
     */
    private val interactor by lazy { dependencies.selectAirportInteractor() }
    /**
     * This is read on every use, and `requireArguments` throws if the dialog was made without
     * arguments.
     */
    private val pickerType get() = requireArguments().getInt(ARG_TYPE)
    /**
     * This holds the subscription for the list currently loading or shown. `show` replaces it, and
     * `onDestroyView` disposes it.
     */
    private var loading: Disposable? = null
    private lateinit var list: LinearLayout
    private var progress: ProgressDialogWindow? = null
    private val composeAutocompleteResults = ComposeAutocompleteResultsUseCase()
    /** The airports listed under their city, indented (by identity: the server's items may hold nulls). */
    @Volatile
    private var nestedAirports: List<AutocompleteItem> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val field = EditText(context).apply {
            id = R.id.airportSearchField
            setHint(R.string.search_form_airport_search_hint)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                // This runs on every edit. Each call disposes the previous query inside `show`, so
                // a slow earlier answer cannot overwrite a newer one. `concatMapSingle` composes
                // each emitted list in arrival order.
                override fun afterTextChanged(s: Editable) = show(
                    if (s.isEmpty()) startItems()
                    else interactor.loadPlaces(s.toString(), placeTypes(), false).concatMapSingle { rxSingle { composeCities(it) } }
                )
            })
        }
        // The first list is loaded under a progress window.
        show(startItems(), withProgress = true)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(field)
            addView(ScrollView(context).apply { addView(list) })
        }
    }

    /**
     * Disposing here stops `render` from writing into a list whose view is gone. Hiding the
     * progress window keeps it from outliving the picker.
     */
    override fun onDestroyView() {
        loading?.dispose()
        hideProgress()
        super.onDestroyView()
    }

    private fun startItems(): Observable<List<AutocompleteItem>> =
        if (pickerType == AirportSelectedEvent.ORIGIN) {
            interactor.loadHistoryWithGeolocationItems(PLACE_TYPES, false)
        } else {
            // `combineLatest` emits nothing until both sources have emitted. After that, each new
            // value from either one re-emits the pair, with the services first.
            Observable.combineLatest(
                autocompleteServices(),
                interactor.loadHistoryWithRoutesByInterestItems(PLACE_TYPES, false, requireArguments().getBoolean(ARG_SKIP_ANYWHERE)),
            ) { services, items -> services + items }
        }

    /** The explore autocomplete's services (multi-city, anywhere, …) that head the destination's start list. */
    private fun autocompleteServices(): Observable<List<AutocompleteItem>> = rxSingle<List<AutocompleteItem>> {
        // The state holds a single destination point, and the intent carries an empty query.
        val state = AutocompleteState(listOf(AutocompletePoint(AutocompleteDirectionType.DESTINATION)))
        // Only the first effect from the actor's flow is used.
        val effect = dependencies.defaultContentActor().handleIntent(state, Intent.UpdateContent("")).first()
        // Any other effect or content kind throws `ClassCastException`. The error travels through
        // `combineLatest` to the logging in `show`, and the list keeps what it had.
        val content = (effect as AutocompleteEffect.UpdateContent).content as AutocompleteContentState.Default
        // Each service name is lowercased into a row kind, and a null services list gives no rows.
        content.services?.list.orEmpty().map { AutocompleteItem.ServiceItem(it.name.lowercase()) }
    }.toObservable()

    /**
     * The places found, each city followed by the airports of it that were found (the explore
     * autocomplete's merge), in each run of places between the list's other rows.
     */
    private suspend fun composeCities(items: List<AutocompleteItem>): List<AutocompleteItem> {
        // `composed` is the output list and `nested` collects the airports to indent. `run`
        // gathers consecutive place rows until a non-place row ends it.
        val composed = mutableListOf<AutocompleteItem>()
        val nested = mutableListOf<AutocompleteItem>()
        var run = mutableListOf<AutocompleteItem>()
        suspend fun composeRun() {
            // Run items are keyed by kind and code. With duplicate keys, `associateBy` keeps the
            // last one. `getValue` throws `NoSuchElementException` if the merge returns a place
            // whose key is not among the run's items.
            val itemOf = run.associateBy { it.autocompletePlace().key() }
            composeAutocompleteResults(run.map { it.autocompletePlace() }).forEach { place ->
                composed += itemOf.getValue(place.key())
                (place as? AutocompleteCity)?.airports?.forEach { airport ->
                    itemOf.getValue(airport.key()).also { composed += it; nested += it }
                }
            }
            // A new list starts the next run, so the map built above is not affected.
            run = mutableListOf()
        }
        // Example: [city X, airport X1, service S, city Y]. The run [X, X1] is merged first; if X
        // comes back with X1 among its airports, composed is [X, X1] and nested is [X1]. Then S is
        // appended as it stands, and the final run [Y] follows.
        items.forEach { item -> if (item.place() != null) run += item else { composeRun(); composed += item } }
        composeRun()
        // This is written on the coroutine's thread, off the main thread, and read by `render` on
        // the main thread, hence `@Volatile`.
        nestedAirports = nested
        return composed
    }

    /**
     * The `!!` holds because `composeCities` only calls this on items for which `place()` is not
     * null.
     */
    private fun AutocompleteItem.autocompletePlace() = place()!!.toAutocompletePlace(AutocompletePlace.Source.SEARCH)

    /**
     * Keys combine kind and code, so a city and an airport with the same code stay apart. Inner
     * airports share the `airport:` prefix and so match plain airports with the same code.
     */
    private fun AutocompletePlace.key(): String = when (this) {
        is AutocompleteCity -> "city:${city.code.code}"
        is AutocompleteAirport -> "airport:${airport.code.code}"
        is AutocompleteInnerAirport -> "airport:${airport.code.code}"
        is AutocompleteCountry -> "country:$code"
        is AutocompleteNationalPark -> "park:$code"
    }

    /** With [withProgress] a progress window stays over the picker until the first list or error. */
    private fun show(items: Observable<List<AutocompleteItem>>, withProgress: Boolean = false) {
        // Dropping the previous load keeps its results from rendering after the new request.
        loading?.dispose()
        if (withProgress) {
            val message = getString(R.string.search_form_loading)
            progress = ProgressDialogWindow().apply { arguments = bundleOf("arg_message" to message) }
                .also { it.show(parentFragmentManager, PROGRESS_TAG) }
        }
        // Loading runs on the io scheduler and rendering on the main thread. `doOnEach` hides the
        // progress on the first value, error or completion; later calls do nothing because
        // `progress` is by then null. Errors are only logged.
        loading = items.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEach { hideProgress() }
            .subscribe(::render, Timber::e)
    }

    /**
     * `dismissAllowingStateLoss` avoids an exception when this runs after the host's state is
     * saved, such as during `onDestroyView`.
     */
    private fun hideProgress() {
        progress?.dismissAllowingStateLoss()
        progress = null
    }

    /**
     * The whole column is rebuilt on each list.
     */
    private fun render(items: List<AutocompleteItem>) {
        list.removeAllViews()
        items.forEach { item ->
            val place = item.place()
            list.addView(TextView(requireContext()).apply {
                // These paddings are in pixels, not dp.
                setPadding(32, 24, 32, 24)
                textSize = 16f
                // Airports are matched by identity against `nestedAirports` and get four leading
                // spaces. Place rows show "name (code)", and other rows show their label.
                text = place?.let { "${if (nestedAirports.any { it === item }) "    " else ""}${it.name} (${it.code})" } ?: item.label()
                // Only place rows are clickable.
                if (place != null) setOnClickListener { pick(place) }
            })
        }
    }

    /**
     * The destination takes the explore search's destination types, a country too, whose cities
     * the country selector then offers.
     */
    private fun placeTypes() = if (pickerType == AirportSelectedEvent.DESTINATION) dependencies.destinationPlaceTypes() else PLACE_TYPES

    private fun pick(place: PlaceAutocompleteItem) {
        // The request code argument must be present, or `!!` throws.
        val requestCode = requireArguments().getString(ARG_REQUEST_CODE)!!
        // A country hands off to the country selector with the same request code. From here it is
        // neither saved to history nor posted as an event.
        if (place.type == TYPE_COUNTRY) {
            CountrySelectorDialog.newInstance(requestCode, place).show(parentFragmentManager, CountrySelectorDialog.TAG)
            dismiss()
            return
        }
        // The save is not kept for disposal, so it keeps running after the dialog is dismissed.
        // Its errors are only logged.
        interactor.saveCityToHistoryWithCache(place, false)
            .subscribeOn(Schedulers.io())
            .subscribe({}, Timber::e)
        // The event is posted without waiting for the history save to finish.
        dependencies.eventBus.post(AirportSelectedEvent(requestCode, place, pickerType))
        dismiss()
    }

    /**
     * Rows of other kinds have no place, so they render their label and cannot be picked.
     */
    private fun AutocompleteItem.place(): PlaceAutocompleteItem? = when (this) {
        is AutocompleteItem.AirportItem -> airport
        is AutocompleteItem.CityItem -> city
        is AutocompleteItem.ClosestPlaceItem -> airport
        is PlaceAutocompleteItem -> this
        else -> null
    }

    /**
     * Anything else renders as an empty row.
     */
    private fun AutocompleteItem.label(): String = when (this) {
        is AutocompleteItem.FavouritePlaceItem -> iata
        is AutocompleteItem.AnywhereItem -> "✈ ${place.name}".trim()
        is AutocompleteItem.ServiceItem -> kind.replace('_', ' ')
        else -> ""
    }

    companion object {
        const val TAG = "AirportPickerDialog"
        const val PROGRESS_TAG = "AirportPickerProgress"
        private const val ARG_REQUEST_CODE = "request_code"
        private const val ARG_TYPE = "type"
        private const val ARG_SKIP_ANYWHERE = "skip_anywhere"
        /**
         * These types are used for the start lists and for the origin search, while the
         * destination search uses the explore search's types.
         */
        private val PLACE_TYPES = arrayOf(PlaceAutocompleteItem.TYPE_CITY, PlaceAutocompleteItem.TYPE_AIRPORT)
        private const val TYPE_COUNTRY = "country"

        /**
         * `skipAnywhereItem` is read only for the destination's start list, where it is passed to
         * the history-with-routes load.
         */
        fun newInstance(requestCode: String, type: Int, skipAnywhereItem: Boolean) = AirportPickerDialog().apply {
            arguments = bundleOf(ARG_REQUEST_CODE to requestCode, ARG_TYPE to type, ARG_SKIP_ANYWHERE to skipAnywhereItem)
        }
    }
}
