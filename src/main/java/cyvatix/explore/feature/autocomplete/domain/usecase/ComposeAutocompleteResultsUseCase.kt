/*
 * Folds each airport in a flat autocomplete list into its city when that city is also in the list,
 * and leaves other places in their input order. invoke works on the default dispatcher in two
 * passes. The first pass collects the cities and groups the airports by city code. The second pass
 * builds the output. Cities go through tryAddCity, which skips a city already added and otherwise
 * uses composeCity to nest the grouped airports. A city lands where its first city or airport
 * entry was.
 */
package cyvatix.explore.feature.autocomplete.domain.usecase

import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteAirport
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteCity
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteCountry
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteInnerAirport
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteNationalPark
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompletePlace
import cyvatix.shared.places.LocationIata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ComposeAutocompleteResultsUseCase {

    suspend operator fun invoke(
        places: List<AutocompletePlace>
    ): List<AutocompletePlace> = withContext(Dispatchers.Default) {
        // The first pass fills these two collections so the second pass can see all airports of a
        // city, even those listed after the city.
        val cities: MutableSet<AutocompleteCity> = HashSet()
        val airportsByCityIata: MutableMap<LocationIata, MutableList<AutocompleteAirport>> = HashMap()

        for (place in places) {
            if (place is AutocompleteCity) {
                cities.add(place)
            } else if (place is AutocompleteAirport) {
                // Airports are keyed by their city's code, the same key tryAddCity later uses to
                // fetch them.
                val cityIata = place.airport.city.code
                airportsByCityIata
                    .getOrPut(cityIata) { mutableListOf() }
                    .add(place)
            }
        }

        return@withContext buildList {
            for (place in places) {
                when (place) {
                    is AutocompleteAirport -> {
                        // An airport whose city code matches no listed city falls through and is
                        // added as a standalone entry.
                        val city = cities.find { it.city.code == place.airport.city.code }
                        if (city != null) {
                            tryAddCity(this, city, airportsByCityIata)
                        } else {
                            add(place)
                        }
                    }

                    is AutocompleteCity -> {
                        tryAddCity(this, place, airportsByCityIata)
                    }

                    is AutocompleteCountry,
                    is AutocompleteNationalPark -> {
                        add(place)
                    }

                    // Inner airports are not listed on their own
                    is AutocompleteInnerAirport -> Unit
                }
            }
        }
    }

    fun tryAddCity(
        places: MutableList<AutocompletePlace>,
        autocompleteCity: AutocompleteCity,
        autocompleteAirports: Map<LocationIata, List<AutocompleteAirport>>
    ) {
        // The check looks at the output built so far, so for input [airport A of city C, city C]
        // the output is just [C with A nested].
        val hasCity = places.any { it is AutocompleteCity && it.city == autocompleteCity.city }

        if (!hasCity) {
            // A city with no listed airports gets an empty airport list.
            val airportsForCity = autocompleteAirports[autocompleteCity.city.code]
                .orEmpty()
            places.add(composeCity(autocompleteCity, airportsForCity))
        }
    }

    fun composeCity(
        city: AutocompleteCity,
        nestedAirports: List<AutocompleteAirport>
    ): AutocompleteCity {
        // Inner airports take the city's source, not the source of the airport entry they came
        // from.
        val airports = nestedAirports.map { autocompleteAirport ->
            return@map AutocompleteInnerAirport(
                source = city.source,
                airport = autocompleteAirport.airport
            )
        }
        return city.copy(airports = airports)
    }
}
