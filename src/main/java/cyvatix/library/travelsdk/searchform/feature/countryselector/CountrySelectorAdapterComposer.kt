/*
 * Turns two sources into the same CountryItem rows. Server prices keep their value and use the
 * destination code as the name when no name came; autocomplete places become rows with no price.
 */
package cyvatix.library.travelsdk.searchform.feature.countryselector

import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.library.travelsdk.searchform.feature.countryselector.model.CountryItem
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.`object`.Price

/** Makes the country selector's rows from server prices and from the country's known cities. */
class CountrySelectorAdapterComposer {

    fun composeCountryItems(prices: List<Price>): List<CountryItem> =
        prices.map { CountryItem(it.destination, it.destinationName ?: it.destination, it.value) }

    fun composeFromAutocompleteCountryItems(places: List<PlaceAutocompleteItem>): List<CountryItem> =
        places.map { CountryItem(it.code, it.name, null) }
}
