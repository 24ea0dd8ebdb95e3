/*
 * Builds the booking confirmation screen's view model by combining the hotel details, location,
 * search parameters and all hotel offers from repositories into one reactive stream. On each
 * emission every section is rebuilt from scratch by a set of independent builder methods. The
 * selected offer always comes from initialData. The full offers list is used only to resolve
 * option models and to decide whether an excluded-tax notice applies. Prices are formatted through
 * PriceFormatter and texts come from StringProvider, and the cancellation section also depends on
 * today's date.
 */
package com.calbelor.ui.screen.hotel.confirmation

import cyvatix.library.formatter.date.DateUtils
import cyvatix.library.formatter.date.format
import com.calbelor.api.model.Hotel
import com.calbelor.api.model.PropertyType
import com.calbelor.api.model.Proposal
import com.calbelor.core.developer.preferences.DeveloperPreferences
import com.calbelor.core.profile.preferences.ProfilePreferences
import com.calbelor.core.search.priceformatter.PriceFormatter
import com.calbelor.sdk.kotlin.determineOfferType
import com.calbelor.sdk.model.SearchParams
import com.calbelor.strings.R
import com.calbelor.ui.screen.hotel.main.segment.location.HotelLocationInteractor
import com.calbelor.ui.screen.hotel.main.segment.location.HotelLocationModel
import com.calbelor.ui.screen.hotel.repo.HotelInfoRepository
import com.calbelor.ui.screen.hotel.repo.HotelOffersRepository
import com.calbelor.ui.utils.kotlin.propertyName
import com.calbelor.ui.view.option.toOptionModels
import com.calbelor.utils.DisplayPriceConverter
import com.ixdelia.utils.DeviceInfo
import com.ixdelia.utils.resources.StringProvider
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Suppress("DEPRECATION")
class BookingConfirmInteractor(
    private val initialData: BookingConfirmInitialData,
    private val developerPreferences: DeveloperPreferences,
    private val deviceInfo: DeviceInfo,
    private val hotelInfoRepository: HotelInfoRepository,
    private val hotelLocationInteractor: HotelLocationInteractor,
    private val hotelOffersRepository: HotelOffersRepository,
    private val priceFormatter: PriceFormatter,
    private val profilePreferences: ProfilePreferences,
    private val stringProvider: StringProvider,
) {
    /**
     * combineLatest emits nothing until each of the four sources has emitted at least once. After
     * that it calls createViewModel again with the newest value of every source whenever any one
     * of them emits. searchParams is turned into an Observable so that it can take part in the
     * combination.
     */
    fun viewModel(): Observable<BookingConfirmViewModel> = Observables.combineLatest(
        hotelInfoRepository.hotelInfo.map { it.hotel },
        hotelLocationInteractor.hotelLocationModel,
        hotelOffersRepository.searchParams.toObservable(),
        hotelOffersRepository.hotelDataWithAllOffers.map { it.offers },
        ::createViewModel,
    )

    /**
     * Each section builder reads only its arguments and the injected dependencies, so the sections
     * do not depend on each other or on the order in which they are built.
     */
    private fun createViewModel(
        hotel: Hotel,
        location: HotelLocationModel,
        searchParams: SearchParams,
        offers: List<Proposal>,
    ): BookingConfirmViewModel {
        return BookingConfirmViewModel(
            hotelInfoViewModel = buildHotelInfoModel(location = location, hotel = hotel),
            offerViewModel = buildOfferModel(hotel, offers, searchParams),
            priceDetailsViewModel = buildPriceDetailsModel(searchParams),
            excludedTaxesViewModel = buildExcludedTaxes(offers),
            datesViewModel = buildDatesModel(searchParams, hotel),
            refundInfoViewModel = buildFreeCancelViewModel(searchParams),
        )
    }

    /**
     * The arrival or departure details are null when the hotel has no check-in or check-out time.
     * The 24-hour desk variant is chosen only when an amenity with exactly that slug is present.
     */
    private fun buildDatesModel(
        searchParams: SearchParams,
        hotel: Hotel,
    ) = BookingConfirmViewModel.DatesViewModel(
        guestsTitle = buildGuestsTitle(searchParams),
        guestsDetails = buildGuestsDetails(searchParams),
        arrivalDate = searchParams.calendarData.checkIn,
        arrivalDetails = hotel.checkIn?.format()?.let { checkInTime ->
            val isHas24DeskService =
                hotel.amenitiesV2.hotelAmenities.any { it.slug == "24_hours_front_desk_service" }
            buildArrivalDetails(checkInTime, isHas24DeskService)
        },
        departureDate = searchParams.calendarData.checkOut,
        departureDetails = hotel.checkOut?.format()?.let { checkOutTime ->
            buildDepartureDetails(checkOutTime)
        },
    )

    /**
     * The total and the old price go through the same DisplayPriceConverter setup, so the two
     * figures stay comparable. The old price appears only when the offer has a discount that
     * carries an old price.
     */
    private fun buildPriceDetailsModel(
        searchParams: SearchParams,
    ) = BookingConfirmViewModel.PriceDetailsViewModel(
        priceParts = buildPriceParts(
            initialData.offer,
            searchParams,
        ),
        totalPrice = priceFormatter.formatForBookingConfirm(
            DisplayPriceConverter(false, searchParams.calendarData.nightsCount).displayPrice(
                initialData.offer.price
            ),
            searchParams.additionalData.currency
        ),
        totalPriceTitle = initialData.offer.determineOfferType(),
        totalOldPrice = initialData.offer.discount?.oldPrice?.let { oldPrice ->
            priceFormatter.formatForBookingConfirm(
                DisplayPriceConverter(
                    false,
                    searchParams.calendarData.nightsCount
                ).displayPrice(oldPrice), searchParams.additionalData.currency,
            )
        },
        nightsCount = searchParams.calendarData.nightsCount,
        currencyCode = buildCurrency(searchParams),
    )

    /**
     * firstPhotoId is null when the hotel has no photos. roomMediaIds is empty when the offer has
     * no room type id or the hotel has no photos mapped to that id.
     */
    private fun buildOfferModel(
        hotel: Hotel,
        allOffers: List<Proposal>,
        searchParams: SearchParams,
    ) = BookingConfirmViewModel.OfferViewModel(
        offer = initialData.offer,
        guestsData = searchParams.guestsData,
        firstPhotoId = hotel.photoIds.getOrNull(0),
        roomMediaIds = initialData.offer.roomType?.id?.let { roomTypeId ->
            hotel.photoIdsByRoomType[roomTypeId]
        }.orEmpty(),
        propertyType = hotel.propertyType,
        offerHint = hotel.buildOfferHint(initialData.offer),
        optionModels = initialData.offer.options.toOptionModels(
            showBedTypes = developerPreferences.forceShowBedTypes.value,
            stringProvider = stringProvider,
            hotelOffers = allOffers,
        ),
        isRtl = deviceInfo.isRtl(),
    )

    /**
     * The extended property type label is produced only for hotels with zero stars whose extended
     * type is not OTHER. In every other case it is null.
     */
    private fun buildHotelInfoModel(location: HotelLocationModel, hotel: Hotel) =
        BookingConfirmViewModel.HotelInfoViewModel(
            location = location,
            ratingScore = hotel.rating,
            stars = hotel.stars,
            extendedPropertyType = hotel.extendedPropertyType
                .takeIf { hotel.stars == 0 && it != PropertyType.Extended.OTHER }
                ?.propertyName(stringProvider),
        )

    // The string arguments of isRatingHigh are TrustYou sentiment category ids
    private fun Hotel.buildOfferHint(offer: Proposal): String? {
        // The first matching branch wins, so the order sets the priority. For example, a hotel
        // with a "popular" badge and a high score for "333" gets the popular hint, not the
        // cleanliness one. Category "11" is checked twice: with a meal included it gives the
        // breakfast hint, and without one it falls through to the room hint.
        val resId = when {
            badges.any { it.code == "top" } -> R.string.hl_offer_hint_top
            badges.any { it.code in VIBE_BADGES } -> R.string.hl_offer_hint_vibe
            badges.any { it.code == "popular" } -> R.string.hl_offer_hint_popular
            offer.options.mealType != Proposal.MealType.NONE && isRatingHigh(this, "11") -> R.string.hl_offer_hint_breakfast
            badges.any { it.code == "comfort" } && isRatingHigh(this, "111") -> R.string.hl_offer_hint_comfort
            badges.any { it.code == "quiet" } -> R.string.hl_offer_hint_quiet
            isRatingHigh(this, "333") -> R.string.hl_offer_hint_cleanliness
            isRatingHigh(this, "11") -> R.string.hl_offer_hint_room
            else -> null
        }
        // When no rule matches, the hint is null and no string lookup happens.
        return resId?.let { stringProvider.getString(it) }
    }

    /**
     * A hotel with no TrustYou data, or with no entry for the category, counts as not high. Both
     * limits must hold: a score of 85 with 49 reviews is false, and a score of 80 with 50 reviews
     * is true.
     */
    private fun isRatingHigh(hotel: Hotel, categoryId: String): Boolean {
        val score = hotel.trustYou
            ?.sentimentScoreList
            ?.firstOrNull { it.categoryId == categoryId }
            ?: return false
        return score.score >= 80 && score.reviewCount >= 50
    }

    private fun buildPriceParts(
        offer: Proposal,
        searchParams: SearchParams,
    ): List<BookingConfirmViewModel.PricePartViewModel> {
        val list = mutableListOf<BookingConfirmViewModel.PricePartViewModel>()
        // A priceBeforeTax of exactly 0.0 is treated as absent, so the full price is used instead.
        // For example, a price of 120 with a priceBeforeTax of 0.0 shows 120 on the base line.
        val priceWithoutTaxes = if (offer.priceBeforeTax != 0.0) offer.priceBeforeTax else offer.price
        list.add(
            BookingConfirmViewModel.PricePartViewModel(
                description = buildPriceByNights(searchParams, priceWithoutTaxes),
                price = priceFormatter.formatForBookingConfirm(
                    priceWithoutTaxes,
                    searchParams.additionalData.currency
                )
            )
        )
        // Only taxes that are not excluded are listed here, after the base line. The excluded ones
        // are shown separately by buildExcludedTaxes.
        list.addAll(
            offer.taxes
                .filter { !it.excluded }
                .map { offerTax ->
                    createPricePartViewModel(offerTax)
                }
        )
        // Any meal type other than NONE adds a breakfast line priced with the "free" string.
        if (offer.options.mealType != Proposal.MealType.NONE) {
            list.add(
                BookingConfirmViewModel.PricePartViewModel(
                    description = stringProvider.getString(R.string.hl_hotel_room_option_breakfast),
                    price = stringProvider.getString(R.string.hl_free),
                )
            )
        }
        return list
    }

    private fun buildPriceByNights(
        searchParams: SearchParams,
        priceBeforeTaxes: Double,
    ): String {
        val nightsCount = stringProvider.getQuantityString(
            R.plurals.hl_nights,
            searchParams.calendarData.nightsCount,
            searchParams.calendarData.nightsCount,
        )
        // The per-night figure is the pre-tax total divided by the night count. For example, 300
        // over 3 nights is formatted as 100 in the search currency.
        val priceByNights = priceFormatter.formatForBookingConfirm(
            priceBeforeTaxes / searchParams.calendarData.nightsCount,
            searchParams.additionalData.currency
        )
        val priceByNightsFormat = stringProvider.getString(
            R.string.hl_booking_confirm_price_by_nights_format,
            priceByNights,
            nightsCount,
        )

        return priceByNightsFormat
    }

    /**
     * Returns null when the search currency matches the profile currency ignoring case, for
     * example "usd" against "USD". Otherwise it returns the profile currency code.
     */
    private fun buildCurrency(searchParams: SearchParams): String? {
        return if (searchParams.additionalData.currency.equals(
                profilePreferences.currency.value, ignoreCase = true
            )
        ) {
            null
        } else {
            profilePreferences.currency.value
        }
    }

    private fun buildExcludedTaxes(
        offers: List<Proposal>,
    ): BookingConfirmViewModel.ExcludedTaxesViewModel {
        val selectedOffer = initialData.offer
        val excludedTaxes = selectedOffer.taxes.filter { it.excluded }
        // The selected offer's own excluded taxes take precedence. If it has none but some other
        // offer does, InfoNotFound is returned with the selected offer's gate name. If no offer
        // has excluded taxes, the result is Empty.
        return when {
            excludedTaxes.isNotEmpty() -> BookingConfirmViewModel.ExcludedTaxesViewModel.Taxes(
                excludedTaxes.map { offerTax ->
                    createPricePartViewModel(offerTax)
                }
            )

            offers.any { it.taxes.any { tax -> tax.excluded } } -> {
                BookingConfirmViewModel.ExcludedTaxesViewModel.InfoNotFound(selectedOffer.gate.name)
            }

            else -> BookingConfirmViewModel.ExcludedTaxesViewModel.Empty
        }
    }

    private fun createPricePartViewModel(tax: Proposal.Tax): BookingConfirmViewModel.PricePartViewModel {
        return BookingConfirmViewModel.PricePartViewModel(
            description = tax.description,
            price = priceFormatter.formatForBookingConfirm(tax.amount, tax.currency)
        )
    }

    private fun buildGuestsTitle(searchParams: SearchParams): String {
        // The guest count adds adults and kids. For example, 2 adults and 1 kid choose the plural
        // form for 3.
        val guestsCount = stringProvider.getQuantityString(
            R.plurals.hl_guests_count,
            searchParams.guestsData.adults + searchParams.guestsData.kids.size,
            searchParams.guestsData.adults + searchParams.guestsData.kids.size,
        )
        val nightsCount = stringProvider.getQuantityString(
            R.plurals.hl_nights,
            searchParams.calendarData.nightsCount,
            searchParams.calendarData.nightsCount,
        )
        return stringProvider.getString(
            R.string.hl_booking_confirm_guests_format,
            guestsCount,
            nightsCount,
        )
    }

    private fun buildGuestsDetails(searchParams: SearchParams): String {
        val adultsCount = stringProvider.getQuantityString(
            R.plurals.hl_adults_count,
            searchParams.guestsData.adults,
            searchParams.guestsData.adults
        )
        // Kids are mentioned only when present. The guests format string is reused here to join
        // the adults text and the kids text.
        return if (searchParams.guestsData.kids.isNotEmpty()) {
            val kidsCount = stringProvider.getQuantityString(
                R.plurals.hl_kids_count,
                searchParams.guestsData.kids.size,
                searchParams.guestsData.kids.size
            )
            stringProvider.getString(R.string.hl_booking_confirm_guests_format, adultsCount, kidsCount)
        } else {
            adultsCount
        }
    }

    private fun buildArrivalDetails(checkInTime: String, isHas24FrontDeskService: Boolean): String {
        return stringProvider.getString(
            if (isHas24FrontDeskService) {
                R.string.hl_booking_confirm_arrival_details_with_24_desk_format
            } else {
                R.string.hl_booking_confirm_arrival_details_format
            },
            checkInTime,
        )
    }

    private fun buildDepartureDetails(checkOutTime: String): String {
        return stringProvider.getString(
            R.string.hl_booking_confirm_departure_details_format,
            checkOutTime,
        )
    }

    private fun buildFreeCancelViewModel(
        searchParams: SearchParams,
    ): BookingConfirmViewModel.FreeCancelViewModel {
        val checkIn = searchParams.calendarData.checkIn
        // LocalDate.now() reads the system clock in the default time zone, so the result of the
        // day check can change over the course of a day.
        val today = LocalDate.now()
        // The cancellation block is built only when the offer is refundable and check-in is at
        // least a day away. Otherwise it is Empty, even if refund entries exist.
        return if (DateUtils.daysBetween(today, checkIn) >= 1 && initialData.offer.options.refundable) {
            // Sorting refunds by before in descending order and taking the first one picks the
            // latest refund deadline. It is null when the offer has no refund entries.
            val lastRefund = initialData.offer.refunds
                .asSequence()
                .sortedByDescending { it.before }
                .firstOrNull()
            val lastRefundDate = lastRefund?.let {
                DateUtils.fromTime(it.before * 1000)
            }
            // With no refund entry, the text states that the cancellation date is unknown, and the
            // block is still built as Content.
            val lastRefundDateFormatted = if (lastRefundDate == null) {
                stringProvider.getString(
                    R.string.hl_free_cancellation_date_unknown
                )
            } else {
                val lastRefundLocalDate = lastRefundDate.toLocalDate()
                // A deadline exactly one day before check-in gets the "day before arrival" text.
                // Any other deadline is formatted with a date pattern taken from string resources.
                if (DateUtils.daysBetween(lastRefundLocalDate, searchParams.calendarData.checkIn) == 1) {
                    stringProvider.getString(
                        R.string.hl_free_cancellation_day_before_arrival
                    )
                } else {
                    stringProvider.getString(
                        R.string.hl_free_cancellation_formatted_date,
                        lastRefundDate.format(
                            DateTimeFormatter.ofPattern(stringProvider.getString(R.string.hl_free_cancellation_date_format))
                        )
                    )
                }
            }
            BookingConfirmViewModel.FreeCancelViewModel.Content(lastRefundDateFormatted)
        } else {
            BookingConfirmViewModel.FreeCancelViewModel.Empty
        }
    }

    /**
     * VIBE_BADGES holds the badge codes that select the vibe hint in buildOfferHint. That branch
     * is checked after "top" and before "popular".
     */
    private companion object {
        @Deprecated("")
        val VIBE_BADGES =
            arrayOf("stylish", "modern", "designer", "boutique", "luxury")
    }
}
