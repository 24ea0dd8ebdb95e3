package cyvatix.context.flights.ticket.feature.details.presentation.presenter

import com.hannesdorfmann.mosby.mvp.MvpPresenter
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentLayoverItem.HintViewItem.ClickAction
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.shared.travelrestrictions.informerview.RestrictionViewState

/** The actions of a ticket screen, of the results' ticket or of a subscription's. */
interface TicketScreenPresenter : MvpPresenter<TicketView> {
    fun onBuyClicked(offer: TicketOffer? = null)
    fun onSubscribeClicked()
    fun onShareClicked()
    fun onFlightClicked(segmentIndex: Int, flightIndex: Int)
    fun onRestrictionClicked(restriction: RestrictionViewState)
    fun onTransferHintClicked(action: ClickAction)
    fun onBaggageClicked()
    fun onOtherTicketClicked(sign: TicketSign)
    fun onRestartSearchClicked()
    fun isProposalsButton(): Boolean = false
    fun onProposalsClicked() = Unit
    fun onDowngradedOfferClicked(offer: TicketOffer) = Unit
    fun onMediaBannerClicked(banner: cyvatix.shared.ads.core.domain.entity.MediaBannerParams) = Unit
}
