/*
 * Two relays carry changes out: taskEvents for server tasks in progress, and directionEvents, from
 * which the two observe methods split off Added and OptionsChanged. Adding calls the server first
 * and only then saves the returned subscription and emits Added. Removing registers an
 * unsubscribing task, calls the server, deletes the row, and clears the task whether this succeeds
 * or fails. Both relays are PublishRelays, so only current subscribers get an event.
 */
package ru.cyvatix.repositories.subscriptions

import com.jakewharton.rxrelay2.PublishRelay
import cyvatix.context.subscriptions.shared.common.domain.events.SubscriptionTask
import cyvatix.context.subscriptions.shared.common.domain.events.SubscriptionTaskDirectionUnsubscribingStartedEvent
import cyvatix.context.subscriptions.shared.common.domain.events.SubscriptionTaskEvent
import cyvatix.context.subscriptions.shared.common.domain.events.SubscriptionTaskFailedEvent
import cyvatix.context.subscriptions.shared.common.domain.events.SubscriptionTaskSucceedEvent
import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams
import cyvatix.context.subscriptions.shared.pricealert.core.data.datasource.PriceAlertRetrofitDataSource
import cyvatix.shared.device.DeviceDataProvider
import io.reactivex.Observable
import kotlinx.coroutines.CancellationException
import ru.cyvatix.api.subscriptions.objects.SubscriptionApiConverter
import ru.cyvatix.db.objects.subscriptions.DirectionSubscriptionDBModel
import ru.cyvatix.ottoevents.subscriptions.DirectionEvent
import ru.cyvatix.subscriptions.SubscriptionsDBHandler

/**
 * Price subscriptions to directions (a route and its dates): made and removed on the price-alert
 * server, kept in the app's database, with each change told to the lists that show them.
 */
class DirectionSubscriptionsRepository(
    private val priceAlertDataSource: PriceAlertRetrofitDataSource,
    private val subscriptionsDBHandler: SubscriptionsDBHandler,
    private val subscriptionTasksRepository: SubscriptionTasksRepository,
    private val deviceDataProvider: DeviceDataProvider,
) {
    private val taskEvents = PublishRelay.create<SubscriptionTaskEvent>()
    private val directionEvents = PublishRelay.create<DirectionEvent>()

    /**
     * Emits started, succeeded and failed task events; past events are not replayed.
     */
    fun observe(): Observable<SubscriptionTaskEvent> = taskEvents

    fun observeAddedDirections(): Observable<DirectionEvent> = directionEvents.filter { it is DirectionEvent.Added }

    fun observeDirectionOptionsChanges(): Observable<DirectionEvent> = directionEvents.filter { it is DirectionEvent.OptionsChanged }

    fun loadDirectionsSync(): List<DirectionSubscriptionDBModel> = subscriptionsDBHandler.getDirections()

    /**
     * True while a flexibility-changing task for this id is held in the shared task repository.
     */
    fun isDirectionChangingFlexibility(directionId: String): Boolean =
        subscriptionTasksRepository.hasSubscriptionTask(directionId, SubscriptionTask.TaskType.DIRECTION_FLEXIBILITY_CHANGING_TASK)

    /** Subscribes to the prices of [searchParams] (from the results or a ticket) and keeps the subscription. */
    suspend fun addDirection(searchParams: SearchParams): DirectionSubscriptionDBModel {
        val passengers = searchParams.passengers
        // A failing server call throws out of this function before anything is saved or emitted.
        val dto = priceAlertDataSource.subscribeDirection(
            deviceDataProvider.getToken(),
            PriceAlertRetrofitDataSource.DirectionRequest(
                segments = SubscriptionApiConverter.toSegmentDtos(searchParams.segments),
                adults = passengers.adults,
                children = passengers.children,
                infants = passengers.infants,
                tripClass = searchParams.tripClass,
            ),
        )
        // The saved row pairs the server's reply with the search currency, which the request does
        // not send.
        val direction = DirectionSubscriptionDBModel(dto, searchParams.currency)
        subscriptionsDBHandler.saveDirection(direction)
        directionEvents.accept(DirectionEvent.Added(direction.directionId))
        return direction
    }

    /**
     * Unsubscribes on the server, then forgets the subscription here; [source] names the screen
     * that asked and [searchId] the search it showed, if any.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun removeDirection(directionId: DirectionSubscriptionId, source: String, searchId: String?) {
        val task = SubscriptionTask(directionId.value, SubscriptionTask.TaskType.DIRECTION_UNSUBSCRIBING_TASK)
        subscriptionTasksRepository.add(task)
        taskEvents.accept(SubscriptionTaskDirectionUnsubscribingStartedEvent(task))
        try {
            priceAlertDataSource.removeDirection(deviceDataProvider.getToken(), directionId.value)
            // Rows are deleted only after the server has accepted the removal; a server failure
            // keeps the local subscription.
            subscriptionsDBHandler.removeDirectionSubscriptionsByIds(setOf(directionId.value))
            subscriptionTasksRepository.remove(task)
            taskEvents.accept(SubscriptionTaskSucceedEvent(task))
        } catch (e: Exception) {
            // The task is removed before any rethrow, so a cancelled removal does not leave its
            // task marked as running; cancellation emits no failed event.
            subscriptionTasksRepository.remove(task)
            // CancellationException is rethrown so that coroutine cancellation propagates instead
            // of being reported as a failure.
            if (e is CancellationException) throw e
            taskEvents.accept(SubscriptionTaskFailedEvent(task, e))
        }
    }
}
