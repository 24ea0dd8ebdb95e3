/*
 * Tests the subscriptions database through the app component's handler: counting gate use, storing
 * a direction with its price delta, and refreshing ticket subscriptions from a finished search.
 * Rows are keyed by a search-params hash. A direction gets its hash on save, and a ticket's params
 * are rebuilt from its route. updateAllSubscriptions matches a search's proposals to stored
 * tickets through that key. route is the one-segment MOW→LED search shared by the direction and
 * ticket cases.
 */
package ru.cyvatix.subscriptions

import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Offer
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.SearchData
import cyvatix.context.subscriptions.shared.pricealert.core.data.dto.ExtendedDirectionSubscriptionDto
import cyvatix.context.subscriptions.shared.pricealert.core.data.dto.PriceDto
import cyvatix.context.subscriptions.shared.pricealert.core.data.dto.SegmentDto
import cyvatix.context.subscriptions.shared.pricealert.core.data.dto.TicketFlightDto
import cyvatix.context.subscriptions.shared.pricealert.core.data.dto.TicketSubscriptionApiDto
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.subscriptions.shared.legacyv1.migration.toV2
import ru.cyvatix.api.subscriptions.generateProposal
import ru.cyvatix.db.objects.subscriptions.DirectionSubscriptionDBModel
import ru.cyvatix.db.objects.subscriptions.TicketSubscriptionDBData

@RunWith(RobolectricTestRunner::class)
class SubscriptionsDatabaseTest {

    private val component = (RuntimeEnvironment.getApplication() as TravelApp).legacyAppComponent
    private val handler = component.subscriptionsDBHandler
    private val route = listOf(SegmentDto("MOW", "city", "LED", "city", "2030-05-01"))

    @Test
    fun `a gate counts as new once a day`() {
        val gates = component.dbManager.gatesUsageModel
        // A gate counts as new only on its first use each day, and each gate is counted
        // separately.
        assertTrue(gates.isGateUsedFirstTimeToday("g1"))
        assertFalse(gates.isGateUsedFirstTimeToday("g1"))
        assertTrue(gates.isGateUsedFirstTimeToday("g2"))
    }

    @Test
    fun `a direction keeps its params and its price changes as a delta`() {
        val direction = DirectionSubscriptionDBModel(
            ExtendedDirectionSubscriptionDto(id = "d1", price = PriceDto(1000), segments = route, createdAt = "2030-01-01T10:00:00"),
            "USD",
        )
        handler.saveDirection(direction)
        // saveDirection fills in searchParamsHash, so the value is non-null from here on.
        val hash = direction.searchParamsHash!!

        // The price drops from 1000 to 900, so the stored delta is 900 − 1000 = −100.
        handler.updateDirectionSubscriptionPrice(hash, 900)
        val stored = handler.getDirectionBySearchParamsHash(hash)!!
        assertEquals(900L to -100L, stored.minPrice to stored.delta)
        // The saved currency "USD" parses back as "usd".
        assertEquals(listOf("MOW", "LED", "usd"), stored.getParsedSearchParams().let { listOf(it.segments[0].origin, it.segments[0].destination, it.currency) })

        stored.setDeltaIfValid(900)
        assertEquals("a delta equal to the price is ignored", -100L, stored.delta)

        // An empty id set removes nothing. Removing by id "d1" then deletes the row found by this
        // hash.
        handler.removeDirectionSubscriptionsByIds(emptySet())
        handler.removeDirectionSubscriptionsByIds(setOf("d1"))
        assertNull(handler.getDirectionBySearchParamsHash(hash))
    }

    @Test
    fun `a search refreshes the subscribed ticket it finds again and marks a missing one gone`() {
        val dto = TicketSubscriptionApiDto(
            id = "t1", price = PriceDto(500), directionSegments = route,
            ticketSegments = listOf(listOf(TicketFlightDto("MOW", "LED", "SU", "10", "2030-05-01T10:00", "2030-05-01T11:30"))),
        )
        val ticket = TicketSubscriptionDBData(dto, "usd")
        handler.saveTicket(ticket)
        val params = ticket.searchParams

        // generateProposal builds a proposal matching the ticket's flights. Its price is lowered
        // to 450 with a single offer at gate "g1".
        val found = dto.generateProposal().apply {
            purePrice = 450
            pureOffers = linkedMapOf("g1" to linkedMapOf("o1" to Offer().apply { unifiedPrice = 450 }))
        }
        val searchData = SearchData().apply {
            searchId = "s1"
            // The search completed 10 minutes ago, which still counts as actual.
            searchCompletionTime = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(10)
            setProposals(listOf(found))
        }
        handler.updateAllSubscriptions(searchData, params, "sign1")
        val updated = handler.getTicketsBySearchParamsHash(params.hashString).single()
        // 450 − 500 gives a delta of −50. The search id and sign are copied onto the ticket.
        assertEquals(listOf<Any>(450L, -50L, "s1", "sign1", true), listOf(updated.price, updated.priceDelta, updated.searchId, updated.searchSign, updated.isActual))

        // At 16 minutes the ticket is no longer actual, so the limit lies between 10 and 16
        // minutes.
        updated.searchTime = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(16)
        assertFalse(updated.isActual)

        // The component finds the ticket by the v2 form of the same params and returns its sign.
        val subscribed = component.getSubscribedTicketsBySearchParams(params.toV2())
        assertEquals(listOf(TicketSign("t1")), subscribed)

        // An empty SearchData has no proposal for the ticket, so the ticket is marked as gone from
        // the results.
        handler.updateAllSubscriptions(SearchData(), params, "sign2")
        assertTrue(handler.getTicketsBySearchParamsHash(params.hashString).single().isDisappearedFromResults)
    }
}
