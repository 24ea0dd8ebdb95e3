/*
 * Scores proposals by whether they need no visa at a transfer, with the check delegated to
 * IsProposalHasVisaRequiredUseCase. The filter's starting state comes from isAvailable: AVAILABLE
 * when it is true and NOT_AVAILABLE otherwise. The Creator learns availability in one of three
 * ways: by recording proposals until one needs a visa, from a flag given by the caller, or from
 * IsVisaRequiredFilterAvailableUseCase for a search sign. The filter_visa_stopover preset may then
 * set params.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer

import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.filters.api.domain.IsVisaRequiredFilterAvailableUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.FilterCreator
import cyvatix.flights.search.transferhints.usecase.IsProposalHasVisaRequiredUseCase
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams

class VisaRequiredTransferFilter(
    private val isAvailable: Boolean,
    private val isProposalHasVisaRequired: IsProposalHasVisaRequiredUseCase,
) : SerializableFilterWithoutParams<Proposal>() {

    override val tag: String = "VisaStopoverFilter"

    /**
     * validateState is applied only to this initial value, and with no custom setter, later
     * assignments are stored as given.
     */
    override var state: Filter.State = validateState(Filter.State.AVAILABLE)

    /**
     * The use case result is negated before conversion, so a proposal that needs a visa scores as
     * a false match.
     */
    override fun match(item: Proposal): Double = isProposalHasVisaRequired(item).not().convert()

    private fun validateState(state: Filter.State): Filter.State = when (state) {
        Filter.State.AVAILABLE -> when {
            isAvailable -> Filter.State.AVAILABLE
            else -> Filter.State.NOT_AVAILABLE
        }
        else -> state
    }

    class Creator(
        private val isProposalHasVisaRequired: IsProposalHasVisaRequiredUseCase,
    ) : FilterCreator<Proposal> {

        private var isThereAnyVisaCountry = false

        override fun record(data: Proposal) {
            // This latches, so after the first proposal that needs a visa the use case is no
            // longer called.
            if (!isThereAnyVisaCountry) isThereAnyVisaCountry = isProposalHasVisaRequired(data)
        }

        override fun create(presets: Map<String, String>): VisaRequiredTransferFilter {
            val filter = VisaRequiredTransferFilter(
                isAvailable = isThereAnyVisaCountry,
                isProposalHasVisaRequired,
            )
            presets["filter_visa_stopover"]?.let {
                filter.apply {
                    withInitialParams {
                        // toBoolean gives true only for "true" in any letter case and false for
                        // anything else, and runCatching swallows any exception thrown while
                        // assigning params.
                        runCatching { params = it.toBoolean() }
                    }
                }
            }
            return filter
        }

        fun create(hasTransfersWithVisa: Boolean, state: Boolean?): VisaRequiredTransferFilter {
            return VisaRequiredTransferFilter(
                isAvailable = hasTransfersWithVisa,
                isProposalHasVisaRequired = isProposalHasVisaRequired,
            ).apply {
                // A null state leaves the filter disabled, just as false does.
                isEnabled = state == true
            }
        }

        fun create(
            searchSign: String,
            isProposalHasVisaRequired: IsProposalHasVisaRequiredUseCase,
            isVisaRequiredFilterAvailable: IsVisaRequiredFilterAvailableUseCase,
        ): VisaRequiredTransferFilter {
            // This overload uses the passed use case instead of the one held by the Creator, and
            // it ignores recorded proposals.
            return VisaRequiredTransferFilter(
                isAvailable = isVisaRequiredFilterAvailable(searchSign),
                isProposalHasVisaRequired = isProposalHasVisaRequired,
            )
        }

        companion object
    }
}
