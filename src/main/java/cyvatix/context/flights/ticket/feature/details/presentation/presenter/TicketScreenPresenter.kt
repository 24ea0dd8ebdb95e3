/*
 * Declares the actions a ticket screen's view can send to its presenter. Proposals, downgraded
 * offers and banner clicks have no-op defaults, and the proposals button defaults to false. It
 * also holds two helpers for the presenter: the layover-event tag of a hint, and the construction
 * of sharing params from a search's info, taking the timestamp from the status meta's creation
 * time in epoch milliseconds.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.presenter

import com.hannesdorfmann.mosby.mvp.MvpPresenter
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentLayoverItem.HintViewItem.ClickAction
import cyvatix.context.flights.ticket.feature.sharing.TicketSharingParams
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingSource
import cyvatix.context.flights.ticket.shared.details.model.domain.SearchInfo
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.shared.travelrestrictions.informerview.RestrictionViewState

/** The actions of a ticket screen, of the results' ticket or of a subscription's. */
interface TicketScreenPresenter : MvpPresenter<TicketView> {
    /**
     * The default null offer stands for the buy button; callers from an offers list pass the
     * chosen offer.
     */
    fun onBuyClicked(offer: TicketOffer? = null)
    fun onSubscribeClicked()
    fun onShareClicked()
    fun onFlightClicked(segmentIndex: Int, flightIndex: Int)
    fun onRestrictionClicked(restriction: RestrictionViewState)
    fun onTransferHintClicked(action: ClickAction)
    fun onBaggageClicked()
    fun onOtherTicketClicked(sign: TicketSign)
    fun onRestartSearchClicked()
    /**
     * A presenter that doesn't override this gets no proposals button.
     */
    fun isProposalsButton(): Boolean = false
    fun onProposalsClicked() = Unit
    fun onDowngradedOfferClicked(offer: TicketOffer) = Unit
    fun onMediaBannerClicked(banner: cyvatix.shared.ads.core.domain.entity.MediaBannerParams) = Unit
}

/** The layover-info event's tag of a layover hint. */
internal val ClickAction.layoverTag: String
    get() = when (this) {
        is ClickAction.VirtualInterlineHintClicked -> "virtual_interline"
        is ClickAction.TravelRestrictionsHintClicked -> "travel_restrictions"
    }

/** What sharing the screen's ticket hands the sharing launcher. */
internal fun TicketSharingParams(searchSign: SearchSign, ticket: Ticket, source: TicketSharingSource, searchInfo: SearchInfo) = TicketSharingParams(
    searchSign = searchSign,
    ticket = ticket,
    source = source,
    searchParams = searchInfo.params,
    searchTimestamp = searchInfo.status.meta.createTimestamp.toInstant().toEpochMilli(),
)
