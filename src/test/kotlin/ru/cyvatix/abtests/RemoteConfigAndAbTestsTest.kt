/*
 * Checks how the app picks its remote config and A/B test sources for each build type. It also
 * checks how A/B states and remote values are read from Firebase config, and what Snowplow events
 * a Flagr fetch reports. The class sets a system property for the Flagr host before its tests and
 * clears it afterward. The tests read the Analytics log lines to see what was tracked.
 */
package ru.cyvatix.abtests

import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo.AppType
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.di.module.RemoteConfigModule
import cyvatix.shared.flagr.data.storage.PersistentStorage
import cyvatix.shared.flagr.data.storage.StubStorage
import cyvatix.shared.flagr.domain.model.Variant
import cyvatix.shared.flagr.domain.usecase.TrackFlagrFetchFailedUseCase
import cyvatix.shared.flagr.domain.usecase.TrackFlagrFetchSuccessfulUseCase
import cyvatix.shared.remoteconfig.firebase.FirebaseRemoteConfig
import cyvatix.shared.remoteconfig.flagr.FlagrRemoteConfig
import cyvatix.shared.remoteconfig.stub.StubRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import ru.cyvatix.abtests.usecase.GetTestStatesUseCaseImpl
import ru.cyvatix.core.remoteconfig.AsRemoteConfigParam
import java.io.IOException
import java.io.InterruptedIOException

