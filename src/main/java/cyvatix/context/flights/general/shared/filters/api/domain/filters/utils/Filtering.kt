/*
 * Scores ticket and proposal lists with matcher functions and keeps what passes. filter passes
 * each ticket to smallestMatch, which threads it through the matchers in order and reports the
 * lowest score along with the final narrowed ticket. Proposals are scored independently and kept
 * only on an exact 1.0 from every matcher.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.utils

import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.HeadFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.result.MatcherResult

fun List<Ticket>.filter(
    matchers: List<(Ticket) -> MatcherResult>
): HeadFilter.Result<Ticket> {
    val fullyMatchingTickets = mutableListOf<Ticket>()
    val partlyMatchingTickets = mutableListOf<Ticket>()

    forEach { ticket ->
        when (val smallestMatchResult = matchers.smallestMatch(ticket)) {
            is MatcherResult.Filled -> {
                // A score of zero or less drops the ticket, and 1.0 lands in both lists. For
                // example, scores 0.4 and 1.0 give partly [a, b] and fully [b].
                if (smallestMatchResult.matchValue > 0) {
                    partlyMatchingTickets.add(smallestMatchResult.newTicket)
                    if (smallestMatchResult.matchValue == 1.0) {
                        fullyMatchingTickets.add(smallestMatchResult.newTicket)
                    }
                }
            }
            MatcherResult.Empty -> {}
        }
    }

    // Falls back to partly matching tickets when nothing matches fully
    return HeadFilter.Result(
        result = fullyMatchingTickets.ifEmpty { partlyMatchingTickets },
        isFellBack = fullyMatchingTickets.isEmpty() && partlyMatchingTickets.isNotEmpty()
    )
}

/**
 * An empty matcher list throws IllegalStateException. Scores 0.8 then 1.0 yield Filled with the
 * second matcher's ticket and 0.8.
 */
fun List<(Ticket) -> MatcherResult>.smallestMatch(ticket: Ticket): MatcherResult {
    var newTicket = ticket
    // Each matcher gets the ticket as narrowed by the matchers before it; the smallest value wins
    val smallestMatchValue = minOfWithOrNull(naturalOrder<Double>()) { matcher ->
        when (val result = matcher(newTicket)) {
            // This is a non-local return, so the first Empty ends smallestMatch, later matchers
            // are skipped and the ticket is dropped.
            MatcherResult.Empty -> return MatcherResult.Empty
            is MatcherResult.Filled -> {
                newTicket = result.newTicket
                result.matchValue
            }
        }
    } ?: error("matchers can't be empty")
    return MatcherResult.Filled(
        newTicket = newTicket,
        matchValue = smallestMatchValue
    )
}

fun List<Proposal>.filter(
    matchers: List<(Proposal) -> Double>
): List<Proposal> {
    // An empty matcher list keeps every proposal, because all is true on an empty list.
    return filter { proposal ->
        matchers.all { matcher -> matcher(proposal) == 1.0 }
    }
}
