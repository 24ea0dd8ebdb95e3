/*
 * Calls the simple form's presenter makes on its view: hand it a click listener, redraw it from a
 * form model, relabel both places, and show toasts.
 */
package cyvatix.library.travelsdk.searchform.feature.searchform.simple.view

import com.hannesdorfmann.mosby3.mvp.MvpView
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.library.travelsdk.searchform.domain.simple.SimpleSearchFormViewModel

interface SimpleSearchMvpView : MvpView {
    fun setSimpleSearchViewListener(presenter: SimpleSearchView.SimpleSearchViewListener)
    fun updateView(viewModel: SimpleSearchFormViewModel)
    fun switchSimpleSearchDirections(departurePlace: PlaceAutocompleteItem?, arrivalPlace: PlaceAutocompleteItem?)
    fun showNoInternetToast()
    fun showErrorToast(message: String)
}
