/*
 * Builds the offer-level filters for one hotel from the global search filters and the unfiltered
 * offers. The init block copies each global meal and payment filter's enabled flag into lookup
 * maps, creates child filters only for meal types and payment options present in the offers, and
 * maps the global bed type filters to offer bed filters. The three groups are wrapped in one
 * combined group, which observe, reset and inInitialState all go through.
 */
package com.calbelor.ui.screen.hotel.offers.filters.filter

import cyvatix.library.filters.base.FilterWithoutParams
import com.calbelor.api.model.Proposal
import com.calbelor.api.model.Proposal.MealType
import com.calbelor.core.filters.Filters
import com.calbelor.core.filters.filter.BedTypeFilter
import com.calbelor.core.filters.filter.DoubleBedFilter
import com.calbelor.core.filters.filter.PaymentAtHotelFilter
import com.calbelor.core.filters.filter.PaymentNowFilter
import com.calbelor.core.filters.filter.RefundableFilter
import com.calbelor.core.filters.filter.TwinBedsFilter
import com.calbelor.ui.screen.hotel.offers.filters.filter.OffersBedTypeFilters.OfferBedTypeFilter
import io.reactivex.Observable
import kotlin.reflect.KClass

class OffersFilters(globalFilters: Filters?, unfilteredOffers: List<Proposal>) {

    val mealsFilters: OffersMealFilters
    val paymentFilters: OffersPaymentFilters
    val bedTypeFilters: OffersBedTypeFilters

    val filters: OffersGroupFilters<OffersFilter>

    init {

        // Meal types without a global filter are absent here and later default to disabled.
        val mealFilterEnabledMap = mutableMapOf<MealType, Boolean>().apply {
            val mealsFilters = globalFilters?.mealsFilters

            mealsFilters?.childFilters?.forEach { filter ->
                this[filter.meal] = filter.isEnabled
            }
        }

        // Keyed by offer filter class so each global payment filter type maps onto its offer
        // counterpart; other global filter types are ignored.
        val paymentFilterEnabled = mutableMapOf<KClass<out FilterWithoutParams<Proposal>>, Boolean>().apply {
            val paymentsFilters = globalFilters?.paymentFilters

            paymentsFilters?.childFilters?.forEach { paymentFilter ->
                val filterEnabled = paymentFilter.isEnabled
                when (paymentFilter) {
                    is PaymentAtHotelFilter -> this[OfferPaymentAtHotelFilter::class] = filterEnabled
                    is PaymentNowFilter -> this[OfferPaymentNowFilter::class] = filterEnabled
                    is RefundableFilter -> this[OfferRefundableFilter::class] = filterEnabled
                }
            }
        }

        // One filter per distinct meal type, skipping NONE: offers with meals A, A, B and NONE
        // yield two filters, A and B.
        val meals = unfilteredOffers.filter { it.options.mealType != MealType.NONE }
            .distinctBy { it.options.mealType }
            .map { proposal ->
                val mealType = proposal.options.mealType
                OfferMealsFilter(mealType, unfilteredOffers, mealFilterEnabledMap[mealType] ?: false)
            }

        val paymentFilters = mutableListOf<OfferPaymentFilter>().apply {
            // Each payment filter exists only when at least one offer has that option, and starts
            // disabled unless the global filter was enabled.
            if (unfilteredOffers.any { it.options.payLater }) {
                val enabled = paymentFilterEnabled[OfferPaymentAtHotelFilter::class] ?: false
                add(OfferPaymentAtHotelFilter(unfilteredOffers, enabled))
            }
            if (unfilteredOffers.any { it.options.payNow }) {
                add(OfferPaymentNowFilter(unfilteredOffers, paymentFilterEnabled[OfferPaymentNowFilter::class] ?: false))
            }
            if (unfilteredOffers.any { it.options.refundable }) {
                add(OfferRefundableFilter(unfilteredOffers, paymentFilterEnabled[OfferRefundableFilter::class] ?: false))
            }
        }

        // Only the bed type filters among the global room amenity filters' available ones are
        // used; a null global filter set gives an empty list. The when has no else, which the
        // language allows only because DoubleBedFilter and TwinBedsFilter cover every
        // BedTypeFilter.
        val bedTypeFilters = globalFilters?.roomAmenityFilters
            ?.availableFilters()
            .orEmpty()
            .filterIsInstance<BedTypeFilter>()
            .map { bedTypeFilter: BedTypeFilter ->
                when (bedTypeFilter) {
                    is DoubleBedFilter -> OfferBedTypeFilter.OfferBedTypeFilterDoubleBed(
                        unfilteredOffers, bedTypeFilter.isEnabled
                    )
                    is TwinBedsFilter -> OfferBedTypeFilter.OfferBedTypeFilterTwinBeds(
                        unfilteredOffers, bedTypeFilter.isEnabled
                    )
                }
            }

        this.mealsFilters = OffersMealFilters().apply {
            childFilters = meals
        }

        this.paymentFilters = OffersPaymentFilters().apply {
            childFilters = paymentFilters
        }

        this.bedTypeFilters = OffersBedTypeFilters().apply {
            childFilters = bedTypeFilters
        }

        // Holds the three groups in a fixed order: meals, payment, bed type.
        this.filters = OffersGroupFilters<OffersFilter>().apply {
            childFilters = listOf(
                this@OffersFilters.mealsFilters,
                this@OffersFilters.paymentFilters,
                this@OffersFilters.bedTypeFilters
            )
        }
    }

    /**
     * Emits this same OffersFilters object each time the combined group emits, so subscribers
     * re-read the current state.
     */
    fun observe(): Observable<OffersFilters> = filters.observe().map { this }

    fun reset() = filters.reset()

    fun inInitialState() = filters.isInInitialState()
}
