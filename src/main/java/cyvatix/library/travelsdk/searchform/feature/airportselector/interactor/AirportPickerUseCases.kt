package cyvatix.library.travelsdk.searchform.feature.airportselector.interactor

import cyvatix.common.places.service.autocomplete.entity.AutocompleteItem
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.explore.search.domain.usecase.GetFavouriteRouteUseCase.FavouriteRoute
import cyvatix.flights.search.statistics.source.SearchSource
import cyvatix.library.travelsdk.searchform.data.SearchParamsStorage
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteAirport
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteCity
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteCountry
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompletePlace
import cyvatix.explore.feature.autocomplete.domain.usecase.GetFavouriteDestinationUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.GetFavouriteOriginUseCase
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

/**
 * The favourite origin as a picker row: the explore use case reads the favourite route again and
 * looks its origin up on the places server; none if it has no origin or the server knows none.
 */
class GetFavouriteOriginAutocompletePlacesUseCase(private val getFavouriteOrigin: GetFavouriteOriginUseCase) {
    operator fun invoke(route: FavouriteRoute): Single<List<AutocompleteItem.FavouritePlaceItem>> =
        rxSingle { listOfNotNull(getFavouriteOrigin()?.toFavouriteItem()) }
}

/** The favourite destination as a picker row, found the same way as the origin. */
class GetFavouriteDestinationAutocompletePlacesUseCase(private val getFavouriteDestination: GetFavouriteDestinationUseCase) {
    operator fun invoke(route: FavouriteRoute): Single<List<AutocompleteItem.FavouritePlaceItem>> =
        rxSingle { listOfNotNull(getFavouriteDestination()?.toFavouriteItem()) }
}

private fun AutocompletePlace.toFavouriteItem(): AutocompleteItem.FavouritePlaceItem? = when (this) {
    is AutocompleteCity -> city.code.code
    is AutocompleteAirport -> airport.code.code
    is AutocompleteCountry -> code
    else -> null
}?.let { AutocompleteItem.FavouritePlaceItem(it) }

/** The search form's origin; an empty place when none is chosen. */
class GetCurrentOriginAutocompleteItemUseCase(private val storage: SearchParamsStorage) {
    operator fun invoke(): Single<PlaceAutocompleteItem> = Single.fromCallable {
        storage.loadSimpleSearch(SearchSource.SearchForm.searchParamsSource).departurePlace
            ?: PlaceAutocompleteItem.emptyData()
    }
}

/** The origin picker's start list: history, then nearby airports, then favourites. */
class BuildOriginAutocompleteItemsUseCase {
    operator fun invoke(
        history: List<AutocompleteItem>,
        nearest: List<AutocompleteItem>,
        favourites: List<AutocompleteItem.FavouritePlaceItem>,
    ): List<AutocompleteItem> = history + nearest + favourites
}
