package cyvatix.common.places.service.autocomplete.entity

/** A place (city or airport) by its IATA [code]; the empty code marks no place. */
data class PlaceAutocompleteItem(
    val code: String,
    val name: String = "",
) : AutocompleteItem() {

    fun isEmpty(): Boolean = code.isEmpty()

    companion object {
        @JvmStatic
        fun emptyData() = PlaceAutocompleteItem("")
    }
}
