/*
 * Checks the combining helpers on plain lambdas. smallestMatch folds several matchers into one
 * result for a ticket. filter over tickets keeps full matches or falls back to partial ones.
 * filter over proposals keeps only exact full matches. No engine or Android runtime is involved.
 */
package cyvatix.context.flights.general.shared.filters

import cyvatix.context.flights.general.shared.filters.FilterTestData.flight
import cyvatix.context.flights.general.shared.filters.FilterTestData.proposal
import cyvatix.context.flights.general.shared.filters.FilterTestData.segment
import cyvatix.context.flights.general.shared.filters.FilterTestData.ticket
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.result.MatcherResult
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.result.matchWith
import cyvatix.context.flights.general.shared.filters.api.domain.filters.utils.filter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.utils.smallestMatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** How the matchers' values combine into the head filter's result. */
class FilteringRulesTest {

    /**
     * The two tickets differ only in departure time, so their signatures differ. The lambdas below
     * tell them apart by identity (===).
     */
    private val first = ticket(segment(flight("LED", "MOW", "2024-05-01T10:00", "2024-05-01T11:30")))
    private val second = ticket(segment(flight("LED", "MOW", "2024-05-01T12:00", "2024-05-01T13:30")))

    @Test
    fun `the smallest value wins and full matches go first, partial ones only as a fallback`() {
        val half: (cyvatix.context.flights.general.shared.engine.model.Ticket) -> MatcherResult = { it.matchWith { 0.5 } }
        val full: (cyvatix.context.flights.general.shared.engine.model.Ticket) -> MatcherResult = { it.matchWith { 1.0 } }

        // full gives 1.0 and half gives 0.5; the smaller value, 0.5, wins, and the result is
        // Filled.
        assertEquals(0.5, (listOf(full, half).smallestMatch(first) as MatcherResult.Filled).matchValue, 0.0)

        // Under [full, half] each ticket scores 0.5 and none scores 1.0, so both are kept as a
        // fallback.
        val fellBack = listOf(first, second).filter(listOf(full, half))
        assertEquals(listOf(first, second), fellBack.result)
        assertTrue(fellBack.isFellBack)

        // first scores 1.0 and second 0.5, so only the full match is kept and no fallback is
        // flagged.
        val fullOnly = listOf(first, second).filter(listOf { t -> t.matchWith { if (t === first) 1.0 else 0.5 } })
        assertEquals(listOf(first), fullOnly.result)
        assertFalse(fullOnly.isFellBack)
    }

    @Test
    fun `an empty result drops the ticket and no matchers is an error`() {
        // An Empty result removes first outright, while second matches fully and stays.
        val result = listOf(first, second).filter(listOf { t -> if (t === first) MatcherResult.Empty else t.matchWith { 1.0 } })
        assertEquals(listOf(second), result.result)

        // runCatching captures the exception thrown for an empty matcher list, so its message can
        // be compared.
        val error = runCatching { emptyList<(cyvatix.context.flights.general.shared.engine.model.Ticket) -> MatcherResult>().smallestMatch(first) }
        assertEquals("matchers can't be empty", error.exceptionOrNull()?.message)
    }

    @Test
    fun `a proposal stays only when every matcher gives exactly one`() {
        val cheap = proposal(price = 80.0)
        val dear = proposal(price = 100.0)
        // dear gets 1.0 from the first matcher but 0.9 from the second, so it is dropped; cheap
        // gets exactly 1.0 from both and stays.
        val kept = listOf(cheap, dear).filter(listOf({ _ -> 1.0 }, { p -> if (p === cheap) 1.0 else 0.9 }))
        assertEquals(listOf(cheap), kept)
    }
}
