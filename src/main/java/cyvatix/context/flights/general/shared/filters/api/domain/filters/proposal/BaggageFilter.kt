/*
 * Offers a yes-or-no filter that scores a proposal 1.0 when it carries baggage and 0.0 otherwise.
 * The nested Creator is fed proposals through record to learn whether any fare term includes
 * baggage, and that flag decides whether the filters it creates start available or not available.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal

import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.FilterCreator
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams

class BaggageFilter(
    isAvailable: Boolean,
) : SerializableFilterWithoutParams<Proposal>() {

    override val tag = "BaggageFilter"
    override var state: Filter.State = if (isAvailable) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE

    override fun match(item: Proposal): Double {
        return if (item.hasBaggage) 1.0 else 0.0
    }

    class Creator : FilterCreator<Proposal> {

        private var isAvailable = false

        /**
         * Once any recorded proposal has a fare term with baggage, the flag stays true and later
         * proposals are not scanned.
         */
        override fun record(data: Proposal) {
            if (!isAvailable) {
                isAvailable = data.flightTerms.values.any { it.hasBaggage }
            }
        }

        override fun create(presets: Map<String, String>): BaggageFilter {
            return BaggageFilter(isAvailable).apply {
                // Only the text true, in any letter case, turns the preset on, and a missing key
                // leaves the filter as built; params is written only when initialParams is set.
                presets["filter_baggage"]?.toBoolean()?.let { isEnabled ->
                    if (initialParams != null) {
                        params = isEnabled
                    }
                }
            }
        }

        fun create(isAvailable: Boolean, state: Boolean?): BaggageFilter {
            return BaggageFilter(isAvailable).apply {
                // A null state leaves the filter disabled.
                isEnabled = state ?: false
            }
        }

        companion object
    }
}
