/*
 * Covers the start-up region dialog end to end and the rule that decides it. The first test starts
 * activities in sequence and waits for remote config to initialise. It then picks a region in
 * RegionFragment and reads back the stored preference and the Analytics log. The second test feeds
 * ShouldClarifiedRegionUseCase hand-written repositories and a flag variant, and checks its answer
 * for each mix of flag, stored region and SIM region.
 */
package cyvatix.context.profile.feature.region

import com.calbelor.ui.screen.views
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import com.quaberen.travel.sdk.di.module.RemoteConfigModule
import cyvatix.context.premium.assertSoon
import cyvatix.context.premium.runAsCyvatixApp
import cyvatix.context.premium.shown
import cyvatix.context.premium.texts
import cyvatix.context.profile.feature.region.domain.usecase.RegionPresetTriedEarlierUseCase
import cyvatix.context.profile.feature.region.domain.usecase.ShouldClarifiedRegionUseCase
import cyvatix.shared.flagr.domain.model.Variant
import cyvatix.shared.flagr.domain.repository.FlagrRepository
import cyvatix.shared.remoteconfig.flagr.FlagrRemoteConfig
import io.reactivex.Completable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import ru.cyvatix.core.remoteconfig.AsRemoteConfigRepository
import ru.cyvatix.screen.region.ui.RegionFragment
import ru.cyvatix.shared.region.domain.entity.CountryIso
import ru.cyvatix.shared.region.domain.entity.Region
import ru.cyvatix.shared.region.domain.repository.DeviceRegionRepository
import ru.cyvatix.shared.region.domain.repository.UserRegionRepository
import ru.cyvatix.shared.region.domain.usecase.DetectUserRegionUseCase
import servers.FlagrStubServer

/** The region dialog at start, as the Cyvatix app with the Flagr stand-in (the SDK app's remote config keeps its flag off). */
@RunWith(RobolectricTestRunner::class)
class RegionDialogTest {

    companion object {
        @ClassRule
        @JvmField
        val cyvatixApp = runAsCyvatixApp()

        /**
         * FlagrStubServer is started once for the whole class, before any test runs.
         */
        @BeforeClass
        @JvmStatic
        fun startFlagr() = FlagrStubServer.start()
    }

    @Test
    fun `the Flagr stand-in turns its flag on, so with no region set, a start after the fetch asks for the region, and a pick ends the asking`() {
        val app = RuntimeEnvironment.getApplication() as TravelApp
        // This first activity only starts the app. blockingAwait then blocks the test thread until
        // remote config reports it is initialised, so the flags are in place before the next
        // start.
        Robolectric.buildActivity(TravelAppActivity::class.java).setup()
        app.remoteConfig.observeInitialized().blockingAwait()
        // This second start is the one expected to show the dialog with "Other regions".
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        assertSoon(true) { shown<RegionFragment>(activity)?.view?.let { "Other regions" in texts(it) } == true }
        // Picks by visible text: among all views of the dialog, the first TextView reading "United
        // States" is clicked.
        shown<RegionFragment>(activity)!!.requireView().let(::views).first { it is android.widget.TextView && it.text == "United States" }.performClick()
        assertSoon(null) { shown<RegionFragment>(activity) }
        assertEquals("us", app.appPreferences.appRegion.value)
        // Analytics events are read back from the Robolectric log under the "Analytics" tag. The
        // click event must carry approved_country=us, and no settings.applied event may have been
        // sent.
        val sent = ShadowLog.getLogsForTag("Analytics").map { it.msg }
        assertTrue(sent.any { "region.clicked.definition" in it && "approved_country=us" in it })
        assertFalse(sent.any { "settings.applied" in it })
        // A third start after the pick must show no dialog.
        assertNull(shown<RegionFragment>(Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()))
    }

    @Test
    fun `the region is asked for only with the flag on, and when none was set or a detected one differs`() {
        // The system region is always "us" and every flag key gets the given variant. The SIM
        // region and stored region come from the arguments, and a stored region also makes
        // isSuccessfulRegionSet true.
        fun shouldClarify(flag: String, stored: String?, sim: String?): Boolean {
            val device = object : DeviceRegionRepository {
                override fun getSimCardRegion() = sim?.let(::CountryIso)
                override fun getSystemRegion() = Region(CountryIso("us"))
            }
            val user = object : UserRegionRepository {
                override fun get() = stored?.let(::CountryIso)
                override val isSuccessfulRegionSet = stored != null
            }
            val flags = object : FlagrRepository {
                override fun fetch(flagKeys: Set<String>) = Completable.complete()
                override fun getVariant(flagKey: String) = Variant(flagKey, flag)
            }
            val config = AsRemoteConfigRepository(FlagrRemoteConfig(flags), RemoteConfigModule.remoteConfigLogger())
            return ShouldClarifiedRegionUseCase(
                DetectUserRegionUseCase(device) { null }, RegionPresetTriedEarlierUseCase(RuntimeEnvironment.getApplication()), config, user,
            )()
        }
        // With the flag off nothing is asked. With it on, a SIM region different from the stored
        // one asks and a matching one does not. With no SIM region, the system region "us" does
        // not cause asking here, even though it differs from "de".
        assertFalse(shouldClarify("off", null, null))
        assertTrue(shouldClarify("on", "de", "fr"))
        assertFalse(shouldClarify("on", "de", "de"))
        assertFalse(shouldClarify("on", "de", null))
    }
}
