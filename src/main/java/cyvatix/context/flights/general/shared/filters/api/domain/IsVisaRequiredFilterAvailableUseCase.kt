/*
 * Reports whether a visa-required filter should be offered for a search. The result's tickets must
 * hold at least one proposal that needs a visa and at least one that does not, each checked across
 * every ticket's proposals.
 */
package cyvatix.context.flights.general.shared.filters.api.domain

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultOrNullUseCase
import cyvatix.flights.search.transferhints.usecase.IsProposalHasVisaRequiredUseCase

class IsVisaRequiredFilterAvailableUseCase(
    private val getSearchResult: GetSearchResultOrNullUseCase,
    private val isProposalHasVisaRequired: IsProposalHasVisaRequiredUseCase
) {

    operator fun invoke(sign: SearchSign): Boolean {
        // A missing search result becomes an empty list, so both checks fail and the answer is
        // false.
        val tickets = getSearchResult(sign)?.tickets.orEmpty()

        return tickets.anyProposalWithVisaRequired && tickets.anyProposalWithoutVisaRequired
    }

    val List<Ticket>.anyProposalWithVisaRequired: Boolean
        get() = any { ticket -> ticket.proposals.all.any(isProposalHasVisaRequired::invoke) }

    val List<Ticket>.anyProposalWithoutVisaRequired: Boolean
        get() = any { ticket -> ticket.proposals.all.any { proposal -> !isProposalHasVisaRequired(proposal) } }
}
