/*
 * Builds a titled, scrolling list of a country's cities in code. It loads the CountryModel through
 * the interactor on the io scheduler and shows either the cities or the empty view. The dialog is
 * registered on the event bus while its view exists, so the empty view's button reaches it.
 * onDestroyView unregisters it and disposes the load. A failed load is logged and drawn as an
 * empty model, which shows the empty view.
 */
package cyvatix.library.travelsdk.searchform.feature.countryselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.squareup.otto.Subscribe
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.library.travelsdk.searchform.R
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.library.travelsdk.searchform.events.AirportSelectedEvent
import cyvatix.library.travelsdk.searchform.events.EmptyViewButtonClickedEvent
import cyvatix.library.travelsdk.searchform.feature.countryselector.model.CountryItem
import cyvatix.library.travelsdk.searchform.feature.countryselector.model.CountryModel
import cyvatix.library.travelsdk.searchform.ui.EmptyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * A country picked as the destination: its cities, those with the server's min prices first. A
 * tapped city goes out as the destination in an [AirportSelectedEvent]; with no cities the
 * empty view's button closes the selector so that another country can be chosen.
 */
class CountrySelectorDialog : DialogFragment() {

    private val dependencies get() = SearchFormGlobalDependencies.get()
    /**
     * Created on first use and reused for the dialog's life.
     */
    private val interactor by lazy { dependencies.countrySelectorInteractor() }
    private var loading: Disposable? = null
    private lateinit var list: LinearLayout
    private lateinit var emptyView: EmptyView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        list = LinearLayout(context).apply { id = R.id.countrySelectorList; orientation = LinearLayout.VERTICAL }
        emptyView = EmptyView(context, null).apply {
            id = R.id.countrySelectorEmptyView
            // The empty view posts its button clicks on the same bus this dialog listens on.
            eventBus = dependencies.eventBus
            setType(COUNTRY_CITIES)
            visibility = View.GONE
        }
        // Registered before the load starts, and unregistered in onDestroyView, so it is
        // registered only while the view exists.
        dependencies.eventBus.register(this)
        // The country code comes from newInstance; without it the !! throws.
        loading = interactor.getCountryModel(requireArguments().getString(ARG_COUNTRY)!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render) { Timber.e(it); render(CountryModel(emptyList(), -1)) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = requireArguments().getString(ARG_NAME); textSize = 18f; setPadding(32, 24, 32, 24) })
            addView(emptyView)
            addView(ScrollView(context).apply { addView(list) })
        }
    }

    override fun onDestroyView() {
        dependencies.eventBus.unregister(this)
        loading?.dispose()
        super.onDestroyView()
    }

    @Subscribe
    fun onEmptyViewButtonClickedEvent(event: EmptyViewButtonClickedEvent) {
        // The handler reads nothing from the event and closes only while its own empty view is
        // showing, that is, when the load gave no cities.
        if (emptyView.visibility == View.VISIBLE) dismiss()
    }

    private fun render(model: CountryModel) {
        // The list is cleared and rebuilt on each render.
        emptyView.visibility = if (model.items.isEmpty()) View.VISIBLE else View.GONE
        list.removeAllViews()
        model.items.forEach { item ->
            list.addView(TextView(requireContext()).apply {
                setPadding(32, 24, 32, 24)
                textSize = 16f
                // Cities with a price show it through the price string; cities with a null price
                // show the name alone.
                text = item.price?.let { getString(R.string.country_selector_city_price, item.name, it) } ?: item.name
                setOnClickListener { pick(item) }
            })
        }
    }

    private fun pick(city: CountryItem) {
        // The place is built from the city's IATA code and name plus the country code from the
        // arguments, and is posted as the destination under the caller's request code.
        val place = PlaceAutocompleteItem(city.iata, city.name, city.iata, requireArguments().getString(ARG_COUNTRY)!!)
        dependencies.eventBus.post(AirportSelectedEvent(requireArguments().getString(ARG_REQUEST_CODE)!!, place, AirportSelectedEvent.DESTINATION))
        dismiss()
    }

    companion object {
        const val TAG = "CountrySelectorDialog"
        private const val COUNTRY_CITIES = 5
        private const val ARG_REQUEST_CODE = "request_code"
        private const val ARG_COUNTRY = "country"
        private const val ARG_NAME = "name"

        fun newInstance(requestCode: String, country: PlaceAutocompleteItem) = CountrySelectorDialog().apply {
            // Only the country's code and name are kept: the code for loading and picking, the
            // name for the title.
            arguments = bundleOf(ARG_REQUEST_CODE to requestCode, ARG_COUNTRY to country.code, ARG_NAME to country.name)
        }
    }
}
