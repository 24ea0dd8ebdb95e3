package cyvatix.explore.feature.autocomplete.domain.entity

import cyvatix.shared.places.LocationIata

/** A place that the autocomplete offers, and where it came from. */
sealed class AutocompletePlace {
    abstract val source: Source

    /** The place itself: a place is the same whichever list (source) it came from. */
    protected abstract val place: Any

    final override fun equals(other: Any?): Boolean =
        other is AutocompletePlace && other::class == this::class && other.place == place

    final override fun hashCode(): Int = place.hashCode()

    enum class Source { SEARCH, HISTORY, FAVOURITE }

    data class City(val code: LocationIata, val name: String, val countryCode: String)

    data class Airport(val code: LocationIata, val name: String, val city: City)
}

/** A city, with the airports of it that were found too. */
data class AutocompleteCity(
    override val source: Source,
    val city: City,
    val airports: List<AutocompleteInnerAirport> = emptyList(),
) : AutocompletePlace() {
    override val place get() = city
}

data class AutocompleteAirport(override val source: Source, val airport: Airport) : AutocompletePlace() {
    override val place get() = airport
}

/** An airport listed under its city. */
data class AutocompleteInnerAirport(override val source: Source, val airport: Airport) : AutocompletePlace() {
    override val place get() = airport
}

data class AutocompleteCountry(override val source: Source, val code: String, val name: String) : AutocompletePlace() {
    override val place get() = code
}

data class AutocompleteNationalPark(override val source: Source, val code: String, val name: String) : AutocompletePlace() {
    override val place get() = code
}
