/*
 * Builds the best-offer card state for a hotel screen and pushes it into a relay that the UI
 * reads. Hotel info, filtered offers, price-display preferences, currency and search progress are
 * combined. Each combination is mapped to a loading, final, not-available or error model,
 * depending on how available the rooms are. The final model can carry meal or bed-type upsales,
 * and two toggled flags pick which offer is priced. Toggling a flag, or calling restart, tears
 * down the single subscription held in the composite disposable and subscribes again, so the card
 * is rebuilt with the new flags.
 */
package com.calbelor.ui.screen.hotel.main.segment.bestoffer

import cyvatix.library.filters.base.Filter
import com.calbelor.api.model.Hotel
import com.calbelor.api.model.Proposal
import com.calbelor.core.developer.preferences.DeveloperPreferences
import com.calbelor.core.filters.FiltersRepository
import com.calbelor.core.filters.filter.BedTypeFilter
import com.calbelor.core.hotel.HotelScreenInitialData
import com.calbelor.core.hotel.HotelSource
import com.calbelor.core.profile.preferences.ProfilePreferences
import com.calbelor.core.search.priceformatter.CurrencySignFormatter
import com.calbelor.core.search.priceformatter.PriceFormatter
import com.calbelor.core.search.progress.SearchProgressBarInteractor
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.kotlin.determineOfferType
import com.calbelor.sdk.kotlin.hasBedUpsale
import com.calbelor.sdk.kotlin.hasRefundableUpsale
import com.calbelor.sdk.kotlin.hasSameBed
import com.calbelor.sdk.kotlin.hasSameUpsaleParams
import com.calbelor.sdk.kotlin.roomPhotoIds
import com.calbelor.sdk.kotlin.upsaleMeal
import com.calbelor.sdk.kotlin.upsaleOfferWithAnotherBed
import com.calbelor.sdk.kotlin.upsaleOfferWithBetterMealOrRefundable
import com.calbelor.sdk.kotlin.upsaleOfferWithBetterOptions
import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.RoomsAvailability
import com.calbelor.sdk.model.Search
import com.calbelor.sdk.model.SearchParams
import com.calbelor.ui.screen.hotel.main.segment.bestoffer.BestOfferModel.BestOfferNotAvailable
import com.calbelor.ui.screen.hotel.offers.view.offer.DiscountViewModel
import com.calbelor.ui.screen.hotel.offers.view.offer.OfferModel
import com.calbelor.ui.screen.hotel.offers.view.upsale.UpsaleModel
import com.calbelor.ui.screen.hotel.offers.view.upsale.UpsaleViewModel
import com.calbelor.ui.screen.hotel.repo.HotelInfoRepository
import com.calbelor.ui.screen.hotel.repo.HotelOffersRepository
import com.calbelor.ui.view.option.toOptionModels
import com.calbelor.utils.DisplayPriceConverter
import com.calbelor.utils.kotlin.nameWithNumRooms
import com.calbelor.utils.kotlin.round
import com.jakewharton.rxrelay2.BehaviorRelay
import com.ixdelia.utils.DeviceInfo
import com.ixdelia.utils.resources.StringProvider
import com.ixdelia.utils.rx.RxSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.rx2.asObservable
import ru.cyvatix.abtests.AbTestRepository
import ru.cyvatix.abtests.HotelNavigation
import timber.log.Timber

/**
 * Owns one live subscription at a time, built by observeBestOfferModel. Its results are read
 * through bestOfferModel.
 */
