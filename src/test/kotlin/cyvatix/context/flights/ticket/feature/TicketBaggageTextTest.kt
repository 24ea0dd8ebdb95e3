/*
 * Checks the baggage text the formatter builds from an included allowance, with strings read from
 * the Robolectric application, covering per bag weights, rounding and the fallback to a bag count.
 */
package cyvatix.context.flights.ticket.feature

import com.ixdelia.utils.resources.StringProvider
import cyvatix.context.flights.ticket.feature.details.features.baggage.presentation.TicketBaggageStringFormatter
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Baggage
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The baggage upsell tells the weight per person, or the bags when no weight is known. */
@RunWith(RobolectricTestRunner::class)
class TicketBaggageTextTest {

    private val formatter = TicketBaggageStringFormatter(StringProvider(RuntimeEnvironment.getApplication()))

    @Test
    fun `weight rounds per bag and a missing weight counts bags`() {
        // 23.4 kg rounds down to 23 and a count of 2 adds the "2 ×" prefix, while the next line
        // shows that a single bag drops the prefix.
        assertEquals("2 × 23 kg per person", formatter.formatBaggageInfo(included(2, 23.4)))
        assertEquals("23 kg per person", formatter.formatBaggageInfo(included(1, 23.0)))
        // A zero weight is treated like a missing one, so the text counts bags instead, using the
        // singular form for one bag and the plural for two.
        assertEquals("1 bag per person", formatter.formatBaggageInfo(included(1, 0.0)))
        assertEquals("2 bags per person", formatter.formatBaggageInfo(included(2, null)))
    }

    /**
     * Only count and weight are set, and the other five Baggage fields stay null so they cannot
     * affect the text.
     */
    private fun included(count: Int, weight: Double?) =
        TicketBaggage.Included(Baggage(count, weight, null, null, null, null, null))
}
