package cyvatix.explore.search.domain.usecase

import android.content.SharedPreferences
import io.reactivex.Single

/**
 * The user's favourite route, as kept in preferences; either end may be unset.
 */
class GetFavouriteRouteUseCase(private val preferences: SharedPreferences) {

    operator fun invoke(): Single<FavouriteRoute> = Single.fromCallable {
        FavouriteRoute(preferences.getString(ORIGIN, null), preferences.getString(DESTINATION, null))
    }

    data class FavouriteRoute(val origin: String?, val destination: String?)

    companion object {
        const val ORIGIN = "favourite_route_origin"
        const val DESTINATION = "favourite_route_destination"
    }
}
