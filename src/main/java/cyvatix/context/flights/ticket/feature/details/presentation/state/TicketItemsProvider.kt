/*
 * Assembles the ticket screen's adapter rows, in order, by calling one provider per row kind.
 * Providers that return null are left out. Price always adds one row, and the itinerary and upsale
 * providers may each add several. The list order is the screen order, so where a provider is
 * called decides where its row appears. The itinerary is also exposed alone, for the sharing
 * preview.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.state

import cyvatix.context.flights.ticket.feature.details.presentation.TicketViewMode
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.BaggageItemProvider
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.BuyItemProvider
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.CashbackInformerProvider
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.DirectsScheduleItemProvider
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.DowngradedGateItemProvider
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.ItineraryItemsProvider
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.MediaBannerItemProvider
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.PriceItemProvider
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.RestrictionsItemProvider
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.UpsaleItemProvider
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket

/**
 * The ticket screen's rows, top to bottom: price, cashback informer, a downgraded gate's cheaper
 * offer, the restrictions, the itinerary, baggage, the directs schedule, quicker tickets, the
 * banner and the buy button.
 */
internal class TicketItemsProvider(
    private val baggageItemProvider: BaggageItemProvider,
    private val buyItemProvider: BuyItemProvider,
    private val directsScheduleItemProvider: DirectsScheduleItemProvider,
    private val downgradedGateItemProvider: DowngradedGateItemProvider,
    private val itineraryItemsProvider: ItineraryItemsProvider,
    private val mediaBannerItemProvider: MediaBannerItemProvider,
    private val priceItemProvider: PriceItemProvider,
    private val restrictionsItemProvider: RestrictionsItemProvider,
    private val upsaleItemProvider: UpsaleItemProvider,
    private val cashbackInformerProvider: CashbackInformerProvider,
) {
    /**
     * The same itinerary rows as in the full list, but in a view mode the caller chooses; the
     * preview builder passes MINIMALIST.
     */
    fun itinerary(ticket: Ticket, viewMode: TicketViewMode): List<TicketItem> = itineraryItemsProvider(ticket, viewMode)

    /**
     * Example with proposals on and no cashback, baggage or schedule: price, restrictions if any,
     * itinerary rows, upsale rows, then the banner and buy rows if their providers return them.
     */
    operator fun invoke(ticket: Ticket, viewMode: TicketViewMode, isProposalsEnabled: Boolean): List<TicketItem> = buildList {
        add(priceItemProvider(ticket))
        cashbackInformerProvider(ticket, viewMode)?.let(::add)
        // With proposals enabled the downgraded gate's row is left out even when its provider
        // would return one.
        if (!isProposalsEnabled) downgradedGateItemProvider(ticket)?.let(::add)
        // Restrictions get the ticket's travel restrictions and itinerary rather than the ticket
        // itself.
        restrictionsItemProvider(viewMode, ticket.travelRestrictions, ticket.itinerary)?.let(::add)
        addAll(itineraryItemsProvider(ticket, viewMode))
        baggageItemProvider(ticket)?.let(::add)
        directsScheduleItemProvider(ticket)?.let(::add)
        addAll(upsaleItemProvider(ticket, viewMode))
        // The banner provider takes no ticket, so this row does not depend on which ticket is
        // shown.
        mediaBannerItemProvider()?.let(::add)
        buyItemProvider(ticket, viewMode)?.let(::add)
    }
}
