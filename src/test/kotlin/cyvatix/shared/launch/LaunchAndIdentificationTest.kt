/*
 * Checks how the launcher's start intent is given a launch type, using the numeric types the rules
 * produce, and which rule wins when several could match. It also checks the identification rules:
 * an app needs a token, an SDK app also needs a marker, and a related user token is generated only
 * once and stored. Finally it checks that feature flags are enabled only as the default asset
 * lists them.
 */
package cyvatix.shared.launch

import android.content.Intent
import android.net.Uri
import com.ixdelia.core.featureflags.FeatureFlag
import com.ixdelia.core.featureflags.FeatureFlagsDefaultValueStorage
import com.ixdelia.utils.AppBuildInfo
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.shared.identification.data.repository.IdentificationData
import cyvatix.shared.identification.data.repository.IdentificationDataValidator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LaunchAndIdentificationTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp

    @Test
    fun `the launcher's intent is classified at its start`() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://hotels"), app, TravelAppActivity::class.java)
        Robolectric.buildActivity(TravelAppActivity::class.java, intent).setup()

        // The holder is filled in while the activity starts, and this link gives type 18.
        assertEquals(18, app.launchIntentHolder!!.launchType)
    }

    @Test
    fun `the first matching rule gives the launch type`() {
        // "app" is the main scheme, and links on the shortener host count as short links.
        val info = AppBuildInfo(launchMainScheme = "app", shortenerServiceUrl = "https://short.test")
        // Builds a holder directly from a VIEW intent with the given link and flags, without
        // starting any activity.
        fun type(uri: String, flags: Int = 0) = LaunchIntentHolder(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(flags), info).launchType

        assertEquals(6, type("https://site.test/ru/search/X"))
        assertEquals(13, type("https://short.test/abc"))
        // The widget_origin query turns what would be type 1 into type 4, so that rule is checked
        // first.
        assertEquals(4, type("app://settings?widget_origin=true"))
        assertEquals(1, type("app://settings"))
        // A marketing parameter gives 22, but a value that is only an encoded space gives 0.
        assertEquals(22, type("https://site.test/?marketing=s"))
        assertEquals(0, type("https://site.test/?marketing=%20"))
        // A launch from history gives 0 even for a known main-scheme link.
        assertEquals(0, type("app://hotels", Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY))
        // An unknown host under the main scheme gives 5.
        assertEquals(5, type("app://unknown"))
    }

    @Test
    fun `an SDK app needs its token and marker, and the related token is made once`() {
        val validator = IdentificationDataValidator()
        // An empty token fails even for an app that is not an SDK.
        assertThrows(RuntimeException::class.java) { validator.validate(IdentificationData("", "m"), isSdk = false) }
        // An SDK app without a marker fails, and the message names the marker.
        val noMarker = assertThrows(RuntimeException::class.java) { validator.validate(IdentificationData("t", null), isSdk = true) }
        assertTrue(noMarker.message!!.contains("marker"))
        // Without the SDK flag, a missing marker passes.
        validator.validate(IdentificationData("t", null), isSdk = false)

        val generated = app.userTokenRelationRepository.generated
        // Reading the value twice gives the same instance, so it is made only once.
        assertSame(generated, app.userTokenRelationRepository.generated)
        // The generated token is the one stored as the user's token.
        assertEquals(generated.token, app.userIdentificationPrefs.getToken())
    }

    @Test
    fun `feature flags are on as the asset lists them, comments and untrimmed lines aside`() {
        // Flags listed in the asset are on, and flags not listed are off.
        assertTrue(app.featureFlagsRepository.isEnabled(FeatureFlag.COUNTRY_BANNER_CONFIGURATION))
        assertEquals(false, app.featureFlagsRepository.isEnabled(FeatureFlag.EXPLORE_FILTERS_VISA_RULES))
        // A comment line of the asset is not taken as a flag id.
        assertEquals(false, FeatureFlagsDefaultValueStorage(app).get("// Features on by default, one id a line."))
    }
}
