package cyvatix.explore.feature.autocomplete.domain.usecase

import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.common.places.service.params.PlaceParams
import cyvatix.common.places.service.repository.PlacesRepository
import cyvatix.explore.feature.autocomplete.data.repository.HistorySearchRepository
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteAirport
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteCity
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteCountry
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteDirectionType
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteNationalPark
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompletePlace
import cyvatix.explore.feature.autocomplete.domain.entity.PlaceType
import cyvatix.shared.places.LocationIata
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull

/** A place of the places server as an autocomplete place from [source]. */
internal fun PlaceAutocompleteItem.toAutocompletePlace(source: AutocompletePlace.Source): AutocompletePlace {
    val city = AutocompletePlace.City(LocationIata(cityCode), if (type == PlaceAutocompleteItem.TYPE_CITY) name else cityCode, countryCode)
    return when (type) {
        PlaceAutocompleteItem.TYPE_AIRPORT -> AutocompleteAirport(source, AutocompletePlace.Airport(LocationIata(code), name, city))
        PlaceType.COUNTRY.legacyName -> AutocompleteCountry(source, code, name)
        PlaceType.NATIONAL_PARK.legacyName -> AutocompleteNationalPark(source, code, name)
        else -> AutocompleteCity(source, city)
    }
}

/** The favourite place with the code [iata], as the places server knows it; null if it knows none. */
class GetFavouritePlaceUseCase(private val placesRepository: PlacesRepository) {
    suspend operator fun invoke(iata: String): AutocompletePlace? =
        placesRepository.getPlace(PlaceParams(iata, true, PlaceType.values().map { it.legacyName }.toTypedArray()))
            .awaitSingleOrNull()
            ?.toAutocompletePlace(AutocompletePlace.Source.FAVOURITE)
}

/** The places last picked, newest first; the origin takes cities and airports only. */
class GetLastPickedPlacesUseCase(private val historySearchRepository: HistorySearchRepository) {
    suspend operator fun invoke(type: AutocompleteDirectionType): List<AutocompletePlace> {
        val types = if (type == AutocompleteDirectionType.ORIGIN) listOf(PlaceType.CITY, PlaceType.AIRPORT) else PlaceType.values().toList()
        return historySearchRepository.observeAirportPickerHistory(types.map { it.legacyName }.toTypedArray(), true).await()
            .map { it.toAutocompletePlace(AutocompletePlace.Source.HISTORY) }
    }
}

/** The legacy names of the place types that this app searches; the SDK app knows no national parks. */
class GetFilteredLegacyPlaceTypesUseCase(private val appBuildInfo: AppBuildInfo) {
    operator fun invoke(placeTypes: List<PlaceType>): Array<String> = placeTypes
        .filter { it != PlaceType.NATIONAL_PARK || appBuildInfo.appType != BuildInfo.AppType.SDK }
        .map { it.legacyName }
        .toTypedArray()
}

/** Favourite places are offered in every app. */
class IsFavouritePlacesFeatureEnabledUseCase {
    operator fun invoke(): Boolean = true
}

/** The search services (multi-city, anywhere, …) are the app's own; the SDK app offers none. */
class AreServicesEnabledUseCase(private val appBuildInfo: AppBuildInfo) {
    operator fun invoke(): Boolean = appBuildInfo.appType != BuildInfo.AppType.SDK
}

/** Weekend trips are a feature of the full app. */
class IsWeekendsAvailableUseCase(private val appBuildInfo: AppBuildInfo) {
    operator fun invoke(): Boolean = appBuildInfo.appType == BuildInfo.AppType.CYVATIX
}

/** Hot tickets are a feature of the full app. */
class IsHotTicketsAvailableUseCase(private val appBuildInfo: AppBuildInfo) {
    operator fun invoke(): Boolean = appBuildInfo.appType == BuildInfo.AppType.CYVATIX
}
