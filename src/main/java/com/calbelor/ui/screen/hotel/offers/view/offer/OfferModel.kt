package com.calbelor.ui.screen.hotel.offers.view.offer

import com.calbelor.api.model.Proposal
import com.calbelor.sdk.model.OfferType
import com.calbelor.ui.view.option.OptionModel

/** One offer as a row or card shows it; prices are formatted in the search's currency. */
data class OfferModel(
    val id: Int,
    val offerUrl: Boolean,
    val hotelName: String,
    val gateName: String,
    val gateId: Int,
    val roomId: Int,
    val roomType: Proposal.RoomType?,
    val rawPrice: String,
    val fullPrice: String,
    val pricePerNight: String,
    val totalPrice: String,
    val nightsCount: Int,
    val totalPricePerNight: Boolean,
    val nameWithNumRooms: String,
    val roomsCount: Int?,
    val options: List<OptionModel>,
    val discount: DiscountViewModel?,
    val offerType: OfferType,
    val adultsCount: Int,
    val childrenCount: Int,
    val searchTimestamp: Long,
    val resultsTtl: Long,
    val mealType: Proposal.MealType,
    val isRefundable: Boolean,
    val offerRefunds: List<Proposal.Refund>,
    val isRtl: Boolean,
)

/** The offer's discount: by how much (percent) and the price before it. */
data class DiscountViewModel(val changePercentage: Float, val oldPrice: String)
