/*
 * Runs one subscriptions update search against the stub search server and checks the events that
 * the repository emits. The test observer is attached before the search starts. The loop then
 * waits for UpdateError before the whole event list is compared.
 */
package ru.cyvatix.subscriptions

import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Passengers
import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Segment
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ru.cyvatix.repositories.subscriptions.SubscriptionsUpdateEvent
import servers.SearchStubServer

@RunWith(RobolectricTestRunner::class)
class SubscriptionsUpdateTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp

    @Test
    fun `a failed search ends the update with UpdateError after UpdateStart`() {
        SearchStubServer.start(app.buildInfo)
        val repository = app.legacyAppComponent.subscriptionsUpdateRepository
        // Subscribed before startSearch, so the recorded values can include the UpdateStart that
        // the assertion expects.
        val events = repository.updateEventsObservable.test()
        // Origin and destination are both MOW, as the name toItself says, on a date five days
        // after today.
        val toItself = SearchParams.Builder()
            .segments(listOf(Segment("MOW", 1, "MOW", 1, LocalDate.now().plusDays(5).toString())))
            .passengers(Passengers(1, 0, 0)).tripClass("Y").currency("usd").source("results").build()

        repository.startSearch(toItself)
        // At most 100 rounds, 50 ms apart (about 5 s), each idling the main looper so posted work
        // runs. return@repeat ends only the current round, so after UpdateError the remaining
        // rounds just recheck and return.
        repeat(100) {
            if (events.values().any { it is SubscriptionsUpdateEvent.UpdateError }) return@repeat
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }

        assertEquals(
            listOf(SubscriptionsUpdateEvent.UpdateStart(toItself), SubscriptionsUpdateEvent.UpdateError(toItself)),
            events.values(),
        )
        // After the error, the repository must also report that it is no longer searching.
        assertFalse(repository.isSearching)
    }
}
