/*
 * Groups six proposal filters under one parent and builds them for a search. The Creator first
 * takes a record call for each ticket, which gathers price bounds and baggage data from every
 * proposal. Its create then picks a source: under search V3 it uses the result's filter boundaries
 * and saved filter state, and otherwise it uses the result's gates, the recorded data and the
 * presets. The group scores a proposal through smallestMatch over its children. record must come
 * before create, or the V2 price range and baggage filter see no tickets.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal

import cyvatix.shared.locale.domain.repository.LocaleRepository
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.FilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.state.BaggageFilterState
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.usecase.IsSearchV3EnabledUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.IsVisaRequiredFilterAvailableUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.filters.params.PriceFilterParams
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.VisaRequiredTransferFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.utils.filter
import cyvatix.flights.search.transferhints.usecase.IsProposalHasVisaRequiredUseCase
import cyvatix.flights.search.virtualinterline.IsProposalHasVirtualInterlineUseCase
import cyvatix.flights.search.virtualinterline.IsVirtualInterlineFilterAvailableUseCase
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterGroup
import kotlin.math.ceil
import kotlin.math.floor

/** The filters over a ticket's proposals: agencies, baggage, payment methods, price, visa and virtual interline. */
class ProposalFilters(
    val gatesFilterGroup: GatesFilterGroup,
    val baggageFilter: BaggageFilter,
    val paymentMethodsFilterGroup: PaymentMethodsFilterGroup,
    val priceFilter: PriceFilter,
    val visaRequiredTransferFilter: VisaRequiredTransferFilter,
    val virtualInterlineFilter: VirtualInterlineFilter,
) : SerializableFilterGroup<Proposal, Filter<Proposal>>() {

    override val tag: String = "ProposalFilters"

    init {
        // The children are exactly the six constructor filters in this order, so findFilter can
        // only return one of them or null.
        childFilters = listOf(
            gatesFilterGroup,
            baggageFilter,
            paymentMethodsFilterGroup,
            priceFilter,
            visaRequiredTransferFilter,
            virtualInterlineFilter,
        )
    }

    /**
     * Delegates to smallestMatch from the group base, the same lowest-score rule that the other
     * filter groups use.
     */
    override fun match(item: Proposal): Double = smallestMatch(item)

    /** The proposals that every enabled filter lets through fully. */
    fun apply(proposals: List<Proposal>): List<Proposal> =
        proposals.filter(enabledFilters().map { filter -> filter::match })

    /**
     * Returns the first child that is an instance of type, subclasses included, or null when no
     * child is.
     */
    fun <F : Filter<*>> findFilter(type: Class<F>): F? = childFilters.filterIsInstance(type).firstOrNull()

    /**
     * Under search V3 the filters come from the result's boundaries and state; otherwise from the
     * proposals of the recorded tickets and the presets.
     */
    class Creator(
        private val searchSign: String,
        private val searchResult: SearchResult?,
        private val isSearchV3Enabled: IsSearchV3EnabledUseCase,
        private val isBaggageInfoAvailable: Boolean,
        private val presets: Map<String, String>,
        private val localeRepository: LocaleRepository,
        private val isProposalHasVirtualInterline: IsProposalHasVirtualInterlineUseCase,
        private val isVirtualInterlineFilterAvailable: IsVirtualInterlineFilterAvailableUseCase,
        private val isProposalHasVisaRequired: IsProposalHasVisaRequiredUseCase,
        private val isVisaRequiredFilterAvailable: IsVisaRequiredFilterAvailableUseCase,
    ) {

        // Collects baggage data from the recorded proposals and is used by both createForV2 and
        // createForV3.
        private val baggageFilterCreator = BaggageFilter.Creator()
        // Both bounds stay null until a proposal is recorded. createForV2 then falls back to 0.0,
        // which gives the range 0..0, and PriceFilter marks that range not available.
        private var minPrice: Double? = null
        private var maxPrice: Double? = null

        fun record(data: Ticket) {
            // Walks proposals.all, so each proposal of the ticket feeds both the baggage data and
            // the price bounds.
            data.proposals.all.forEach { proposal ->
                baggageFilterCreator.record(proposal)
                val price = proposal.unifiedPrice.value
                // For example, prices 120.4 and then 99.7 give a minPrice of 99.7 and a maxPrice
                // of 120.4, which priceParams later widens to 99..121.
                minPrice = minOf(minPrice ?: price, price)
                maxPrice = maxOf(maxPrice ?: price, price)
            }
        }

        // Under V2 the presets passed here are added to the ones given at construction and win on
        // a shared key, since Map plus keeps the right-hand value. Under V3 both sets of presets
        // are ignored.
        fun create(presets: Map<String, String> = mapOf()): ProposalFilters =
            if (isSearchV3Enabled()) createForV3() else createForV2(this.presets + presets)

        // Gates come from the result, and baggage and price come from the recorded proposals.
        // Payment methods get the V2 form, while visa and virtual-interline availability are asked
        // for this search sign.
        private fun createForV2(presets: Map<String, String>): ProposalFilters {
            // A missing result gives no gates, so the gate group is built from an empty map.
            val gates = searchResult?.gates ?: emptyMap()
            return ProposalFilters(
                gatesFilterGroup = GatesFilterGroup.Creator(gates, isSearchV3Enabled = false).create(presets),
                baggageFilter = if (isBaggageInfoAvailable) {
                    // With baggage info the baggage filter is built from the recorded data and the
                    // merged presets; CreateHeadFilterUseCase always passes true for this flag.
                    baggageFilterCreator.create(presets)
                } else {
                    // Without baggage info the filter is built as not available, with no state.
                    baggageFilterCreator.create(isAvailable = false, state = null)
                },
                paymentMethodsFilterGroup = PaymentMethodsFilterGroup.createForV2(),
                priceFilter = PriceFilter(priceParams(minPrice ?: 0.0, maxPrice ?: 0.0)),
                visaRequiredTransferFilter = VisaRequiredTransferFilter.Creator(isProposalHasVisaRequired)
                    .create(searchSign, isProposalHasVisaRequired, isVisaRequiredFilterAvailable),
                virtualInterlineFilter = VirtualInterlineFilter(
                    isAvailable = isVirtualInterlineFilterAvailable(searchSign),
                    isProposalHasVirtualInterline = isProposalHasVirtualInterline,
                ),
            )
        }

        // Every filter is taken from the result's filterBoundaries, which hold what is offered,
        // and its filtersState, which holds what is chosen. Recorded proposals reach only the
        // baggage creator here.
        private fun createForV3(): ProposalFilters {
            // Without a result, EMPTY_REGULAR boundaries are used and state is null, so no saved
            // choice is applied.
            val boundaries = searchResult?.filterBoundaries ?: FilterBoundaries.EMPTY_REGULAR
            val state = searchResult?.filtersState
            // Only the first price range in the saved state is used.
            val price = state?.price?.firstOrNull()
            return ProposalFilters(
                gatesFilterGroup = GatesFilterGroup.Creator(searchResult?.gates ?: emptyMap(), isSearchV3Enabled = true)
                    .create(boundaries.gates, state?.gates),
                baggageFilter = baggageFilterCreator.create(
                    isAvailable = boundaries.baggage.fullBaggage != null,
                    state = state?.baggage?.contains(BaggageFilterState.FULL_BAGGAGE),
                ),
                paymentMethodsFilterGroup = PaymentMethodsFilterGroup.createForV3(boundaries.paymentMethods, state?.paymentMethods),
                priceFilter = PriceFilter(priceParams(boundaries.price.min, boundaries.price.max)).apply {
                    // The boundaries set the initial range. A saved price range then replaces
                    // params and is also widened to whole units; for example, 150.2..300.8 becomes
                    // 150..301.
                    if (price != null) params = priceParams(price.min, price.max)
                },
                visaRequiredTransferFilter = VisaRequiredTransferFilter.Creator(isProposalHasVisaRequired)
                    .create(boundaries.hasTransfersWithVisa, state?.visaRequiredTransfer),
                virtualInterlineFilter = VirtualInterlineFilter(
                    isAvailable = boundaries.hasTransfersWithVirtualInterline,
                    isProposalHasVirtualInterline = isProposalHasVirtualInterline,
                ).apply { isEnabled = state?.virtualInterline == true },
            )
        }

        /** Whole units that take in the whole range. */
        private fun priceParams(min: Double, max: Double) = PriceFilterParams(floor(min).toLong(), ceil(max).toLong())
    }
}
