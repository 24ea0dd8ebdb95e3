package cyvatix.library.travelsdk.searchform.data

import android.content.SharedPreferences
import com.google.gson.Gson
import io.reactivex.Observable
import cyvatix.library.travelsdk.searchform.domain.params.Passengers
import cyvatix.library.travelsdk.searchform.domain.params.SearchParams
import cyvatix.library.travelsdk.searchform.domain.params.Segment
import cyvatix.library.travelsdk.searchform.domain.simple.SimpleSearchFormViewModel

/**
 * Keeps the search form's state in preferences: the simple form (places, dates), the passengers,
 * the trip class and the number of open-jaw segments. Each search source keeps its own form.
 */
class SearchParamsStorage(
    private val preferences: SharedPreferences,
    private val gson: Gson = Gson(),
) {

    fun loadPassengers(): Passengers =
        preferences.getString(PASSENGERS, null)?.let { gson.fromJson(it, Passengers::class.java) } ?: Passengers()

    fun savePassengers(passengers: Passengers) {
        preferences.edit().putString(PASSENGERS, gson.toJson(passengers)).commit()
    }

    fun loadTripClass(): String = preferences.getString(TRIP_CLASS, null) ?: "Y"

    fun saveTripClass(tripClass: String) {
        preferences.edit().putString(TRIP_CLASS, tripClass).commit()
    }

    fun getOpenJawSegmentsCount(): Int = preferences.getInt(OPEN_JAW_SEGMENTS, DEFAULT_OPEN_JAW_SEGMENTS)

    /** The simple form of [source], with the passengers and class saved for all forms. */
    fun loadSimpleSearch(source: String): SimpleSearchFormViewModel =
        (preferences.getString(SIMPLE_SEARCH + source, null)
            ?.let { gson.fromJson(it, SimpleSearchFormViewModel::class.java) } ?: SimpleSearchFormViewModel())
            .copy(passengers = loadPassengers(), tripClass = loadTripClass())

    fun saveSimpleSearch(source: String, model: SimpleSearchFormViewModel) {
        preferences.edit().putString(SIMPLE_SEARCH + source, gson.toJson(model)).commit()
    }

    /**
     * The search of [source]'s simple form: outbound, then the way back while a return is on.
     * Places or dates not chosen yet are empty strings.
     */
    fun getSimpleSearchParams(source: String): SearchParams = loadSimpleSearch(source).toSearchParams()

    /**
     * The app keeps no open-jaw segments of its own ([openJaw] true has none to give), so this is
     * the simple form's search.
     */
    fun getSearchParams(source: String, openJaw: Boolean): SearchParams = getSimpleSearchParams(source)

    private fun SimpleSearchFormViewModel.toSearchParams(): SearchParams {
        val origin = departurePlace?.code.orEmpty()
        val destination = arrivalPlace?.code.orEmpty()
        val segments = mutableListOf(Segment(origin, destination, departDate.orEmpty()))
        if (returnEnabled) segments += Segment(destination, origin, returnDate.orEmpty())
        return SearchParams(segments, passengers, tripClass)
    }

    /** The searches started from the forms, newest first, each once. */
    fun loadHistory(): List<SimpleSearchFormViewModel> =
        preferences.getString(HISTORY, null)?.let { gson.fromJson(it, Array<SimpleSearchFormViewModel>::class.java).toList() }.orEmpty()

    fun addToHistory(search: SimpleSearchFormViewModel) = saveHistory(listOf(search) + (loadHistory() - search))

    /** False when [search] is not in the history. */
    fun removeFromHistory(search: SimpleSearchFormViewModel): Boolean =
        loadHistory().let { history -> (search in history).also { if (it) saveHistory(history - search) } }

    /** The history now and after each change. */
    fun observeHistory(): Observable<List<SimpleSearchFormViewModel>> = Observable.create { emitter ->
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> if (key == HISTORY) emitter.onNext(loadHistory()) }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        emitter.setCancellable { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        emitter.onNext(loadHistory())
    }

    private fun saveHistory(history: List<SimpleSearchFormViewModel>) {
        preferences.edit().putString(HISTORY, gson.toJson(history)).commit()
    }

    private companion object {
        const val HISTORY = "search_form_history"
        const val PASSENGERS = "search_form_passengers"
        const val TRIP_CLASS = "search_form_trip_class"
        const val OPEN_JAW_SEGMENTS = "search_form_open_jaw_segments"
        const val SIMPLE_SEARCH = "search_form_simple_"
        const val DEFAULT_OPEN_JAW_SEGMENTS = 2
    }
}
