package ru.cyvatix.screen.subscriptionsall

import android.widget.FrameLayout
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Segment
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cyvatix.screen.subscriptionsall.domain.entity.TripPoint
import ru.cyvatix.screen.subscriptionsall.domain.entity.TripRoute
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.AllSubscriptionsListItem
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.ShowOutdatedSubscriptionsListItem
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.SubscriptionsDirectionHeader
import ru.cyvatix.screen.subscriptionsall.view.adapter.SubscriptionDirectionHeaderAdapterDelegate

@RunWith(RobolectricTestRunner::class)
class AllSubscriptionsListTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp
    private val common = app.legacyAppComponent.allSubscriptionsCommonRepository

    @Test
    fun `routes get their points' names, round trips are simple and gaps start a new leg`() {
        servers.SearchFormStubServers.start(app.buildInfo)
        val segments = common.getSubscriptionSegments(
            listOf(Segment("MOW", 1, "LED", 1, "2030-05-01"), Segment("SVO", 2, "PAR", 1, "2030-05-09")),
        )
        assertEquals(listOf("Moscow", "Saint Petersburg", "Sheremetyevo", "Paris"), segments.flatMap { listOf(it.originName, it.destinationName) })

        val complex = common.getTripRoute(segments)
        assertTrue(complex.isComplex)
        assertEquals(listOf("MOW", "LED", "SVO", "PAR"), complex.tripPoints.map { it.iata })
        assertEquals(listOf(false, false, true, false), complex.tripPoints.map { it.newStart })

        val roundTrip = common.getTripRoute(common.getSubscriptionSegments(
            listOf(Segment("MOW", 1, "LED", 1, "2030-05-01"), Segment("LED", 1, "MOW", 1, "2030-05-09")),
        ))
        assertFalse(roundTrip.isComplex)
        assertEquals(listOf("MOW", "LED"), roundTrip.tripPoints.map { it.iata })
        assertEquals("2030-05-01" to "2030-05-09", common.getFlightDates(listOf(Segment("MOW", 1, "LED", 1, "2030-05-01"), Segment("LED", 1, "MOW", 1, "2030-05-09"))).let { it.startDate to it.endDate })

        assertFalse(common.isActual(LocalDate.now().minusDays(1)))
        assertTrue(common.isActual(LocalDate.now()))
        assertTrue(common.isPriceUnknown(0))
    }

    @Test
    fun `the header shows a complex route's legs and a simple route's ends`() {
        val adapter = ListDelegationAdapter<List<AllSubscriptionsListItem>>(SubscriptionDirectionHeaderAdapterDelegate())
        adapter.items = listOf(ShowOutdatedSubscriptionsListItem)
        val holder = adapter.createViewHolder(FrameLayout(app), 0) as SubscriptionDirectionHeaderAdapterDelegate.ViewHolder
        val complex = TripRoute(listOf(TripPoint("MOW", "Moscow"), TripPoint("LED", "St P"), TripPoint("AER", "Sochi", newStart = true), TripPoint("KZN", "Kazan")), true)

        holder.bind(SubscriptionsDirectionHeader(complex))
        assertEquals("MOW · LED, AER · KZN", holder.binding.tvIatas.text.toString())
        assertEquals("Moscow · St P, Sochi · Kazan", holder.binding.tvDirection.text.toString())
        holder.bind(SubscriptionsDirectionHeader(complex))
        assertEquals("a rebind starts afresh", "MOW · LED, AER · KZN", holder.binding.tvIatas.text.toString())

        holder.bind(SubscriptionsDirectionHeader(TripRoute(listOf(TripPoint("MOW", "Moscow"), TripPoint("LED", "St P")), false)))
        assertEquals("MOW — LED", holder.binding.tvIatas.text.toString())
        assertEquals("Moscow – St P", holder.binding.tvDirection.text.toString())
    }
}
