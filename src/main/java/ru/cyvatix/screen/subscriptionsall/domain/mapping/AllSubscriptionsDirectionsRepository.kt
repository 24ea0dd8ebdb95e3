/*
 * Builds list items for direction subscriptions and works out their live status.
 * loadDirectionSubscriptions reads the stored rows synchronously, and toListItem maps each row.
 * The mapping uses AllSubscriptionsCommonRepository for segments, route, dates and actuality, and
 * getDirectionSubscriptionStatus to choose among Removing, Updating, Outdated, UnknownPrice and
 * Updated. The status check looks at pending unsubscribe tasks, the current Explore foreground
 * search and the subscriptions update repository. getDirectionEventsObservable merges removal-task
 * events with the added-direction and option-change streams into one DirectionEvent stream. All
 * dependencies are field-injected and must be set before any method runs.
 */
package ru.cyvatix.screen.subscriptionsall.domain.mapping

import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchParamsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.GetSearchStatusUseCase
import cyvatix.context.flights.general.shared.starter.domain.model.ForegroundSearchOwner
import cyvatix.context.flights.general.shared.starter.domain.usecase.currentforeground.GetCurrentForegroundSearchSignUseCase
import cyvatix.context.subscriptions.shared.common.domain.events.SubscriptionTask
import cyvatix.context.subscriptions.shared.common.domain.events.SubscriptionTaskDirectionUnsubscribingStartedEvent
import cyvatix.context.subscriptions.shared.common.domain.events.SubscriptionTaskFailedEvent
import cyvatix.context.subscriptions.shared.common.domain.events.SubscriptionTaskSucceedEvent
import cyvatix.context.subscriptions.shared.legacyv1.migration.toV1
import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams
import io.reactivex.Observable
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import ru.cyvatix.db.objects.subscriptions.DirectionSubscriptionDBModel
import ru.cyvatix.ottoevents.subscriptions.DirectionEvent
import ru.cyvatix.repositories.subscriptions.DirectionSubscriptionId
import ru.cyvatix.repositories.subscriptions.DirectionSubscriptionsRepository
import ru.cyvatix.repositories.subscriptions.SubscriptionTasksRepository
import ru.cyvatix.repositories.subscriptions.SubscriptionsUpdateRepository
import ru.cyvatix.screen.subscriptionsall.domain.eq
import ru.cyvatix.screen.subscriptionsall.domain.entity.SubscriptionOptionsStatus
import ru.cyvatix.screen.subscriptionsall.domain.entity.SubscriptionStatus
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.SubscriptionsDirection

class AllSubscriptionsDirectionsRepository {

    @Inject
    lateinit var directionSubscriptionsRepository: DirectionSubscriptionsRepository

    @Inject
    lateinit var subscriptionsUpdateRepository: SubscriptionsUpdateRepository

    @Inject
    lateinit var subscriptionTasksRepository: SubscriptionTasksRepository

    @Inject
    lateinit var allSubscriptionsCommonRepository: AllSubscriptionsCommonRepository

    @Inject
    lateinit var getCurrentForegroundSearchSign: GetCurrentForegroundSearchSignUseCase

    @Inject
    lateinit var getSearchStatus: GetSearchStatusUseCase

    @Inject
    lateinit var getSearchParams: GetSearchParamsUseCase

    /**
     * Merge subscribes to all five sources at once and passes events on in the order they are
     * emitted; an error from any source ends the merged stream.
     */
    fun getDirectionEventsObservable(): Observable<DirectionEvent> {
        return Observable.merge(
            listOf(
                getRemovingDirectionsIdsObservable(),
                getRemovedDirectionsIdsSuccessObservable(),
                getRemovedDirectionsIdsErrorObservable(),
                directionSubscriptionsRepository.observeAddedDirections(),
                directionSubscriptionsRepository.observeDirectionOptionsChanges(),
            ),
        )
    }

    fun loadDirectionSubscriptions(): List<SubscriptionsDirection> {
        return directionSubscriptionsRepository.loadDirectionsSync().toListItems()
    }

    private fun List<DirectionSubscriptionDBModel>.toListItems(): List<SubscriptionsDirection> = map { toListItem(it) }

    /**
     * Options show Updating while the repository reports a flexibility change in progress for this
     * direction; createdAt is parsed as ISO date-time, so a malformed value throws here, and a
     * missing flexibility becomes 0.
     */
    fun toListItem(dbModel: DirectionSubscriptionDBModel): SubscriptionsDirection {
        val subscriptionSegments =
            allSubscriptionsCommonRepository.getSubscriptionSegments(dbModel.getParsedSearchParams().segments)
        val optionsStatus = if (
            directionSubscriptionsRepository.isDirectionChangingFlexibility(dbModel.directionId)
        ) SubscriptionOptionsStatus.Updating else SubscriptionOptionsStatus.Updated

        val tripRoute = allSubscriptionsCommonRepository.getTripRoute(subscriptionSegments)
        val isActual = allSubscriptionsCommonRepository.isActual(
            date = getSubscriptionDate(dbModel.getParsedSearchParams()),
        )

        return SubscriptionsDirection(
            segments = subscriptionSegments,
            tripRoute = tripRoute,
            isActual = isActual,
            createdAt = LocalDateTime.parse(
                dbModel.createdAt,
                DateTimeFormatter.ISO_DATE_TIME,
            ),
            flightDates = allSubscriptionsCommonRepository.getFlightDates(dbModel.getParsedSearchParams().segments),
            id = DirectionSubscriptionId(dbModel.directionId),
            searchParams = dbModel.getParsedSearchParams(),
            minPrice = dbModel.minPrice,
            delta = dbModel.delta,
            flexibility = dbModel.flexibility ?: 0,
            createdAtString = dbModel.createdAt,
            subscriptionStatus = getDirectionSubscriptionStatus(
                directionId = DirectionSubscriptionId(dbModel.directionId),
                searchParams = dbModel.getParsedSearchParams(),
                minPrice = dbModel.minPrice,
                createdAt = dbModel.createdAt,
            ),
            optionsStatus = optionsStatus,
        )
    }

