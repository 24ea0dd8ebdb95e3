/*
 * Custom layout for the simple search form that passes taps to a listener and redraws itself from
 * form models. Its presenter is built lazily from the global dependency holder and attached while
 * the view is in a window. Taps reach whichever listener setSimpleSearchViewListener last stored.
 */
package cyvatix.library.travelsdk.searchform.feature.searchform.simple.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.library.travelsdk.searchform.R
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.library.travelsdk.searchform.domain.simple.SimpleSearchFormViewModel
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.presenter.SimpleSearchFormMosbyPresenter

/**
 * Page 1 of the search form: from, to, the dates, passengers and class, and Search. Its presenter
 * is attached while the view is in a window.
 */
class SimpleSearchView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), SimpleSearchMvpView {

    val presenter: SimpleSearchFormMosbyPresenter by lazy {
        SearchFormGlobalDependencies.get().simpleSearchFormPresenter(this)
    }

    private var listener: SimpleSearchViewListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        onClick(R.id.originView) { it.onDepartureClicked() }
        onClick(R.id.destinationView) { it.onArrivalClicked() }
        onClick(R.id.switchDirectionsButton) { it.onSwitchDirectionsClicked() }
        onClick(R.id.departDateView) { it.onDirectDateClicked() }
        onClick(R.id.returnDateView) { it.onReturnDateClicked() }
        onClick(R.id.removeReturnButton) { it.onRemoveReturnClicked() }
        onClick(R.id.searchButton) { it.onSearchButtonClicked() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        // The presenter is told of the detach before it is detached, and only then does the view
        // itself detach.
        presenter.onDetachedFromWindow()
        presenter.detachView(false)
        super.onDetachedFromWindow()
    }

    override fun setSimpleSearchViewListener(presenter: SimpleSearchViewListener) {
        listener = presenter
    }

    override fun updateView(viewModel: SimpleSearchFormViewModel) {
        switchSimpleSearchDirections(viewModel.departurePlace, viewModel.arrivalPlace)
        text(R.id.departDateView).text = viewModel.departDate.orEmpty()
        // A stored return date shows only while return is enabled; otherwise the field is blank.
        text(R.id.returnDateView).text = viewModel.returnDate?.takeIf { viewModel.returnEnabled }.orEmpty()
        // removeReturnButton is fetched through text, so the layout must give it as a TextView.
        text(R.id.removeReturnButton).visibility = if (viewModel.returnEnabled) View.VISIBLE else View.GONE
        // Only class code C shows business; every other value shows economy.
        val tripClass = if (viewModel.tripClass == "C") R.string.search_form_business else R.string.search_form_economy
        text(R.id.passengersAndClassView).text = resources.getString(
            R.string.search_form_passengers_and_class_value,
            viewModel.passengers.passengersCount,
            resources.getString(tripClass),
        )
    }

    override fun switchSimpleSearchDirections(departurePlace: PlaceAutocompleteItem?, arrivalPlace: PlaceAutocompleteItem?) {
        // Each place reads as its name followed by its code in brackets, or blank when unset.
        text(R.id.originView).text = departurePlace?.let { "${it.name} (${it.code})" }.orEmpty()
        text(R.id.destinationView).text = arrivalPlace?.let { "${it.name} (${it.code})" }.orEmpty()
    }

    override fun showNoInternetToast() {
        Toast.makeText(context, ru.cyvatix.core.strings.R.string.search_toast_no_internet_connection, Toast.LENGTH_SHORT).show()
    }

    override fun showErrorToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun text(id: Int): TextView = findViewById(id)

    private fun onClick(id: Int, action: (SimpleSearchViewListener) -> Unit) {
        // The listener is looked up on each tap, so taps made while none is set do nothing, and a
        // listener set later gets every later tap.
        findViewById<View>(id).setOnClickListener { listener?.let(action) }
    }

    interface SimpleSearchViewListener {
        fun onDepartureClicked()
        fun onArrivalClicked()
        fun onSwitchDirectionsClicked()
        fun onDirectDateClicked()
        fun onReturnDateClicked()
        fun onSearchButtonClicked()
        fun onRemoveReturnClicked()
    }
}
