/*
 * Groups the twin and double bed filters for offers; the group counts as unchanged only when every
 * child does. Each child copies its enabled flag from the global bed filter and is available only
 * when the offers contain both twin and double beds, since with one kind alone there is nothing to
 * choose between.
 */
package com.calbelor.ui.screen.hotel.offers.filters.filter

import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.base.FilterWithoutParams
import com.calbelor.api.model.Proposal
import com.calbelor.api.model.Proposal.BedType

class OffersBedTypeFilters : OffersGroupFilters<OffersBedTypeFilters.OfferBedTypeFilter>() {

    override fun match(item: Proposal): Double = anyMatch(item)

    override fun isInInitialState(): Boolean = childFilters.all(OfferBedTypeFilter::isInInitialState)

    sealed class OfferBedTypeFilter(
        items: List<Proposal>,
        private val isEnabledGlobally: Boolean
    ) : FilterWithoutParams<Proposal>(), OffersFilter {

        init {
            isEnabled = isEnabledGlobally
        }

        override val state: Filter.State =
            if (checkAvailability(items)) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE

        private fun checkAvailability(items: List<Proposal>): Boolean {
            // filter should be available when we can filter, so only when there are both types
            val containsTwinBeds = items.any { it.options.bedType == BedType.TWIN }
            val containsDoubleBeds = items.any { it.options.bedType == BedType.DOUBLE }

            return containsTwinBeds && containsDoubleBeds
        }

        override fun isInInitialState(): Boolean = isEnabledGlobally == isEnabled

        class OfferBedTypeFilterTwinBeds(
            items: List<Proposal>,
            isEnabledGlobally: Boolean
        ) : OfferBedTypeFilter(items, isEnabledGlobally) {

            /**
             * Rejects only DOUBLE: TWIN, UNKNOWN and every other bed type pass, dormitory or not.
             */
            override fun match(item: Proposal): Double =
                if (item.options.bedType != BedType.DOUBLE || item.options.dormitory && item.options.bedType == BedType.UNKNOWN) 1.0
                else 0.0
        }

        class OfferBedTypeFilterDoubleBed(
            items: List<Proposal>,
            isEnabledGlobally: Boolean
        ) : OfferBedTypeFilter(items, isEnabledGlobally) {

            /**
             * Rejects only TWIN, so proposals with an UNKNOWN bed type pass both this filter and
             * the twin one.
             */
            override fun match(item: Proposal): Double =
                if (item.options.bedType != BedType.TWIN) 1.0 else 0.0
        }
    }
}
