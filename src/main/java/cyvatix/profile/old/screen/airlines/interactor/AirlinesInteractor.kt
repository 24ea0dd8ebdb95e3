/*
 * Parses the airline list from an asset with Gson once. Each search then gets a filtered copy
 * sorted by name, computed on the io scheduler and delivered on the main thread.
 */
package cyvatix.profile.old.screen.airlines.interactor

import android.content.Context
import com.google.gson.Gson
import cyvatix.profile.old.screen.airlines.model.AirlineViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The airlines of the app's directory (assets/airlines.json) whose name or IATA code holds the text, by name. */
class AirlinesInteractor(private val context: Context) {

    /**
     * Lazy, so the first observe reads the file on an io thread and later calls reuse the list.
     */
    private val airlines by lazy {
        context.assets.open(AIRLINES_FILE).reader().use { Gson().fromJson(it, Array<AirlineViewModel>::class.java).toList() }
    }

    fun observe(searchText: String): Observable<List<AirlineViewModel>> =
        Observable.fromCallable {
            val text = searchText.trim()
            // Blank text matches every airline, since any string contains "". " ab " becomes "ab"
            // and matches the name "Abc Air" or the code "AB".
            airlines.filter { it.name.contains(text, ignoreCase = true) || it.iata.contains(text, ignoreCase = true) }
                .sortedBy { it.name }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    private companion object {
        const val AIRLINES_FILE = "airlines.json"
    }
}
