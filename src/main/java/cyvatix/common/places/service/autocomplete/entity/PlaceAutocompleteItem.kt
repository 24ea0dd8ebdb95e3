package cyvatix.common.places.service.autocomplete.entity

import cyvatix.common.places.service.entity.Cases

/**
 * A city or an airport as the place pickers list it: its IATA [code], [name], the code of its
 * city and its country, and [type] "city" or "airport". An empty code marks no place.
 * [cityName] and [countryName] are the names of its city and country, where known; [cases] the
 * name's grammatical forms, where the server gives them.
 */
data class PlaceAutocompleteItem(
    val code: String,
    val name: String = "",
    val cityCode: String = code,
    val countryCode: String = "",
    val type: String = TYPE_CITY,
    val cityName: String = name,
    val countryName: String = "",
    val cases: Cases? = null,
) : AutocompleteItem() {

    fun isEmpty(): Boolean = code.isEmpty()

    companion object {
        const val TYPE_CITY = "city"
        const val TYPE_AIRPORT = "airport"

        @JvmStatic
        fun emptyData(): PlaceAutocompleteItem = PlaceAutocompleteItem(code = "")
    }
}
