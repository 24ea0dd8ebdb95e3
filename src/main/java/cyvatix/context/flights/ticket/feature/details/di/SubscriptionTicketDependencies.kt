package cyvatix.context.flights.ticket.feature.details.di

import cyvatix.context.flights.ticket.feature.details.data.TicketDataSource
import ru.cyvatix.repositories.subscriptions.SubscriptionsUpdateRepository

/** What the component of a price subscription's ticket screen also takes from the program: the subscription's tickets and updates. */
interface SubscriptionTicketDependencies : CommonTicketDependencies {
    fun getSubscriptionsUpdateRepository(): SubscriptionsUpdateRepository
    fun getTicketDataSource(): TicketDataSource
}
