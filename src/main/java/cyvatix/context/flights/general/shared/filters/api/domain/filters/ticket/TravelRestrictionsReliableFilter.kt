/*
 * Keeps tickets whose tags neither injected detector flags as uncertain or unreliable, scoring
 * them 1.0 and all others 0.0. Availability is fixed at construction and enforced in the state
 * getter. One factory takes it from the restrictions distribution for a search sign. The other
 * takes it from whether there are transfers with virtual interline, and also restores a saved
 * enabled flag.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.flights.search.travelrestrictions.distribution.DetectIfTicketUncertainUseCase
import cyvatix.flights.search.travelrestrictions.distribution.DetectIfTicketUnreliableUseCase
import cyvatix.flights.search.travelrestrictions.distribution.ExtractTicketsRestrictionsDistributionUseCase
import cyvatix.library.filters.base.Filter.State
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams

class TravelRestrictionsReliableFilter(
    private val isFilterAvailable: Boolean,
    private val detectIfTicketUncertain: DetectIfTicketUncertainUseCase,
    private val detectIfTicketUnreliable: DetectIfTicketUnreliableUseCase
) : SerializableFilterWithoutParams<Ticket>() {

    override fun match(item: Ticket): Double {
        return if (item.isReliable()) 1.0 else 0.0
    }

    fun Ticket.isReliable(): Boolean =
        !detectIfTicketUncertain.invoke(tags) &&
            !detectIfTicketUnreliable.invoke(tags)

    override val tag: String = "TravelRestrictionsReliableFilter"

    override var state: State =
        if (isFilterAvailable) State.AVAILABLE else State.NOT_AVAILABLE
        get() = when {
            // A stored AVAILABLE is read as NOT_AVAILABLE whenever the filter was built
            // unavailable.
            !isFilterAvailable && field == State.AVAILABLE -> State.NOT_AVAILABLE
            else -> field
        }

    companion object {
        fun create(
            searchSign: SearchSign,
            extractTicketsRestrictionsDistribution: ExtractTicketsRestrictionsDistributionUseCase,
            detectIfTicketUncertain: DetectIfTicketUncertainUseCase,
            detectIfTicketUnreliable: DetectIfTicketUnreliableUseCase
        ): TravelRestrictionsReliableFilter {
            val ticketDistribution = extractTicketsRestrictionsDistribution.invoke(searchSign)
            return TravelRestrictionsReliableFilter(
                isFilterAvailable = ticketDistribution?.isFilterAvailable ?: false,
                detectIfTicketUncertain,
                detectIfTicketUnreliable
            )
        }

        fun create(
            hasTransfersWithVirtualInterline: Boolean,
            state: Boolean?,
            detectIfTicketUncertain: DetectIfTicketUncertainUseCase,
            detectIfTicketUnreliable: DetectIfTicketUnreliableUseCase
        ) =
            TravelRestrictionsReliableFilter(
                isFilterAvailable = hasTransfersWithVirtualInterline,
                detectIfTicketUncertain,
                detectIfTicketUnreliable
            )
                .apply { state?.let { isEnabled = it } }
    }
}
