/*
 * Asks GetFilteredLegacyPlaceTypesUseCase for legacy place-type strings, passing airports, cities,
 * countries and national parks as the place types for destination search.
 */
package cyvatix.explore.feature.autocomplete.domain.usecase

import cyvatix.explore.feature.autocomplete.domain.entity.PlaceType

class GetDestinationLegacyPlaceTypesUseCase(
    private val getFilteredLegacyPlaceTypes: GetFilteredLegacyPlaceTypesUseCase
) {

    operator fun invoke(): Array<String> =
        getFilteredLegacyPlaceTypes(
            placeTypes = listOf(
                PlaceType.AIRPORT,
                PlaceType.CITY,
                PlaceType.COUNTRY,
                PlaceType.NATIONAL_PARK
            )
        )
}