@RunWith(RobolectricTestRunner::class)
class RemoteConfigAndAbTestsTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp

    companion object {
        /** No Flagr server answers here. */
        @JvmStatic
        @BeforeClass
        fun noFlagr() {
            System.setProperty("travel.flagrHost", "http://127.0.0.1:9")
        }

        @JvmStatic
        @AfterClass
        fun clearFlagr() {
            // Clearing the property keeps it from reaching other test classes that run in the same
            // JVM.
            System.clearProperty("travel.flagrHost")
        }
    }

    @Test
    fun `the SDK app runs on the stub config and no A-B test, a branded app on Firebase and Flagr`() {
        // The default build info is the SDK app, which gets the stub config, no A/B states and
        // subscriptions v2 off.
        assertEquals(StubRemoteConfig, app.remoteConfig)
        assertEquals(emptyMap<AbTest<*>, AbTest.AbState>(), app.abTestStates)
        assertEquals(false, app.remoteConfigRepository.isSubscriptionsV2Enabled())

        val cyvatix = AppBuildInfo(appType = AppType.CYVATIX)
        assertEquals(FirebaseRemoteConfig, RemoteConfigModule.provideFirebaseRemoteConfig(cyvatix))
        // A branded build gets a Flagr config backed by the app's Flagr repository.
        assertTrue(RemoteConfigModule.provideFlagrRemoteConfig(cyvatix, app.flagrRepository) is FlagrRemoteConfig)
        // A release branded build uses StubStorage, while the debug copy uses PersistentStorage.
        assertEquals(StubStorage, RemoteConfigModule.provideFlagrStorage(app, cyvatix))
        assertTrue(RemoteConfigModule.provideFlagrStorage(app, cyvatix.copy(debug = true)) is PersistentStorage)
    }

    @Test
    fun `test states come from the remote config, else the default, and are reported once`() {
        ShadowLog.clear()
        // The values are set after the repository is built, and the state reads below still see
        // them.
        val repository = RemoteConfigModule.provideAbTestsRepository(
            RemoteConfigModule.provideAbTestLocalConfig(app, app.buildInfo), FirebaseRemoteConfig, app.statisticsTracker,
        )
        // The exact value on maps to the ON state.
        FirebaseRemoteConfig.setValue(SearchV3.name, "on")
        // A value the test does not know falls back to that test's default state.
        FirebaseRemoteConfig.setValue(HotelNavigation.name, "unknown")

        assertEquals(SearchV3.SearchEngineV3State.ON, repository.getTestState(SearchV3))
        assertEquals(HotelNavigation.HotelNavigationState.DEFAULT_FLOW, repository.getTestState(HotelNavigation))
        // A second read of the same test adds no log line, so each state is reported once.
        repository.getTestState(SearchV3)
        // Each state is reported as a Firebase property with an sdk-prefixed key; the hotel test's
        // line reads variant_d.
        assertEquals(
            listOf("Firebase: properties {sdk ab_search_v3=on}", "Firebase: properties {sdk ab_hotel_room_select=variant_d}"),
            ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith("Firebase") },
        )
        val getStates = GetTestStatesUseCaseImpl(repository)
        // CYVATIX gets one more test state than WAYAWAY: 28 against 27.
        assertEquals(27, getStates(AppType.WAYAWAY).size)
        assertEquals(28, getStates(AppType.CYVATIX).size)
    }

    @Test
    fun `remote values are read strictly`() {
        val repository = RemoteConfigModule.provideRemoteConfigRepository(FirebaseRemoteConfig, app.remoteConfigLogger)
        // On with a capital O is not read as true.
        FirebaseRemoteConfig.setValue(AsRemoteConfigParam.COUNTRY_BANNER_CONFIGURATION.key, "On")
        // A JSON array in a string is parsed into a list.
        FirebaseRemoteConfig.setValue(AsRemoteConfigParam.EXPLORE_PROMOS.key, "[\"a\"]")
        // A value that does not parse as a list gives an empty list instead of an error.
        FirebaseRemoteConfig.setValue(AsRemoteConfigParam.IMMEDIATE_UPDATE_BROKEN_VERSIONS.key, "x")
        // The value is 2^32 + 1, and the read returns 1, which is the low 32 bits as an Int.
        FirebaseRemoteConfig.setValue(AsRemoteConfigParam.IMMEDIATE_UPDATE_MIN_SUPPORTED_VERSION.key, "4294967297")

        assertEquals(false, repository.isCountryBannerConfigurationEnabled())
        assertEquals(listOf("a"), repository.getExplorePromosIds())
        assertEquals(emptyList<Int>(), repository.immediateUpdateBrokenVersions())
        assertEquals(1, repository.immediateUpdateMinSupportedVersion())
    }

    @Test
    fun `a Flagr fetch that fails is reported, and only a timeout counts as one`() {
        ShadowLog.clear()
        // With no server, the fetch completes without throwing and reports exactly one Snowplow
        // failure event.
        app.flagrRepository.fetch(setOf("search")).blockingAwait()
        val failed = ShadowLog.getLogsForTag("Analytics").map { it.msg }.single { it.startsWith("Snowplow") }
        assertTrue(failed, failed.startsWith("Snowplow: event flagr.failed {context={platform=sdk"))
        // A refused connection is not counted as a timeout, and no flags are frozen.
        assertTrue(failed, failed.contains("is_timeout=false") && failed.contains("frozen_flags_count=0"))

        ShadowLog.clear()
        // InterruptedIOException counts as a timeout. A plain IOException with the same message
        // does not, so the type decides and not the message. One frozen flag gives a count of 1.
        TrackFlagrFetchFailedUseCase(app.statisticsTracker)(emptyMap(), InterruptedIOException("timeout"), setOf("a"), 120)
        TrackFlagrFetchFailedUseCase(app.statisticsTracker)(emptyMap(), IOException("timeout"), setOf("a"), 120)
        // Fetched variants are written as flag name, hyphen, variant.
        TrackFlagrFetchSuccessfulUseCase(app.statisticsTracker)(emptyMap(), setOf(Variant("search", "b")), emptySet(), 5)
        assertEquals(
            listOf(
                "Snowplow: event flagr.failed {context={}, error_message=timeout, is_timeout=true, request_time=120, frozen_flags_count=1, frozen_flags=[a]}",
                "Snowplow: event flagr.failed {context={}, error_message=timeout, is_timeout=false, request_time=120, frozen_flags_count=1, frozen_flags=[a]}",
                "Snowplow: event flagr.fetched {context={}, flags=[search-b], request_time=5, frozen_flags_count=0, frozen_flags=[]}",
            ),
            ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith("Snowplow") },
        )
    }
}
