/*
 * Decides whether offering the virtual interline filter makes sense for a search: it does only
 * when the results hold tickets with such proposals and also tickets with proposals of the other
 * kind.
 */
package cyvatix.flights.search.virtualinterline

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultOrNullUseCase

class IsVirtualInterlineFilterAvailableUseCase(
    private val getSearchResult: GetSearchResultOrNullUseCase,
    private val isProposalHasVirtualInterline: IsProposalHasVirtualInterlineUseCase
) {

    operator fun invoke(sign: String): Boolean {
        val result = getSearchResult(sign)

        val tickets = result?.tickets.orEmpty()

        // A missing result gives an empty list and so false, while a single ticket holding both
        // kinds of proposal satisfies both checks.
        return tickets.anyWithVirtualInterlineProposal && tickets.anyWithoutVirtualInterlineProposal
    }

    private val List<Ticket>.anyWithVirtualInterlineProposal: Boolean
        get() = any { ticket ->
            ticket.proposals.all.any { proposal -> isProposalHasVirtualInterline(proposal) }
        }

    private val List<Ticket>.anyWithoutVirtualInterlineProposal: Boolean
        get() = any { ticket ->
            ticket.proposals.all.any { proposal -> !isProposalHasVirtualInterline(proposal) }
        }
}
