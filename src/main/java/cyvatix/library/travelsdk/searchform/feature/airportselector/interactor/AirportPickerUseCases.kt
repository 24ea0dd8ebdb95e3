package cyvatix.library.travelsdk.searchform.feature.airportselector.interactor

import cyvatix.common.places.service.autocomplete.entity.AutocompleteItem
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.explore.search.domain.usecase.GetFavouriteRouteUseCase.FavouriteRoute
import cyvatix.flights.search.statistics.source.SearchSource
import cyvatix.library.travelsdk.searchform.data.SearchParamsStorage
import io.reactivex.Single

/** The favourite route's origin as a picker row; none if it has no origin. */
class GetFavouriteOriginAutocompletePlacesUseCase {
    operator fun invoke(route: FavouriteRoute): Single<List<AutocompleteItem.FavouritePlaceItem>> =
        Single.just(listOfNotNull(route.origin?.let { AutocompleteItem.FavouritePlaceItem(it) }))
}

/** The favourite route's destination as a picker row; none if it has no destination. */
class GetFavouriteDestinationAutocompletePlacesUseCase {
    operator fun invoke(route: FavouriteRoute): Single<List<AutocompleteItem.FavouritePlaceItem>> =
        Single.just(listOfNotNull(route.destination?.let { AutocompleteItem.FavouritePlaceItem(it) }))
}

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