class BestOfferInteractor(
    private val initialData: HotelScreenInitialData,
    private val currencySignFormatter: CurrencySignFormatter,
    private val developerPreferences: DeveloperPreferences,
    private val deviceInfo: DeviceInfo,
    private val filtersRepository: FiltersRepository,
    private val hotelInfoRepository: HotelInfoRepository,
    private val hotelOffersRepository: HotelOffersRepository,
    private val priceFormatter: PriceFormatter,
    private val profilePreferences: ProfilePreferences,
    private val rxSchedulers: RxSchedulers,
    private val searchProgressBarInteractor: SearchProgressBarInteractor,
    private val searchRepository: SearchRepository,
    private val stringProvider: StringProvider,
    private val flagrAbTestRepository: AbTestRepository
) {

    /**
     * BehaviorRelay replays the latest model to each new subscriber, so a view that attaches late
     * still gets the current card. It never terminates, even when the upstream errors.
     */
    val bestOfferModel = BehaviorRelay.create<BestOfferModel>()
    /**
     * Holds the subscription made by observeBestOfferModel. Calling clear disposes it but leaves
     * the container usable, which is what lets restart subscribe again.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Upsale toggles flipped by switchUpsaleState. They are not part of the combined streams, so a
     * change only takes effect once restart rebuilds the pipeline.
     */
    private var isBedTypeUpsaleEnabled: Boolean = false
    private var isMealTypeUpsaleEnabled: Boolean = false

    /**
     * Subscribing at construction makes the relay start filling without any outside call.
     */
    init {
        observeBestOfferModel()
    }

    /**
     * combineLatest emits only after every source has emitted once. Progress is seeded with 0F so
     * that a silent progress stream cannot hold back the first model. Currency is ignored in the
     * lambda, but a change to it still re-emits, so prices get reformatted. Any exception thrown
     * while building a model is logged and replaced by BestOfferModel.Error, after which this
     * stream completes. distinctUntilChanged drops a model that equals the previous one.
     */
    private fun createBestOfferModelObservable(searchParams: SearchParams?): Observable<BestOfferModel> =
        Observables.combineLatest(
            hotelInfoRepository.hotelInfo,
            hotelOffersRepository.hotelDataWithFilteredOffers,
            profilePreferences.totalPricePerNight.asObservable(),
            profilePreferences.currency.asObservable(),
            searchProgressBarInteractor.progressStream.startWith(0F)
        ) { hotelInfo, hotelData, totalPricePerNight, _, progress ->
            createBestOfferModel(
                hotel = hotelInfo.hotel,
                searchParams = searchParams,
                hotelData = hotelData,
                totalPricePerNight = totalPricePerNight,
                progress = progress
            )
        }
            .subscribeOn(rxSchedulers.computation())
            .observeOn(rxSchedulers.computation())
            .doOnError { Timber.w(it) }
            .onErrorReturnItem(BestOfferModel.Error)
            .distinctUntilChanged()

    /**
     * Maps room availability to a card variant. SOLD_OUT, NO_ROOMS and UNKNOWN all give a
     * not-available model, and differ only in the reason. Only LOADING uses the progress value.
     */
    private fun createBestOfferModel(
        hotel: Hotel,
        searchParams: SearchParams?,
        hotelData: GodHotel,
        totalPricePerNight: Boolean,
        progress: Float
    ) = when (hotelData.roomsAvailability) {
        RoomsAvailability.HAS_ROOMS -> {
            createBestOfferWithRoomsModel(hotelData, hotel, totalPricePerNight)
        }
        RoomsAvailability.SOLD_OUT -> createBestOfferNotAvailableModel(
            hotel, searchParams, BestOfferNotAvailable.Reason.SOLD_OUT
        )
        RoomsAvailability.NO_ROOMS -> createBestOfferNotAvailableModel(
            hotel, searchParams, BestOfferNotAvailable.Reason.NO_OFFERS
        )
        RoomsAvailability.UNKNOWN -> createBestOfferNotAvailableModel(
            hotel, searchParams, BestOfferNotAvailable.Reason.NO_ACTIVE_SEARCH
        )
        RoomsAvailability.LOADING -> createBestOfferLoadingModel(
            hotelData, hotel, totalPricePerNight, progress
        )
    }

    private fun createBestOfferWithRoomsModel(
        hotelData: GodHotel,
        hotel: Hotel,
        totalPricePerNight: Boolean
    ): BestOfferModel.BestOfferFinal {
        // Throws if there is no cheapest offer. The exception surfaces in the combineLatest mapper
        // and becomes BestOfferModel.Error.
        val bestOffer = checkNotNull(hotelData.minPriceOffer)
        // The cast throws when the current search value is not Search.Results, including when it
        // is null. That again ends as the Error model.
        val searchResults = searchRepository.searchStream.value as Search.Results
        val searchInfo = searchResults.searchInfo
        val searchParams = searchResults.initialData.searchParams
        val displayPriceConverter = DisplayPriceConverter(
            totalPricePerNight, nightsCount = searchParams.calendarData.nightsCount
        )

        // Upsale is offered while any offer is still within its gate's results TTL, or when opened from results
        val searchAge = System.currentTimeMillis() - searchInfo.searchTimestamp
        // Example: searchTimestamp 1,000,000 and now 1,600,000 give an age of 600,000 ms. A gate
        // with no per-gate entry falls back to resultsTtl; with a resultsTtl of 900,000, the offer
        // counts and upsale is enabled.
        val isUpsaleEnabled = hotelData.offers.any { proposal ->
            val ttl = searchInfo.resultsTtlByGate[proposal.gate.id] ?: searchInfo.resultsTtl
            (searchAge < ttl)
        }
            .or(initialData.source is HotelSource.Results)

        val upsaleViewModel: UpsaleViewModel
        // Starts as the cheapest offer and is replaced below only when an upsale toggle is on.
        var priceOffer: Proposal = bestOffer
        if (isUpsaleEnabled) {
            val upsaleOfferWithBetterMealOrRefundable = hotelData.upsaleOfferWithBetterMealOrRefundable()
            val filters = filtersRepository.filters
            // The safe-call chain yields null when filters or room amenity filters are absent.
            // Both flags below are then false, so no bed upsale is looked up.
            val bedTypeFilters = filters?.roomAmenityFilters?.childFilters?.filterIsInstance<BedTypeFilter>()
            val hasAvailableBedTypeFilter =
                bedTypeFilters?.isNotEmpty() == true && bedTypeFilters.any { it.state == Filter.State.AVAILABLE }
            val hasSelectedBedTypeFilter =
                bedTypeFilters?.isNotEmpty() == true && bedTypeFilters.any { it.isEnabled }
            // A bed-type upsale is searched for only if some bed filter is AVAILABLE and none is
            // enabled.
            val upsaleOfferWithAnotherBed =
                if (hasAvailableBedTypeFilter && !hasSelectedBedTypeFilter)
                    hotelData.upsaleOfferWithAnotherBed(searchParams.guestsData.adults)
                else null
            // The combined offer is requested only when both single upsales exist. This means a
            // non-null combined offer implies that both of them are non-null.
            val upsaleOfferWithBetterOptions = if (upsaleOfferWithBetterMealOrRefundable != null && upsaleOfferWithAnotherBed != null) {
                hotelData.upsaleOfferWithBetterOptions(
                    upsaleOfferWithBetterMealOrRefundable,
                    upsaleOfferWithAnotherBed
                )
            } else null

            // If a toggle is on but its upsale is missing in the current data, checkNotNull throws
            // and the card becomes Error. Example: both toggles are on and only the meal upsale
            // exists; the combined offer is then null and the first branch throws.
            priceOffer = when {
                isBedTypeUpsaleEnabled && isMealTypeUpsaleEnabled -> checkNotNull(upsaleOfferWithBetterOptions)
                isBedTypeUpsaleEnabled -> checkNotNull(upsaleOfferWithAnotherBed)
                isMealTypeUpsaleEnabled -> checkNotNull(upsaleOfferWithBetterMealOrRefundable)
                else -> bestOffer
            }

            // listOfNotNull drops whichever builder returned null. The meal model always precedes
            // the bed model.
            val upsaleModels = listOfNotNull(
                createMealTypeUpsaleModel(
                    displayPriceConverter,
                    bestOffer,
                    searchParams,
                    upsaleOfferWithAnotherBed,
                    upsaleOfferWithBetterMealOrRefundable,
                    upsaleOfferWithBetterOptions
                ),
                createBedTypeUpsaleModel(
                    displayPriceConverter,
                    bestOffer,
                    searchParams,
                    upsaleOfferWithAnotherBed,
                    upsaleOfferWithBetterMealOrRefundable,
                    upsaleOfferWithBetterOptions
                )
            )

            upsaleViewModel = UpsaleViewModel(upsaleModels)

        } else {
            upsaleViewModel = UpsaleViewModel(emptyList())
        }

        // The card image is the hotel's first photo, or null when it has none.
        val imageId = hotel.photoIds.getOrNull(0)
        val photoIds = hotel.roomPhotoIds(priceOffer)
        val propertyType = hotel.propertyType
        // The toggle appears only with more than one offer while upsale is enabled. The percent
        // ribbon is the opposite case and shows only when upsale is disabled.
        val isToggleShown = hotelData.offers.size > 1 && isUpsaleEnabled
        val isPercentRibbonShown = !isUpsaleEnabled
        val searchTimestamp = searchInfo.searchTimestamp
        val isFiltered = initialData.isFiltered
        // The offer model is built from priceOffer, which may be an upsale, while the discount
        // always comes from the cheapest offer. Its old price goes through the same nightly/total
        // conversion as the other prices.
        val offer = priceOffer.buildOfferModel(
            searchParams = searchParams,
            hotelName = hotel.name,
            totalPricePerNight = totalPricePerNight,
            offers = hotelData.offers,
            discount = bestOffer.discount?.let { discount ->
                DiscountViewModel(
                    changePercentage = discount.changePercentage,
                    oldPrice = priceFormatter.format(
                        displayPriceConverter.displayPrice(discount.oldPrice),
                        searchParams.additionalData.currency
                    )
                )
            }
        )

        // Arguments are positional, so their order must match the BestOfferFinal constructor.
        return BestOfferModel.BestOfferFinal(
            imageId,
            photoIds,
            propertyType,
            offer,
            upsaleViewModel,
            isToggleShown,
            isUpsaleEnabled,
            isPercentRibbonShown,
            searchTimestamp,
            isFiltered,
            priceOffer,
            shouldShowBestOfferButtons,
            useNewOffersButtonName
        )
    }

    /**
     * Describes the meal/refundable upsale relative to whichever base the bed toggle implies.
     * Returns null when no such upsale exists.
     */
    private fun createMealTypeUpsaleModel(
        displayPriceConverter: DisplayPriceConverter,
        bestOffer: Proposal,
        searchParams: SearchParams,
        upsaleOfferWithAnotherBed: Proposal?,
        upsaleOfferWithBetterMealOrRefundable: Proposal?,
        upsaleOfferWithBetterOptions: Proposal?
    ): UpsaleModel.MealTypeUpsaleModel? {
        upsaleOfferWithBetterMealOrRefundable ?: return null

        // True only when an another-bed offer exists and hasSameUpsaleParams holds for it against
        // the meal upsale.
        val differentBedUpsale = upsaleOfferWithAnotherBed != null && hasSameUpsaleParams(
            upsaleOfferWithAnotherBed, upsaleOfferWithBetterMealOrRefundable
        )

        // When the bed toggle is off, the meal upsale is always shown. When it is on, the meal
        // upsale is shown only if a combined offer exists and differentBedUpsale is false.
        val showUpsale = !isBedTypeUpsaleEnabled || (upsaleOfferWithBetterOptions != null && !differentBedUpsale)
        // With the bed toggle on, the price step is measured from the another-bed offer to the
        // combined offer rather than from the cheapest one. Example: best 100, meal 120, bed 110,
        // combined 135. Bed toggle on gives 135 − 110 = 25; off gives 120 − 100 = 20.
        val useAnotherBedAsBase = showUpsale && isBedTypeUpsaleEnabled

        val diffPrice = if (useAnotherBedAsBase) {
            checkNotNull(upsaleOfferWithBetterOptions).price - checkNotNull(upsaleOfferWithAnotherBed).price
        } else {
            upsaleOfferWithBetterMealOrRefundable.price - bestOffer.price
        }
        val hasRefundableUpsale = if (useAnotherBedAsBase) {
            hasRefundableUpsale(checkNotNull(upsaleOfferWithAnotherBed), checkNotNull(upsaleOfferWithBetterOptions))
        } else {
            hasRefundableUpsale(bestOffer, upsaleOfferWithBetterMealOrRefundable)
        }
        val upsaleMeal = if (useAnotherBedAsBase) {
            upsaleMeal(checkNotNull(upsaleOfferWithAnotherBed), checkNotNull(upsaleOfferWithBetterOptions))
        } else {
            upsaleMeal(bestOffer, upsaleOfferWithBetterMealOrRefundable)
        }
        // Apply is offered when the meal toggle is already on, or when the bed toggle is on and
        // differentBedUpsale holds.
        val showApply = isMealTypeUpsaleEnabled || (isBedTypeUpsaleEnabled && differentBedUpsale)

        // The percent always divides by the cheapest offer's price, whatever the base. Example: 25
        // / 100 gives 0.25, rounded to 2 places.
        return UpsaleModel.MealTypeUpsaleModel(
            price = priceFormatter.format(displayPriceConverter.displayPrice(diffPrice), currency = searchParams.additionalData.currency),
            showApply = showApply,
            show = showUpsale,
            percent = (diffPrice / bestOffer.price).round(2),
            adultsCount = searchParams.guestsData.adults,
            childrenCount = searchParams.guestsData.kids.size,
            nightsCount = searchParams.calendarData.nightsCount,
            mealType = upsaleMeal,
            hasRefundableUpsale = hasRefundableUpsale
        )
    }

    /**
     * Describes the bed-type upsale relative to whichever base the meal toggle implies. Returns
     * null when no another-bed offer exists.
     */
    private fun createBedTypeUpsaleModel(
        displayPriceConverter: DisplayPriceConverter,
        bestOffer: Proposal,
        searchParams: SearchParams,
        upsaleOfferWithAnotherBed: Proposal?,
        upsaleOfferWithBetterMealOrRefundable: Proposal?,
        upsaleOfferWithBetterOptions: Proposal?
    ): UpsaleModel.BedTypeUpsaleModel? {
        upsaleOfferWithAnotherBed ?: return null

        // True when a meal upsale exists and hasSameBed holds between it and the another-bed
        // offer.
        val cheaperBedUpsale =
            upsaleOfferWithBetterMealOrRefundable != null && hasSameBed(
                upsaleOfferWithAnotherBed, upsaleOfferWithBetterMealOrRefundable
            )

        // When the meal toggle is off, the bed upsale is always shown. The inner checkNotNull
        // cannot throw here: hasBedUpsale is reached only when the combined offer is non-null, and
        // a combined offer is only built when the meal upsale exists.
        val showUpsale = if (isMealTypeUpsaleEnabled) {
            upsaleOfferWithBetterOptions != null && hasBedUpsale(
                checkNotNull(upsaleOfferWithBetterMealOrRefundable), upsaleOfferWithBetterOptions, searchParams.guestsData.adults
            )
        } else true

        val useMealTypeUpsaleAsBase = showUpsale && isMealTypeUpsaleEnabled

        // Example: best 100, meal 120, bed 110, combined 135. Meal toggle on gives 135 − 120 = 15;
        // off gives 110 − 100 = 10.
        val diffPrice = if (useMealTypeUpsaleAsBase) {
            checkNotNull(upsaleOfferWithBetterOptions).price - checkNotNull(upsaleOfferWithBetterMealOrRefundable).price
        } else {
            upsaleOfferWithAnotherBed.price - bestOffer.price
        }
        // Apply is offered when the bed toggle is on, or when the meal toggle is on and
        // cheaperBedUpsale holds.
        val showApply = isBedTypeUpsaleEnabled || (isMealTypeUpsaleEnabled && cheaperBedUpsale)

        return UpsaleModel.BedTypeUpsaleModel(
            showApply = showApply,
            show = showUpsale,
            price = priceFormatter.format(
                displayPriceConverter.displayPrice(diffPrice),
                searchParams.additionalData.currency
            ),
            bedType = upsaleOfferWithAnotherBed.options.bedType
        )
    }

    /**
     * While the search runs, shows the live best offer once one exists, and otherwise the initial
     * placeholder.
     */
    private fun createBestOfferLoadingModel(
        hotelData: GodHotel,
        hotel: Hotel,
        totalPricePerNight: Boolean,
        progress: Float
    ): BestOfferModel {
        val minPriceOffer = hotelData.minPriceOffer
        // Unlike the final path, this only needs a non-null search value, not Search.Results. A
        // null value throws and ends as the Error model.
        val response = checkNotNull(searchRepository.searchStream.value)
        val searchParams = response.initialData.searchParams
        return if (minPriceOffer != null) {
            createBestOfferLiveResultsModel(
                hotelData, searchParams, hotel, progress, totalPricePerNight, minPriceOffer
            )
        } else {
            createBestOfferLiveInitialModel(
                hotelData, searchParams, hotel, progress, totalPricePerNight
            )
        }
    }

    /**
     * Placeholder card while no offer is known. It carries the progress, the price group and the
     * currency sign.
     */
    private fun createBestOfferLiveInitialModel(
        hotelData: GodHotel,
        searchParams: SearchParams,
        hotel: Hotel,
        progress: Float,
        totalPricePerNight: Boolean
    ): BestOfferModel.BestOfferInitial {
        val nightsCount = searchParams.calendarData.nightsCount
        // A hotel without a price group is treated as group 0, here and in the other builders.
        val priceHardness = hotel.priceGroup ?: 0
        val bestOffer = hotelData.minPriceOffer
        // An empty string stands for "no price yet" when there is no cheapest offer.
        val minPrice: String = if (bestOffer == null) {
            ""
        } else {
            val displayPrice = DisplayPriceConverter(
                totalPricePerNight,
                nightsCount = searchParams.calendarData.nightsCount
            ).displayPrice(bestOffer.price)
            priceFormatter.format(displayPrice, currency = searchParams.additionalData.currency)
        }
            ?: ""
        val currencySign = currencySignFormatter.getSign(searchParams.additionalData.currency)
        return BestOfferModel.BestOfferInitial(
            nightsCount = nightsCount,
            totalPricePerNight = totalPricePerNight,
            progress = progress,
            priceHardness = priceHardness,
            minPrice = minPrice,
            currencySign = currencySign,
            shouldShowBestOfferButtons = shouldShowBestOfferButtons,
            useNewOffersButtonName = useNewOffersButtonName
        )
    }

    /**
     * Live card during loading. The raw Proposal is kept next to its view model, and no discount
     * is passed, so the offer model gets the null default.
     */
    private fun createBestOfferLiveResultsModel(
        hotelData: GodHotel,
        searchParams: SearchParams,
        hotel: Hotel,
        progress: Float,
        totalPricePerNight: Boolean,
        offer: Proposal
    ): BestOfferModel.BestOfferLive {
        val priceHardness = hotel.priceGroup ?: 0
        val currencySign = currencySignFormatter.getSign(searchParams.additionalData.currency)
        val imageId = hotel.photoIds.getOrNull(0)
        val photoIds = hotel.roomPhotoIds(offer)
        val propertyType = hotel.propertyType
        val liveOffer = offer.buildOfferModel(
            searchParams = searchParams,
            hotelName = hotel.name,
            totalPricePerNight = totalPricePerNight,
            offers = hotelData.offers
        )

        return BestOfferModel.BestOfferLive(
            progress = progress,
            priceHardness = priceHardness,
            currencySign = currencySign,
            imageId = imageId,
            photoIds = photoIds,
            propertyType = propertyType,
            offer = liveOffer,
            originalOffer = offer,
            shouldShowBestOfferButtons = shouldShowBestOfferButtons,
            useNewOffersButtonName = useNewOffersButtonName
        )
    }

    /**
     * currencySign is null when no search params were supplied, which is the case on the
     * switchIfEmpty fallback.
     */
    private fun createBestOfferNotAvailableModel(
        hotel: Hotel,
        searchParams: SearchParams?,
        reason: BestOfferNotAvailable.Reason
    ) = BestOfferNotAvailable(
        priceHardness = hotel.priceGroup ?: 0,
        currencySign = searchParams?.let { currencySignFormatter.getSign(it.additionalData.currency) },
        reason = reason
    )

    /**
     * Turns a proposal into the offer view model. Each price is converted for the per-night or
     * total display setting, and formatted in the search currency.
     */
    private fun Proposal.buildOfferModel(
        searchParams: SearchParams,
        hotelName: String,
        totalPricePerNight: Boolean,
        offers: List<Proposal>,
        discount: DiscountViewModel? = null
    ): OfferModel {
        val displayPriceConverter = DisplayPriceConverter(
            totalPricePerNight, searchParams.calendarData.nightsCount
        )
        // A priceBeforeTax of exactly 0.0 falls back to price. Example: 0.0 and a price of 300
        // over 3 nights give a total of 300 and a per-night price of 100.0.
        val originalPrice = priceBeforeTax
        val totalPrice = if (originalPrice != 0.0) originalPrice else price
        // Same Search.Results cast as in the final path, so it throws if the search value is
        // anything else.
        val searchResults = searchRepository.searchStream.value as Search.Results
        val searchInfo = searchResults.searchInfo
        // The id mixes room and gate: roomId 5 with gate id 2 gives 5 + 74 = 79. roomsCount is set
        // only when exactly one room is available, and is null otherwise. resultsTtl prefers the
        // gate's own TTL over the search-wide one.
        return OfferModel(
            id = roomId + (gate.id * 37),
            offerUrl = options.hotelWebsite,
            hotelName = hotelName,
            gateName = gate.name,
            gateId = gate.id,
            roomId = roomId,
            roomType = roomType,
            rawPrice = priceFormatter.format(
                displayPriceConverter.displayPrice(price),
                searchParams.additionalData.currency
            ),
            fullPrice = priceFormatter.format(
                displayPriceConverter.displayPrice(price),
                searchParams.additionalData.currency,
                false,
                true
            ),
            pricePerNight = priceFormatter.format(
                (totalPrice / searchParams.calendarData.nightsCount.toDouble()).round(2),
                searchParams.additionalData.currency,
                false,
                true
            ),
            totalPrice = priceFormatter.format(
                totalPrice,
                searchParams.additionalData.currency,
                false,
                true
            ),
            nightsCount = searchParams.calendarData.nightsCount,
            totalPricePerNight = totalPricePerNight,
            nameWithNumRooms = nameWithNumRooms(stringProvider),
            roomsCount = options.available.takeIf { it == 1 },
            options = options.toOptionModels(
                showBedTypes = developerPreferences.forceShowBedTypes.value,
                stringProvider = stringProvider,
                hotelOffers = offers
            ),
            discount = discount,
            offerType = determineOfferType(),
            adultsCount = searchParams.guestsData.adults,
            childrenCount = searchParams.guestsData.kids.size,
            searchTimestamp = searchInfo.searchTimestamp,
            resultsTtl = searchInfo.resultsTtlByGate[gate.id] ?: searchInfo.resultsTtl,
            mealType = options.mealType,
            isRefundable = options.refundable,
            offerRefunds = refunds,
            isRtl = deviceInfo.isRtl
        )
    }

    /**
     * Stops model updates. The relay keeps its last value, and nothing new arrives until
     * observeBestOfferModel or restart subscribes again.
     */
    fun resetCompositeDisposable() {
        compositeDisposable.clear()
    }

    /**
     * A getter, so each model built reads the current A/B state. It is false only for the floating
     * room-select booking button state.
     */
    val shouldShowBestOfferButtons: Boolean
        get() = flagrAbTestRepository.getTestState(HotelNavigation) != HotelNavigation.HotelNavigationState.FLOATING_BUTTON_ROOM_SELECT_BOOKING_COM

    /**
     * True for every HotelNavigation state except DEFAULT_FLOW.
     */
    val useNewOffersButtonName: Boolean
        get() = flagrAbTestRepository.getTestState(HotelNavigation) != HotelNavigation.HotelNavigationState.DEFAULT_FLOW

    /**
     * Flips only the flag that matches the tapped model's type. It then restarts, because the
     * flags are read only while models are being built.
     */
    fun switchUpsaleState(upsaleModel: UpsaleModel) {
        when (upsaleModel) {
            is UpsaleModel.MealTypeUpsaleModel -> {
                isMealTypeUpsaleEnabled = !isMealTypeUpsaleEnabled
            }
            is UpsaleModel.BedTypeUpsaleModel -> {
                isBedTypeUpsaleEnabled = !isBedTypeUpsaleEnabled
            }
        }
        restart()
    }

    /**
     * When the search params source yields no value, the fallback builds models with null params.
     * Each call adds another subscription that feeds the same relay, which is why restart clears
     * the previous one first.
     */
    fun observeBestOfferModel() {
        hotelOffersRepository.searchParams
            .flatMapObservable { searchParams ->
                createBestOfferModelObservable(searchParams)
            }
            .switchIfEmpty(createBestOfferModelObservable(null))
            .subscribeBy(
                onError = Timber::w,
                onNext = bestOfferModel::accept
            )
            .addTo(compositeDisposable)
    }

    /**
     * Clearing before resubscribing keeps a single pipeline feeding the relay, and rebuilds the
     * card with the current upsale flags.
     */
    fun restart() {
        compositeDisposable.clear()
        observeBestOfferModel()
    }

    companion object
}
