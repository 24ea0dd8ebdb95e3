/*
 * Runs the app with its app type set to CYVATIX and checks what it fetches from FlagrStubServer at
 * start. The fetch is logged as one Analytics event, and afterwards the remote config and A/B test
 * repositories answer from the fetched values. A later fetch by explicit keys logs only the keys
 * it knows.
 */
package cyvatix.shared.flagr

import com.ixdelia.utils.BuildInfo.AppType
import com.quaberen.travel.sdk.TravelApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import ru.cyvatix.abtests.SearchV3
import servers.FlagrStubServer

@RunWith(RobolectricTestRunner::class)
class FlagrFetchTest {

    companion object {
        /** The app runs as CYVATIX, with the stand-in Flagr server. */
        @JvmStatic
        @BeforeClass
        fun start() {
            // The property is set before Robolectric creates the application for the test.
            System.setProperty("travel.appType", AppType.CYVATIX.name)
            FlagrStubServer.start()
        }

        @JvmStatic
        @AfterClass
        fun clear() {
            // The property is cleared after the class, so later test classes in the same JVM do
            // not see it.
            System.clearProperty("travel.appType")
        }
    }

    @Test
    fun `a branded app fetches its params and A-B tests from Flagr at start, and the variants are read from then on`() {
        val app = RuntimeEnvironment.getApplication() as TravelApp
        // Blocks until the remote config reports that it has been initialized, so the fetch and
        // its log entry exist before they are read.
        app.remoteConfig.observeInitialized().blockingAwait()
        // Exactly one flagr.fetched event must be logged.
        val fetched = ShadowLog.getLogsForTag("Analytics").map { it.msg }.single { it.startsWith("Snowplow: event flagr.fetched") }
        assertTrue(fetched, fetched.contains("platform=cyvatix") && fetched.contains("aircraft_enabled-on"))
        assertTrue(fetched, fetched.contains("country_banner_configuration-off") && fetched.contains("badges_redesign_2-redesign"))
        // The SearchV3 variant may be on or off, so it is read from the log and compared below
        // instead of being fixed in the test.
        val searchV3 = Regex("serp-exp-deltaSearchResults-(on|off)").find(fetched)!!.groupValues[1]

        val config = app.remoteConfigRepository
        assertTrue(config.isAircraftFilterEnabled())
        assertEquals(false, config.isCountryBannerConfigurationEnabled())
        // A delta of 0.0 requires an exact match with 15.5.
        assertEquals(15.5, config.getSightseeingBadgePriceDiffPercent(), 0.0)
        assertEquals(12L, config.getSightseeingBadgeMinTicketDurationHours())
        assertEquals(mapOf("position" to "2", "title" to "Hotels"), config.getHotelsTabConfig())
        // The app's test state map gives OFF whatever variant was fetched, while the repository
        // check on the next line follows the fetched variant.
        assertEquals(SearchV3.SearchEngineV3State.OFF, app.abTestStates[SearchV3])
        assertEquals(searchV3, app.abTestRepository.getTestState(SearchV3).stateName)

        // Clearing the log leaves only the event of the next fetch.
        ShadowLog.clear()
        app.flagrRepository.fetch(setOf("aircraft_enabled", "unknown")).blockingAwait()
        val again = ShadowLog.getLogsForTag("Analytics").map { it.msg }.single { it.startsWith("Snowplow") }
        // The unknown key is left out of the flags list, and the event reports 6 frozen flags.
        assertTrue(again, again.contains("flags=[aircraft_enabled-on]") && again.contains("frozen_flags_count=6"))
    }
}
