/*
 * Runs the all-subscriptions screen end to end against stub search-form, search and price-alert
 * servers. Two direction subscriptions are added, one in the future and one already past. The
 * fragment opens as an overlay and the list is read back as text. Tapping the current row runs a
 * search whose result stores a minimum price in the user's currency. Tapping the outdated block
 * and then long-clicking the remaining row removes the subscriptions, which is checked in the
 * database and the analytics log. Loading, updating and removal are asynchronous, so waitFor polls
 * with the main looper idled.
 */
package ru.cyvatix.screen.subscriptionsall

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Passengers
import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Segment
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ru.cyvatix.repositories.subscriptions.SubscriptionsUpdateEvent
import ru.cyvatix.screen.subscriptionsall.view.AllSubscriptionsFragment
import servers.PriceAlertStubServer
import servers.SearchFormStubServers
import servers.SearchStubServer

@RunWith(RobolectricTestRunner::class)
class AllSubscriptionsScreenTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp
    private val component = app.legacyAppComponent

    /**
     * Each direction is a one-way MOW→LED search for one adult in economy, priced in EUR.
     */
    private fun params(date: LocalDate) = SearchParams.Builder()
        .segments(listOf(Segment("MOW", 1, "LED", 1, date.toString())))
        .passengers(Passengers(1, 0, 0))
        .tripClass("Y")
        .currency("eur")
        .source("results")
        .build()

    @Test
    fun `subscriptions are listed by route, refreshed by a search in the user's currency, and outdated ones removed`() {
        app.appPreferences.currency.value = "eur"
        SearchFormStubServers.start(app.buildInfo)
        SearchStubServer.start(app.buildInfo)
        PriceAlertStubServer.start(app.buildInfo)
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        val date = LocalDate.now().plusDays(20)
        // runBlocking is needed because addDirection is a suspending call.
        runBlocking {
            component.directionSubscriptionsRepository.addDirection(params(date))
            // This date is two days past, so it is listed as outdated. The other date is now + 20,
            // so date.minusDays(22) below is that same now − 2.
            component.directionSubscriptionsRepository.addDirection(params(LocalDate.now().minusDays(2)))
        }
        // replay and connect start recording update events right away. The success event emitted
        // after the tap is then still there when the test subscribes later.
        val updates = component.subscriptionsUpdateRepository.updateEventsObservable.replay().apply { connect() }

        app.appRouter.openOverlay(AllSubscriptionsFragment())
        // Five rows: a route header, the current row, the outdated block, a second route header
        // and the outdated row.
        val list = waitFor { activity.findViewById<RecyclerView>(ru.cyvatix.base.R.id.subscriptionsList)?.takeIf { rows(it).size == 5 } }
        assertEquals(
            listOf("MOW — LED", "$date\nNo price yet", "Outdated subscriptions: remove all", "MOW — LED", "${date.minusDays(22)}\nDates have passed"),
            rows(list),
        )

        // Position 1 is the future subscription; tapping it starts the refresh search.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Subscribes to the replayed stream and waits until one UpdateSuccess has been recorded.
        waitFor { updates.filter { it is SubscriptionsUpdateEvent.UpdateSuccess }.take(1).test().values().firstOrNull() }
        waitFor { rows(list)[1].takeIf { it.endsWith("EUR ") } }
        // The cheapest ticket, SVO → LED at 60 USD, at the search's rate of 0.92 EUR.
        assertEquals(listOf(55L), component.subscriptionsDBHandler.getDirections().map { it.minPrice }.filter { it > 0 })

        // Position 2 is the outdated block. Tapping it removes the outdated subscription, leaving
        // the header and the current row.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor { rows(list).takeIf { it.size == 2 } }
        // A long click on the remaining row removes it too, which empties the list.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        waitFor { rows(list).takeIf { it.isEmpty() } }
        assertTrue(component.subscriptionsDBHandler.getDirections().isEmpty())
        // Exactly one removal event must be logged under the "Analytics" tag, and it must name the
        // screen as its source.
        val removed = ShadowLog.getLogsForTag("Analytics").map { it.msg }.single { it.startsWith("Snowplow: event price_alert.removed") }
        assertTrue(removed, removed.contains("source=all_subscriptions"))
    }

    /**
     * Forces a 1080×4000 layout, tall enough for all five rows. A row that is itself a TextView
     * gives its text; otherwise the text of the first child of its ViewGroup is used.
     */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { (list.getChildAt(it) as? TextView)?.text?.toString() ?: headerText(list, it) }
    }

    private fun headerText(list: RecyclerView, index: Int): String =
        (list.getChildAt(index) as android.view.ViewGroup).getChildAt(0).let { (it as TextView).text.toString() }

    /**
     * Makes up to 200 tries 50 ms apart, about ten seconds, because this flow goes through several
     * stub servers.
     */
    private fun <T> waitFor(value: () -> T?): T {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(50)
        }
        error("timed out")
    }
}
