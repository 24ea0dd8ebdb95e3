package cyvatix.context.flights.ticket.shared.details.model.domain

import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchExpiredByDateTimeUseCase
import cyvatix.context.flights.general.shared.engine.model.closestTimestamp
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.flights.ticket.shared.service.data.exception.SearchExpiredException
import cyvatix.flights.booking.api.repository.BuyRepository
import cyvatix.flights.booking.model.BuyInfo
import cyvatix.flights.booking.model.DeviceClickId
import io.reactivex.Single

/**
 * Makes what buying an offer asks the booking server for and keeps it in the buy repository for the
 * booking screens. A search whose results have expired fails with [SearchExpiredException].
 */
class TicketBuyParamsComposer(
    private val buyRepository: BuyRepository,
    private val getSearchInfo: GetSearchInfoUseCase,
    private val isSearchExpiredByDateTime: IsSearchExpiredByDateTimeUseCase,
) {

    fun createBuyInfo(ticket: Ticket, offer: TicketOffer, deviceClickId: DeviceClickId, subscriptionId: String?): Single<BuyInfo> =
        compose(offer, deviceClickId, subscriptionId)

    /** The same for a gate's own site; the browser reads the gate's label from it. */
    fun createBrowserBuyInfo(ticket: Ticket, offer: TicketOffer, deviceClickId: DeviceClickId, subscriptionId: String?): Single<BuyInfo> =
        compose(offer, deviceClickId, subscriptionId)

    private fun compose(offer: TicketOffer, deviceClickId: DeviceClickId, subscriptionId: String?): Single<BuyInfo> =
        Single.fromCallable {
            val searchInfo = getSearchInfo()
            val finishedAt = searchInfo.status.meta.closestTimestamp.takeIf { searchInfo.isSearchFinished }
            if (isSearchExpiredByDateTime(searchInfo.sign, finishedAt)) throw SearchExpiredException()
            BuyInfo(
                searchId = searchInfo.id.orEmpty(),
                searchSign = searchInfo.sign,
                // The booking server knows an offer by its order id (the gate in its leading digits).
                url = offer.orderId.origin.toString(),
                gateKey = offer.gateInfo.id.origin,
                gateLabel = offer.gateInfo.name,
                price = offer.unifiedPrice.forAll,
                currency = offer.unifiedPrice.currency.code,
                deviceClickId = deviceClickId.origin,
                isAssisted = offer.gateInfo.isAssisted,
                source = if (subscriptionId != null) "subscription" else "ticket",
            ).also { buyRepository.buyInfo = it }
        }
}
