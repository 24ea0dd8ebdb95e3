/*
 * Subscribes to the current ticket's price, or ends that subscription. toggle reads the current
 * ticket and the search and logs the click. It then either clears the subscribed flag in the
 * shared repository or runs the add use case under a task record in the tasks repository. The
 * record is added before the call and removed in finally, so a second toggle for the same origin
 * finds it and returns FAILED instead of starting a second add. The other members read the same
 * repository's set of subscribed signs, as a snapshot or as a Flow.
 */
package cyvatix.context.flights.ticket.feature.details.features.subscribe

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.GetCurrentTicketUseCaseImpl
import cyvatix.context.flights.ticket.shared.details.model.domain.GetSearchInfoUseCase
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.context.subscriptions.shared.common.data.CommonSubscriptionsRepository
import cyvatix.context.subscriptions.shared.common.domain.events.SubscriptionTask
import cyvatix.context.subscriptions.shared.common.domain.ticket.AddTicketToSubscriptionsUseCase
import cyvatix.context.subscriptions.shared.common.domain.ticket.CreateTicketSubscriptionParams
import cyvatix.context.subscriptions.shared.common.domain.ticket.NotAuthorizedException
import cyvatix.flights.search.statistics.SearchStatistics
import cyvatix.flights.search.statistics.event.TicketSubscriptionClickedEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import ru.cyvatix.repositories.subscriptions.LegacyTicketSubscriptionsRepository
import ru.cyvatix.repositories.subscriptions.SubscriptionAvailabilityInteractor
import ru.cyvatix.repositories.subscriptions.SubscriptionTasksRepository

/** The ticket screen's subscribe action: follows the shown ticket's price, or stops following it. */
class TicketSubscribeInteractor(
    private val initialParams: TicketInitialParams,
    private val addTicketToSubscriptions: AddTicketToSubscriptionsUseCase,
    private val createTicketSubscriptionParams: CreateTicketSubscriptionParams,
    private val commonSubscriptionsRepository: CommonSubscriptionsRepository,
    private val getSearchInfo: GetSearchInfoUseCase,
    @Suppress("unused") private val legacyTicketSubscriptionsRepository: LegacyTicketSubscriptionsRepository,
    private val subscriptionAvailabilityInteractor: SubscriptionAvailabilityInteractor,
    private val subscriptionTasksRepository: SubscriptionTasksRepository,
    private val getCurrentTicket: GetCurrentTicketUseCaseImpl,
    private val searchStatistics: SearchStatistics,
) {
    /**
     * The outcome of toggle. FAILED covers three cases: no current ticket, a subscribe already
     * running, and any other exception.
     */
    enum class Result { SUBSCRIBED, UNSUBSCRIBED, NEEDS_SIGN_IN, FAILED }

    /**
     * Delegates to the availability interactor; toggle does not check this itself.
     */
    fun isFeatureEnabled(): Boolean = subscriptionAvailabilityInteractor.isFeatureEnabled()

    /**
     * Reads the set's value at call time, so the answer can change right after.
     */
    fun isSubscribed(ticketSign: TicketSign): Boolean = ticketSign in commonSubscriptionsRepository.subscribedTickets.value

    /**
     * The same set that isSubscribed reads, as a stream.
     */
    fun observeSubscribedTickets(): Flow<Set<TicketSign>> = commonSubscriptionsRepository.subscribedTickets

    /** Sends the click event, then follows the price (or stops); a second tap while it runs does nothing. */
    suspend fun toggle(): Result {
        // Without a current ticket, nothing is logged or changed.
        val ticket = getCurrentTicket()() ?: return Result.FAILED
        val searchInfo = getSearchInfo()
        // The event is sent before the state check, so both subscribe and unsubscribe taps log it.
        searchStatistics.trackEvent(TicketSubscriptionClickedEvent(searchInfo.sign, ticket.sign.origin, initialParams.source.sourceString))
        // Unsubscribing only flips the repository flag and returns at once; it takes no task
        // guard.
        if (isSubscribed(ticket.sign)) {
            commonSubscriptionsRepository.setSubscribed(ticket.sign, isSubscribed = false)
            return Result.UNSUBSCRIBED
        }
        // The task is keyed by the sign's origin and the subscribing type, which is what the
        // duplicate check matches.
        val task = SubscriptionTask(ticket.sign.origin, SubscriptionTask.TaskType.DIRECTION_SUBSCRIBING_TASK)
        // An add for the same ticket is still running, so this tap gives FAILED.
        if (subscriptionTasksRepository.hasSubscriptionTask(task.id, task.taskType)) return Result.FAILED
        subscriptionTasksRepository.add(task)
        return try {
            // The params take the sign, the search id (empty when the search has none) and the
            // selected offer's unified price value at the moment of the tap.
            addTicketToSubscriptions(createTicketSubscriptionParams(ticket.sign, searchInfo.id.orEmpty(), ticket.selectedOffer.unifiedPrice.value))
            Result.SUBSCRIBED
        } catch (e: NotAuthorizedException) {
            Result.NEEDS_SIGN_IN
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.FAILED
        } finally {
            // Runs on every exit, cancellation included, so the task record never outlives the
            // call and a later tap can try again.
            subscriptionTasksRepository.remove(task)
        }
    }
}
