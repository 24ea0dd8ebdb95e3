/*
 * Turns a Ticket into the state the ticket screen renders. TicketContentStateBuilder combines the
 * toolbar, buy-button and row builders. Each of them reads the selected offer plus feature flags,
 * subscriptions and search status at call time. Building the same ticket again after a flag or
 * status change can therefore give a different state. Bank-card state nests inside the buy button,
 * and the sharing preview's rows come from a separate path that reuses only the itinerary.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.state

import com.ixdelia.utils.AppBuildInfo
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsProposalsEnabledUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsSearchFinishedUseCase
import cyvatix.context.flights.ticket.feature.details.features.subscribe.TicketSubscribeInteractor
import cyvatix.context.flights.ticket.feature.details.presentation.TicketViewMode
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.PreviewFooterItemProvider
import cyvatix.context.flights.ticket.feature.details.presentation.util.TicketPriceFormatter
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.IsTicketSharingEnabledUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.teststate.IsForeignCardsEnabledUseCase
import cyvatix.context.profile.shared.paymentmethods.domain.usecase.GetPaymentMethodsUseCase
import cyvatix.shared.guestia.domain.entity.paymentmethods.GuestiaBankCard

/** The ticket screen's toolbar: the price, the subscribe and share actions. */
data class TicketToolbarState(val price: String, val isSubscribed: Boolean, val isSubscribeAvailable: Boolean, val isShareAvailable: Boolean)

/** The buy button: the price of the shown offer and its gate, enabled once the search has finished. */
data class TicketBuyButtonState(
    val price: String,
    val gateName: String,
    val isEnabled: Boolean,
    val isProposalsButton: Boolean,
    val bankCards: BankCardState?,
)

/** The bank cards that the shown offer takes, when the foreign-cards test tells them apart. */
data class BankCardState(val cards: List<BankCard>, val isSavedCardAccepted: Boolean)

/** All that the ticket screen shows of its ticket. */
data class TicketContentState(
    val ticket: Ticket,
    val toolbar: TicketToolbarState,
    val buyButton: TicketBuyButtonState,
    val items: List<TicketItem>,
)

/**
 * The price comes from the selected offer's unified price. The subscribed flag is asked of the
 * interactor per ticket sign on each build, so a re-render after a subscription change shows the
 * new value.
 */
class TicketToolbarStateBuilder(
    private val ticketSubscribeInteractor: TicketSubscribeInteractor,
    private val ticketPriceFormatter: TicketPriceFormatter,
    private val isTicketSharingEnabled: IsTicketSharingEnabledUseCase,
) {
    fun build(ticket: Ticket): TicketToolbarState = TicketToolbarState(
        price = ticketPriceFormatter.format(ticket.selectedOffer.unifiedPrice),
        isSubscribed = ticketSubscribeInteractor.isSubscribed(ticket.sign),
        isSubscribeAvailable = ticketSubscribeInteractor.isFeatureEnabled(),
        isShareAvailable = isTicketSharingEnabled(),
    )
}

class BankCardStateBuilder(
    private val isForeignCardsEnabled: IsForeignCardsEnabledUseCase,
    private val isProposalsEnabled: IsProposalsEnabledUseCase,
    private val getPaymentMethods: GetPaymentMethodsUseCase,
) {
    /** Null unless the foreign-cards test is on and the offers are in the ticket screen (not the proposals drawer). */
    fun build(ticket: Ticket): BankCardState? {
        // Either check alone gives null. Example: the test is on and proposals are on, so there is
        // no card state.
        if (!isForeignCardsEnabled() || isProposalsEnabled()) return null
        // An offer without a card list also gives no card state.
        val cards = ticket.selectedOffer.bankCards ?: return null
        // A saved card is accepted when the offer takes its kind; a Mir card is a Russian one.
        val saved = getPaymentMethods().bankCards
        // With no saved cards the offer counts as accepted. Otherwise, some offer card must share
        // a name with a saved card, or be RU_MIR against a saved RU_CARD. Example: offer [RU_MIR]
        // with saved [RU_CARD] gives true, though the names differ.
        val isSavedCardAccepted = saved.isEmpty() || cards.any { card ->
            saved.any { it.name == card.name || (card == BankCard.RU_MIR && it == GuestiaBankCard.RU_CARD) }
        }
        return BankCardState(cards, isSavedCardAccepted)
    }
}

/**
 * isEnabled is taken from isSearchFinished at each build, which is why the presenter re-renders on
 * every search status.
 */
class TicketBuyButtonStateBuilder(
    private val isSearchFinished: IsSearchFinishedUseCase,
    private val ticketPriceFormatter: TicketPriceFormatter,
    private val isProposalsEnabled: IsProposalsEnabledUseCase,
    private val bankCardStateBuilder: BankCardStateBuilder,
) {
    fun build(ticket: Ticket): TicketBuyButtonState = TicketBuyButtonState(
        price = ticketPriceFormatter.format(ticket.selectedOffer.unifiedPrice),
        gateName = ticket.selectedOffer.gateInfo.name,
        isEnabled = isSearchFinished(),
        isProposalsButton = isProposalsEnabled(),
        bankCards = bankCardStateBuilder.build(ticket),
    )
}

internal class TicketItemsStateBuilder(
    private val ticketItemsProvider: TicketItemsProvider,
    private val isProposalsEnabled: IsProposalsEnabledUseCase,
) {
    /**
     * Full-screen rows always use PLAIN mode; the proposals flag decides whether the
     * downgraded-gate row may appear.
     */
    fun build(ticket: Ticket): List<TicketItem> = ticketItemsProvider(ticket, TicketViewMode.PLAIN, isProposalsEnabled())
}

/** The rows of the ticket's sharing image: the itinerary alone, then the footer. */
internal class TicketPreviewItemsStateBuilder(
    private val ticketItemsProvider: TicketItemsProvider,
    private val previewFooterItemProvider: PreviewFooterItemProvider,
    private val appBuildInfo: AppBuildInfo,
) {
    /**
     * The footer is dropped in an instant-app build, leaving only the MINIMALIST itinerary.
     */
    fun build(ticket: Ticket): List<TicketItem> =
        ticketItemsProvider.itinerary(ticket, TicketViewMode.MINIMALIST) +
            listOfNotNull(previewFooterItemProvider().takeUnless { appBuildInfo.isInstant() })
}

/**
 * The presenter's render calls build on every ticket emission; the toolbar, buy button and rows
 * all come from the same ticket.
 */
internal class TicketContentStateBuilder(
    private val ticketToolbarStateBuilder: TicketToolbarStateBuilder,
    private val ticketBuyButtonStateBuilder: TicketBuyButtonStateBuilder,
    private val ticketItemsStateBuilder: TicketItemsStateBuilder,
    private val ticketPreviewItemsStateBuilder: TicketPreviewItemsStateBuilder,
) {
    fun build(ticket: Ticket): TicketContentState = TicketContentState(
        ticket = ticket,
        toolbar = ticketToolbarStateBuilder.build(ticket),
        buyButton = ticketBuyButtonStateBuilder.build(ticket),
        items = ticketItemsStateBuilder.build(ticket),
    )

    /**
     * The preview rows are not part of TicketContentState; callers ask for them separately.
     */
    fun buildPreview(ticket: Ticket): List<TicketItem> = ticketPreviewItemsStateBuilder.build(ticket)
}
