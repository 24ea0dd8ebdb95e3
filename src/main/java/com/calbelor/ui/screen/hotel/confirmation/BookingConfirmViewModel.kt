/*
 * Holds what the booking confirmation screen shows. BookingConfirmInitialData carries the chosen
 * offer in and is Serializable, so it can be put in a Bundle. BookingConfirmViewModel groups one
 * nested model per section of the screen, and the sealed models cover the sections that can have
 * nothing to show.
 */
package com.calbelor.ui.screen.hotel.confirmation

import com.calbelor.api.model.PropertyType
import com.calbelor.api.model.Proposal
import com.calbelor.sdk.model.OfferType
import com.calbelor.sdk.model.params.GuestsData
import com.calbelor.ui.screen.hotel.main.segment.location.HotelLocationModel
import com.calbelor.ui.view.option.OptionModel
import java.io.Serializable
import java.time.LocalDate

/** The offer that the booking confirmation confirms. */
data class BookingConfirmInitialData(val offer: Proposal) : Serializable

/** The booking confirmation: the hotel, the offer, the price's parts, the stay and its cancellation. */
data class BookingConfirmViewModel(
    val hotelInfoViewModel: HotelInfoViewModel,
    val offerViewModel: OfferViewModel,
    val priceDetailsViewModel: PriceDetailsViewModel,
    val excludedTaxesViewModel: ExcludedTaxesViewModel,
    val datesViewModel: DatesViewModel,
    val refundInfoViewModel: FreeCancelViewModel,
) {
    /**
     * The hotel block reuses the location segment's model, so the confirmation shows the same
     * name, address and map data as the hotel screen.
     */
    data class HotelInfoViewModel(
        val location: HotelLocationModel,
        val ratingScore: Int,
        val stars: Int,
        val extendedPropertyType: String?,
    )

    /**
     * firstPhotoId is nullable and roomMediaIds may be empty, so anything that draws this card
     * must handle an offer with no photos.
     */
    data class OfferViewModel(
        val offer: Proposal,
        val guestsData: GuestsData,
        val firstPhotoId: Long?,
        val roomMediaIds: List<Long>,
        val propertyType: PropertyType.Simple,
        val offerHint: String?,
        val optionModels: List<OptionModel>,
        val isRtl: Boolean,
    )

    /**
     * The prices arrive already formatted as strings and nothing here adds them up, so totalPrice
     * has to be supplied already consistent with priceParts.
     */
    data class PriceDetailsViewModel(
        val priceParts: List<PricePartViewModel>,
        val totalPrice: String,
        val totalPriceTitle: OfferType,
        val totalOldPrice: String?,
        val nightsCount: Int,
        /** The profile's currency when the prices are in another one, else null. */
        val currencyCode: String?,
    )

    data class PricePartViewModel(val description: String, val price: String)

    /**
     * There are three outcomes: the taxes left out of the price, a note that the agency named by
     * gateName gave no tax info, or nothing at all. A when over this class must cover all three.
     */
    sealed class ExcludedTaxesViewModel {
        data class Taxes(val taxes: List<PricePartViewModel>) : ExcludedTaxesViewModel()
        data class InfoNotFound(val gateName: String) : ExcludedTaxesViewModel()
        object Empty : ExcludedTaxesViewModel()
    }

    /**
     * arrivalDetails and departureDetails are optional extra lines shown beside the dates.
     */
    data class DatesViewModel(
        val guestsTitle: String,
        val guestsDetails: String,
        val arrivalDate: LocalDate,
        val arrivalDetails: String?,
        val departureDate: LocalDate,
        val departureDetails: String?,
    )

    /**
     * Holds either the free-cancellation text, or Empty when there is no such text to show.
     */
    sealed class FreeCancelViewModel {
        data class Content(val text: String) : FreeCancelViewModel()
        object Empty : FreeCancelViewModel()
    }
}
