/*
 * Builds the ticket screen's state for a ticket opened from a price subscription.
 * SubscriptionTicketContentStateBuilder formats the selected offer's price and uses that one
 * string in both the toolbar and the buy button. It reads the subscribed flag for the ticket's
 * sign and enables buying only while no subscription update is running. Its rows come from
 * SubscriptionTicketItemsStateBuilder, which asks the shared items provider for the plain view
 * with proposals off.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.state.subscription

import cyvatix.context.flights.ticket.feature.details.domain.SubscriptionTicketInteractor
import cyvatix.context.flights.ticket.feature.details.features.subscribe.SubscriptionTicketUpdateInteractor
import cyvatix.context.flights.ticket.feature.details.presentation.TicketViewMode
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketItem
import cyvatix.context.flights.ticket.feature.details.presentation.state.TicketBuyButtonState
import cyvatix.context.flights.ticket.feature.details.presentation.state.TicketContentState
import cyvatix.context.flights.ticket.feature.details.presentation.state.TicketItemsProvider
import cyvatix.context.flights.ticket.feature.details.presentation.state.TicketToolbarState
import cyvatix.context.flights.ticket.feature.details.presentation.util.TicketPriceFormatter
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.IsTicketSharingEnabledUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket

/** A subscription's ticket rows: the ticket screen's, with no agencies drawer. */
internal class SubscriptionTicketItemsStateBuilder(
    private val ticketItemsProvider: TicketItemsProvider,
    @Suppress("unused") private val subscriptionTicketInteractor: SubscriptionTicketInteractor,
) {
    /**
     * Every ticket gets the same fixed PLAIN mode and isProposalsEnabled = false, so the rows
     * depend only on the ticket and on what the provider makes of these two settings.
     */
    fun build(ticket: Ticket): List<TicketItem> = ticketItemsProvider(ticket, TicketViewMode.PLAIN, isProposalsEnabled = false)
}

/** A subscription's ticket screen: followed while subscribed, bought once the subscriptions' update is over. */
internal class SubscriptionTicketContentStateBuilder(
    private val ticketPriceFormatter: TicketPriceFormatter,
    private val subscriptionTicketInteractor: SubscriptionTicketInteractor,
    private val subscriptionTicketUpdateInteractor: SubscriptionTicketUpdateInteractor,
    private val subscriptionTicketItemsStateBuilder: SubscriptionTicketItemsStateBuilder,
    private val isTicketSharingEnabled: IsTicketSharingEnabledUseCase,
) {
    /**
     * Nothing is cached here: the subscribed flag, the update flag and the sharing switch are read
     * on each call, so a changed flag shows only once a new state is built.
     */
    fun build(ticket: Ticket): TicketContentState {
        // Formatted once and shared, so the toolbar and the buy button can never show different
        // price texts.
        val price = ticketPriceFormatter.format(ticket.selectedOffer.unifiedPrice)
        // Subscribe is always offered, and the buy button is never the proposals button and
        // carries no bank cards; it is disabled while the update interactor reports an update in
        // progress.
        return TicketContentState(
            ticket = ticket,
            toolbar = TicketToolbarState(
                price = price,
                isSubscribed = subscriptionTicketInteractor.isSubscribed(ticket.sign),
                isSubscribeAvailable = true,
                isShareAvailable = isTicketSharingEnabled(),
            ),
            buyButton = TicketBuyButtonState(
                price = price,
                gateName = ticket.selectedOffer.gateInfo.name,
                isEnabled = !subscriptionTicketUpdateInteractor.isUpdating(),
                isProposalsButton = false,
                bankCards = null,
            ),
            items = subscriptionTicketItemsStateBuilder.build(ticket),
        )
    }
}
