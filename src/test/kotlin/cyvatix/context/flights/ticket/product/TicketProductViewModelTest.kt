/*
 * Checks that TicketProductViewModel calls the router method its target names, on construction
 * alone. The router fake records each call by a short name. A Details target opens details at
 * once. A Sharing target opens sharing, and from the Browser source the host closes 500 ms later.
 * That delay is checked by advancing the main looper 400 ms and then 100 ms more. From the Ticket
 * source no close comes even after a full second.
 */
package cyvatix.context.flights.ticket.product

import android.os.Looper
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.TicketFixtures
import cyvatix.context.flights.ticket.feature.sharing.TicketSharingParams
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingOption
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingSource
import cyvatix.context.flights.ticket.product.navigation.TicketProductInternalRouter
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource
import cyvatix.context.flights.ticket.shared.navigation.TicketProductTarget
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.TripClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The ticket product's host opens the screen its target names. */
@RunWith(RobolectricTestRunner::class)
class TicketProductViewModelTest {

    /**
     * Router calls in call order.
     */
    private val opened = mutableListOf<String>()
    private val router = object : TicketProductInternalRouter {
        override fun openDetails(target: TicketProductTarget.Details) { opened += "details" }
        override fun openSubscriptionDetails(target: TicketProductTarget.SubscriptionDetails) { opened += "subscription" }
        // Always answers Url, so every sharing open completes with the link option.
        override suspend fun openSharing(target: TicketProductTarget.Sharing): TicketSharingOption? {
            opened += "sharing"
            return TicketSharingOption.Url
        }
        override fun close() { opened += "close" }
    }

    @Test
    fun `details open the details and a browser sharing closes the host half a second later`() {
        val params = TicketInitialParams("S", TicketSign("T"), TicketOpenSource.ListSource(0))
        // No method is called; constructing the view model is enough to open the target.
        TicketProductViewModel(TicketProductTarget.Details(params), router)
        assertEquals(listOf("details"), opened)

        opened.clear()
        TicketProductViewModel(TicketProductTarget.Sharing(sharing(TicketSharingSource.Browser)), router)
        // Advances the main looper's clock; at 400 ms sharing has opened but close is still
        // pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(listOf("sharing"), opened)
        // After 500 ms in total, close has run exactly once, following sharing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf("sharing", "close"), opened)
    }

    @Test
    fun `sharing from the ticket screen leaves closing to that screen`() {
        TicketProductViewModel(TicketProductTarget.Sharing(sharing(TicketSharingSource.Ticket)), router)
        // A full second passes with no close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("sharing"), opened)
    }

    private fun sharing(source: TicketSharingSource) = TicketSharingParams(
        searchSign = "S",
        ticket = TicketFixtures.ticket(),
        source = source,
        searchParams = SearchParams(emptyList(), Passengers(1, 0, 0), TripClass.ECONOMY),
        searchTimestamp = 0,
    )
}
