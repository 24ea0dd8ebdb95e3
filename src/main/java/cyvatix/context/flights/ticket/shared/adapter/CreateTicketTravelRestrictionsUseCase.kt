/*
 * Builds a ticket's travel restrictions from search, ticket and proposal tags plus transfer terms.
 * Three helpers turn these inputs into three sets: destination, itinerary and warning
 * restrictions. The warning helper hands visa detection to CheckIsVisaNeededUseCase. invoke
 * bundles the non-empty sets and returns null when all three are empty. Unmapped tags are ignored,
 * and repeated tags collapse into one entry.
 */
package cyvatix.context.flights.ticket.shared.adapter

import cyvatix.context.flights.general.shared.engine.model.TransferTerm
import cyvatix.context.flights.general.shared.engine.model.tags.ProposalTag
import cyvatix.context.flights.general.shared.engine.model.tags.SearchTag
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag
import cyvatix.context.flights.ticket.shared.details.model.domain.model.DestinationRestriction
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItineraryRestriction
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketTravelRestrictions
import cyvatix.context.flights.ticket.shared.details.model.domain.model.WarningRestrictions

class CreateTicketTravelRestrictionsUseCase(
    private val checkIsVisaNeeded: CheckIsVisaNeededUseCase,
) {

    operator fun invoke(
        searchTags: List<SearchTag>,
        ticketTags: List<TicketTag>,
        proposalTags: List<ProposalTag>,
        transferTerms: List<List<TransferTerm>>,
    ): TicketTravelRestrictions? {
        val destinationRestrictions = getDestinationRestrictions(searchTags)
        val itineraryRestrictions = getItineraryRestrictions(ticketTags)
        val warningRestrictions = getWarningRestrictions(proposalTags, transferTerms)

        // Counts distinct itinerary restrictions after deduplication, and there are three possible
        // values. So tags ForbiddenDirect, ForbiddenDirect, ForbiddenLayover give size 2 and pass,
        // and only all three kinds together throw IllegalArgumentException.
        require(itineraryRestrictions.size <= 2) { "Maximum 2 restriction ticket tags must exist in ticket tags collection" }

        return if (
            destinationRestrictions.isNotEmpty() ||
            itineraryRestrictions.isNotEmpty() ||
            warningRestrictions.isNotEmpty()
        ) {
            // Each empty set becomes null, so callers see either null or a non-empty set. For
            // example, a lone visa warning gives destination null, itinerary null and warning
            // {Visa}.
            TicketTravelRestrictions(
                destination = destinationRestrictions.takeIf { it.isNotEmpty() },
                itinerary = itineraryRestrictions.takeIf { it.isNotEmpty() },
                warning = warningRestrictions.takeIf { it.isNotEmpty() },
            )
        } else {
            // Null here means none of the given tags or transfer terms produced any restriction.
            null
        }
    }

    /**
     * Only the four destination search tags map to a value; other tags are dropped, and the Set
     * keeps one entry per restriction.
     */
    fun getDestinationRestrictions(searchTags: List<SearchTag>): Set<DestinationRestriction> {
        return searchTags.mapNotNull { searchTag ->
            when (searchTag) {
                SearchTag.DestinationClosed -> DestinationRestriction.Closed
                SearchTag.DestinationOpened -> DestinationRestriction.Opened
                SearchTag.DestinationQuarantine -> DestinationRestriction.Quarantine
                // A forbidden-direct destination maps to TransferOnly, meaning the destination is
                // reachable only with a transfer.
                SearchTag.DestinationDirectForbidden -> DestinationRestriction.TransferOnly
                else -> null
            }
        }.toSet()
    }

    fun getItineraryRestrictions(ticketTags: List<TicketTag>): Set<ItineraryRestriction> {
        return ticketTags.mapNotNull { ticketTag ->
            when (ticketTag) {
                TicketTag.Restrictions.ForbiddenDirect -> ItineraryRestriction.ForbiddenDirect
                // Ticket tags named Layover map to itinerary values named Transfer.
                TicketTag.Restrictions.ForbiddenLayover -> ItineraryRestriction.ForbiddenTransfer
                TicketTag.Restrictions.UncertainLayover -> ItineraryRestriction.UncertainTransfer
                else -> null
            }
        }.toSet()
    }

    fun getWarningRestrictions(
        proposalTags: List<ProposalTag>,
        transferTerms: List<List<TransferTerm>>,
    ): Set<WarningRestrictions> {
        // Each candidate is kept only when its condition holds. If the proposal tags contain both
        // the International and the Domestic virtual-interline tags, both warnings are added.
        return setOfNotNull(
            WarningRestrictions.Visa.takeIf { checkIsVisaNeeded(transferTerms) },
            WarningRestrictions.Charter.takeIf { ProposalTag.Charter in proposalTags },
            WarningRestrictions.VirtualInterline(isInternational = true)
                .takeIf { ProposalTag.VirtualInterline.International in proposalTags },
            WarningRestrictions.VirtualInterline(isInternational = false)
                .takeIf { ProposalTag.VirtualInterline.Domestic in proposalTags },
        )
    }
}