    /**
     * Checks run in priority order: a pending unsubscribe task wins, then an update or running
     * search with matching params, then an outdated first date, then an unknown price; only when
     * none of these apply is the row Updated with its creation time.
     */
    fun getDirectionSubscriptionStatus(
        directionId: DirectionSubscriptionId,
        searchParams: SearchParams,
        minPrice: Long,
        createdAt: String?,
    ): SubscriptionStatus {
        if (
            subscriptionTasksRepository
                .hasSubscriptionTask(
                    itemId = directionId.value,
                    taskType = SubscriptionTask.TaskType.DIRECTION_UNSUBSCRIBING_TASK,
                )
        ) {
            return SubscriptionStatus.Removing
        }

        // The Explore foreground search sign doubles as the request id for both the status and the
        // params lookups; with no sign, no search counts as running.
        val currentSearchSign = getCurrentForegroundSearchSign(ForegroundSearchOwner.EXPLORE)
        val currentSearchStatus = currentSearchSign?.let { requestId ->
            // A failing status lookup is treated as "no running search"
            runCatching { getSearchStatus(requestId) }.getOrNull()
        }
        val isSearchingNow = currentSearchStatus?.isRunning == true

        // A running search counts only if its params, converted to the legacy form, match this
        // subscription on segments, passengers and trip class.
        val isSearching = currentSearchSign != null && isSearchingNow &&
            isSearchParamsEquals(searchParams, getSearchParams(currentSearchSign).toV1())

        // While a bulk update is running, the row is Updating when its params match the ones being
        // updated under eq, whatever the foreground search shows; otherwise the checks below
        // continue.
        if (subscriptionsUpdateRepository.isSearching) {
            val searchParams2 = subscriptionsUpdateRepository.updatingSearchParams()
            when {
                searchParams.eq(searchParams2) -> return SubscriptionStatus.Updating
            }
        }
        return when {
            isSearching -> SubscriptionStatus.Updating

            // Actuality is judged by the first segment's date alone.
            !allSubscriptionsCommonRepository.isActual(getSubscriptionDate(searchParams)) -> {
                SubscriptionStatus.Outdated
            }

            allSubscriptionsCommonRepository.isPriceUnknown(minPrice) -> SubscriptionStatus.UnknownPrice

            else -> SubscriptionStatus.Updated(
                dateTime = LocalDateTime.parse(
                    createdAt,
                    DateTimeFormatter.ISO_DATE_TIME,
                ),
            )
        }
    }

    /**
     * Only segments, passengers and trip class are compared; other SearchParams fields do not
     * affect the result.
     */
    private fun isSearchParamsEquals(first: SearchParams, second: SearchParams) =
        first.segments == second.segments &&
            first.passengers == second.passengers &&
            first.tripClass == second.tripClass

    /**
     * Reads the first segment's date as yyyy-MM-dd; an empty segment list throws
     * IndexOutOfBoundsException, and any other date format throws DateTimeParseException.
     */
    private fun getSubscriptionDate(searchParams: SearchParams): LocalDate = LocalDate.parse(
        searchParams.segments[0].date,
        DateTimeFormatter.ofPattern("yyyy-MM-dd"),
    )

    /**
     * Forwards to the directions repository, passing null as the third argument.
     */
    suspend fun removeDirection(legacyHash: DirectionSubscriptionId, source: String) {
        directionSubscriptionsRepository.removeDirection(legacyHash, source, null)
    }

    /**
     * Each of the three removal streams subscribes to observe() separately; this one turns every
     * unsubscribe-started event into RemovingStart carrying the task id.
     */
    private fun getRemovingDirectionsIdsObservable(): Observable<DirectionEvent> {
        return directionSubscriptionsRepository
            .observe()
            .filter {
                it is SubscriptionTaskDirectionUnsubscribingStartedEvent
            }
            .map {
                DirectionEvent.RemovingStart(it.subscriptionTask.id)
            }
    }

    private fun getRemovedDirectionsIdsSuccessObservable(): Observable<DirectionEvent> {
        return directionSubscriptionsRepository
            .observe()
            .filter {
                // Only successful tasks of the direction-unsubscribing type pass; successes of
                // other task types are dropped.
                it is SubscriptionTaskSucceedEvent && it.subscriptionTask.taskType ==
                    SubscriptionTask.TaskType.DIRECTION_UNSUBSCRIBING_TASK
            }
            .map { DirectionEvent.RemovingSuccess(it.subscriptionTask.id) }
    }

    private fun getRemovedDirectionsIdsErrorObservable(): Observable<DirectionEvent> {
        return directionSubscriptionsRepository
            .observe()
            .filter {
                // Failed direction-unsubscribing tasks become RemovingError with the task id;
                // failures of other task types are filtered out.
                it is SubscriptionTaskFailedEvent && it.subscriptionTask.taskType ==
                    SubscriptionTask.TaskType.DIRECTION_UNSUBSCRIBING_TASK
            }
            .map {
                DirectionEvent.RemovingError(it.subscriptionTask.id)
            }
    }
}
