package com.calbelor.ui.screen.hotel.main.segment.bestoffer

import com.calbelor.api.model.PropertyType
import com.calbelor.api.model.Proposal
import com.calbelor.ui.screen.hotel.offers.view.offer.OfferModel
import com.calbelor.ui.screen.hotel.offers.view.upsale.UpsaleViewModel

/** The hotel screen's best-offer card; [priceHardness]: the hotel's price group (0 unknown). */
sealed class BestOfferModel {

    /** The search is done and the hotel has rooms: its best offer (or the chosen upsale). */
    data class BestOfferFinal(
        val imageId: Long?,
        val photoIds: List<Long>,
        val propertyType: PropertyType.Simple,
        val offer: OfferModel,
        val upsaleViewModel: UpsaleViewModel,
        val isToggleShown: Boolean,
        val isUpsaleEnabled: Boolean,
        val isPercentRibbonShown: Boolean,
        val searchTimestamp: Long,
        val isFiltered: Boolean,
        val priceOffer: Proposal,
        val shouldShowBestOfferButtons: Boolean,
        val useNewOffersButtonName: Boolean,
    ) : BestOfferModel()

    /** The search runs and no offer has come yet. */
    data class BestOfferInitial(
        val nightsCount: Int,
        val totalPricePerNight: Boolean,
        val progress: Float,
        val priceHardness: Int,
        val minPrice: String,
        val currencySign: String,
        val shouldShowBestOfferButtons: Boolean,
        val useNewOffersButtonName: Boolean,
    ) : BestOfferModel()

    /** The search runs; the cheapest offer so far. */
    data class BestOfferLive(
        val progress: Float,
        val priceHardness: Int,
        val currencySign: String,
        val imageId: Long?,
        val photoIds: List<Long>,
        val propertyType: PropertyType.Simple,
        val offer: OfferModel,
        val originalOffer: Proposal,
        val shouldShowBestOfferButtons: Boolean,
        val useNewOffersButtonName: Boolean,
    ) : BestOfferModel()

    /** No offer can be shown, for [reason]. */
    data class BestOfferNotAvailable(
        val priceHardness: Int,
        val currencySign: String?,
        val reason: Reason,
    ) : BestOfferModel() {
        enum class Reason { SOLD_OUT, NO_OFFERS, NO_ACTIVE_SEARCH }
    }

    object Error : BestOfferModel()
}
