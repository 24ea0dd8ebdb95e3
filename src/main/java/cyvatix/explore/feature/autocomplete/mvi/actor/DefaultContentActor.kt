/*
 * Builds the default autocomplete content for the point being edited and streams it as a series of
 * UpdateContent effects, each carrying the intent's query unchanged. handleIntent emits in stages:
 * first a state with only the services block, then the same state with history added, then, when
 * favourites exist, a state with favourites and a history stripped of them. Each stage calls one
 * suspend loader that runs on Dispatchers.IO. The history and favourites loaders turn a thrown
 * exception into a null block, so a failing source leaves its block empty instead of ending the
 * flow.
 */
package cyvatix.explore.feature.autocomplete.mvi.actor

import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteDirectionType
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteServiceType
import cyvatix.explore.feature.autocomplete.domain.usecase.AreServicesEnabledUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.GetFavouriteDestinationUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.GetFavouriteOriginUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.GetLastPickedPlacesUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.IsFavouritePlacesFeatureEnabledUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.IsHotTicketsAvailableUseCase
import cyvatix.explore.feature.autocomplete.domain.usecase.IsWeekendsAvailableUseCase
import cyvatix.explore.feature.autocomplete.mvi.getCurrentPoint
import cyvatix.explore.feature.autocomplete.mvi.model.AutocompleteContentState
import cyvatix.explore.feature.autocomplete.mvi.model.AutocompleteEffect
import cyvatix.explore.feature.autocomplete.mvi.model.AutocompletePoint
import cyvatix.explore.feature.autocomplete.mvi.model.AutocompleteState
import cyvatix.explore.feature.autocomplete.mvi.model.ContentBlock
import cyvatix.explore.feature.autocomplete.mvi.model.Intent

import com.ixdelia.utils.AppBuildInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DefaultContentActor(
    val getLastPickedPlaces: GetLastPickedPlacesUseCase,
    val getFavouriteOrigin: GetFavouriteOriginUseCase,
    val getFavouriteDestination: GetFavouriteDestinationUseCase,
    val isFavouritePlacesFeatureEnabled: IsFavouritePlacesFeatureEnabledUseCase,
    val areServicesEnabled: AreServicesEnabledUseCase,
    val appBuildInfo: AppBuildInfo,
    val isWeekendsAvailable: IsWeekendsAvailableUseCase,
    val isHotTicketsAvailable: IsHotTicketsAvailableUseCase,
) {

    fun handleIntent(
        state: AutocompleteState,
        intent: Intent.UpdateContent,
    ): Flow<AutocompleteEffect> = flow {
        val point = state.getCurrentPoint()
        val services = getServices(point)
        val defaultState = AutocompleteContentState.Default(services = services)

        // Emitting before history is read lets the services block appear without waiting for the
        // history lookup.
        emit(AutocompleteEffect.UpdateContent(intent.query, defaultState))

        val history = getHistory(point)
        val updatedState = defaultState.copy(history = history)
        emit(AutocompleteEffect.UpdateContent(intent.query, updatedState))

        // When favouritePlaces is null the filter below compares against an empty list, so no
        // history place is removed.
        val favouritePlaces = getFavouritePlaces(point)
        // Places already shown as favourites are dropped from the history block
        val cleanedHistory = history?.places
            ?.filter { it !in favouritePlaces?.places ?: emptyList() }
            ?.let(ContentBlock::History)
        // Copying from defaultState rather than updatedState is fine because history is replaced
        // with the cleaned list here.
        val updatedStateWithFavourite = defaultState.copy(
            favouritePlaces = favouritePlaces,
            history = cleanedHistory
        )
        // Without a favourites block the second emission stays final, and its history is shown
        // unfiltered.
        favouritePlaces?.let {
            emit(AutocompleteEffect.UpdateContent(intent.query, updatedStateWithFavourite))
        }
    }

    suspend fun getServices(point: AutocompletePoint): ContentBlock.Services? = withContext(Dispatchers.IO) {
        // For example, a destination point with services, weekends and hot tickets enabled,
        // outside isWayAway, gives MULTI_CITY, ANYWHERE, WEEKENDS, HOT_TICKETS; an origin point
        // always gets null.
        if (point.type != AutocompleteDirectionType.ORIGIN && areServicesEnabled()) {
            ContentBlock.Services(
                list = listOfNotNull(
                    AutocompleteServiceType.MULTI_CITY,
                    AutocompleteServiceType.ANYWHERE,
                    AutocompleteServiceType.WEEKENDS.takeIf { isWeekendsAvailable() },
                    AutocompleteServiceType.HOT_TICKETS.takeIf { isHotTicketsAvailable() },
                    AutocompleteServiceType.EVENTS.takeIf { appBuildInfo.isWayAway() }
                )
            )
        } else {
            null
        }
    }

    suspend fun getFavouritePlaces(point: AutocompletePoint): ContentBlock.FavouritePlaces? =
        withContext(Dispatchers.IO) {

            // A disabled feature skips both use cases entirely.
            if (!isFavouritePlacesFeatureEnabled()) return@withContext null

            runCatching {
                if (point.type == AutocompleteDirectionType.ORIGIN) {
                    getFavouriteOrigin()
                } else {
                    getFavouriteDestination()
                }
            }.getOrNull()?.let {
                // The single favourite for this direction is wrapped as a one-item list; a null
                // result yields no block.
                ContentBlock.FavouritePlaces(listOf(it))
            }
        }

    suspend fun getHistory(point: AutocompletePoint): ContentBlock.History? =
        withContext(Dispatchers.IO) {
            // Any exception from the use case is swallowed here and the history block is simply
            // omitted.
            runCatching {
                getLastPickedPlaces(point.type)
            }.getOrNull()?.let {
                ContentBlock.History(it)
            }
        }
}
