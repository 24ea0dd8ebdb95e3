package cyvatix.context.flights.ticket.feature.details.features.subscribe

import cyvatix.context.flights.ticket.feature.details.data.TicketDataSource
import cyvatix.context.flights.ticket.shared.details.model.domain.GetSearchInfoUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import io.reactivex.Observable
import ru.cyvatix.repositories.subscriptions.SubscriptionsUpdateEvent
import ru.cyvatix.repositories.subscriptions.SubscriptionsUpdateRepository

/** The updates of the user's price subscriptions: while one runs the ticket can't be bought; after it, the ticket is read again. */
class SubscriptionTicketUpdateInteractor(
    private val subscriptionsUpdateRepository: SubscriptionsUpdateRepository,
    private val ticketDataSource: TicketDataSource,
    @Suppress("unused") private val getSearchInfo: GetSearchInfoUseCase,
) {
    fun isUpdating(): Boolean = subscriptionsUpdateRepository.isSearching()

    /** The subscription's ticket after each finished update of the subscriptions. */
    fun observeUpdatedTicket(ticket: Ticket): Observable<Ticket> =
        subscriptionsUpdateRepository.updateEventsObservable
            .filter { it is SubscriptionsUpdateEvent.UpdateSuccess }
            .flatMapMaybe { io.reactivex.Maybe.fromCallable { ticketDataSource.get(ticket.sign) } }
}
