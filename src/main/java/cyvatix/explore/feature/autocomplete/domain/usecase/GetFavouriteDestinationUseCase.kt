/*
 * Resolves the destination of the favourite route into an autocomplete place on the IO dispatcher.
 * It awaits the Rx route and hands the destination to GetFavouritePlaceUseCase.
 */
package cyvatix.explore.feature.autocomplete.domain.usecase

import cyvatix.explore.feature.autocomplete.domain.entity.AutocompletePlace
import cyvatix.explore.search.domain.usecase.GetFavouriteRouteUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class GetFavouriteDestinationUseCase(
    private val getFavouriteRoute: GetFavouriteRouteUseCase,
    private val getFavouritePlaceUseCase: GetFavouritePlaceUseCase
) {
    suspend operator fun invoke(): AutocompletePlace? = withContext(Dispatchers.IO) {
        // Any error from the route lookup or await, and also a null destination, makes the whole
        // call return null instead of throwing.
        val favouriteDestination = runCatching { getFavouriteRoute().await() }
            .map { it.destination }
            .getOrNull()
            ?: return@withContext null

        val result = getFavouritePlaceUseCase(favouriteDestination)
        result
    }
}
