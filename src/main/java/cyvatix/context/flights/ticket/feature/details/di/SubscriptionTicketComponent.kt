package cyvatix.context.flights.ticket.feature.details.di

import cyvatix.context.flights.ticket.feature.details.presentation.presenter.SubscriptionTicketMosbyPresenter
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import ru.cyvatix.di.FragmentModule

/**
 * The graph of a price subscription's ticket screen: the ticket screen's, less the agencies, bank
 * cards, subscribe and banner parts, with the subscription's ticket and updates.
 */
internal interface SubscriptionTicketComponent : TicketScreenComponent {
    fun getPresenter(): SubscriptionTicketMosbyPresenter

    fun interface Factory {
        fun create(
            fragmentModule: FragmentModule,
            subscriptionTicketDependencies: SubscriptionTicketDependencies,
            initialParams: TicketInitialParams,
        ): SubscriptionTicketComponent
    }
}
