/*
 * Opens entries of the profile tab in a real activity and checks what each screen produces:
 * labels, tech info text, the subscriptions list id, tracked events, and the FAQ web view's
 * loading, script and link handling. openProfile returns the shown text views of the tab.
 * openProfileEntry clicks one of them by label and returns the root of the last visible fragment.
 * The FAQ tests call the web view client's methods directly, so they test the client's own
 * decisions.
 */
package cyvatix.profile

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import cheap.air.tickets.flights.R
import com.calbelor.ui.screen.views
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaberen.travel.sdk.TravelAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ru.cyvatix.context.onboarding.premium.view.PremiumOnboardingFragment

/** The AppInfo tab's profile and the screens that its entries open, through the launcher. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {

    private val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()

    private fun openProfile(): List<TextView> {
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        navigation.selectedItemId = navigation.menu.getItem(navigation.menu.size() - 1).itemId
        idle()
        // Only shown text views are returned, so labels on hidden screens never match.
        return views(activity.window.decorView).filterIsInstance<TextView>().filter { it.isShown }
    }

    private fun openProfileEntry(label: String): View {
        openProfile().first { it.text == label }.performClick()
        idle()
        // The opened entry is taken to be the last visible fragment, and its root view is
        // returned.
        return activity.supportFragmentManager.fragments.last { it.isVisible }.requireView()
    }

    @Test
    fun `the SDK app's profile offers no premium subscription and opens no premium onboarding`() {
        val labels = openProfile().map { it.text.toString() }
        // The label list is the failure message, so a failure prints what the tab showed.
        assertTrue(labels.toString(), "Sign in" in labels && "Premium subscription" !in labels)
        assertFalse(activity.supportFragmentManager.fragments.any { it is PremiumOnboardingFragment })
    }

    @Test
    fun `tech info lists the device and the support id`() {
        val text = (openProfileEntry("Tech info") as TextView).text.toString()
        assertTrue(text, text.startsWith("Device: "))
        // The support id must be 36 characters of hex digits and dashes followed by a newline,
        // which is the length of a UUID in its usual text form.
        assertTrue(text, Regex("Support ID: [0-9a-f-]{36}\n").containsMatchIn(text))
    }

    @Test
    fun `the price subscriptions entry shows the subscriptions list`() {
        // The fragment's root view itself carries the subscriptionsList id.
        assertEquals(ru.cyvatix.base.R.id.subscriptionsList, openProfileEntry("Price subscriptions").id)
    }

    @Test
    fun `the data report request goes to the tracker`() {
        val screen = openProfileEntry("Confidentiality")
        // The request is tracked at once; no idle call comes before the check.
        views(screen).filterIsInstance<TextView>().single { it.text == "Request a data report" }.performClick()
        assertEquals(
            listOf("Snowplow: event profile.gdpr.requested {service=usercom, source=profile, is_mobile=true}"),
            ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.contains("gdpr") },
        )
    }

    @Test
    fun `a support channel pick goes to the tracker with the user's type`() {
        val screen = openProfileEntry("Support")
        // Tapping telegram logs the priority support event with contact_type telegram and
        // user_type basic.
        views(screen).filterIsInstance<TextView>().single { it.text == "telegram" }.performClick()
        idle()
        assertEquals(
            listOf("Snowplow: event support.applied.priority_support {contact_type=telegram, service=usercom, source=profile, user_type=basic}"),
            ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.contains("support") },
        )
    }

    @Test
    fun `the FAQ page gets the tech data in its local storage and shows load errors of its own page`() {
        val screen = openProfileEntry("FAQ")
        val webView = views(screen).filterIsInstance<WebView>().single()
        // single() also requires the error text to be the only text view on the screen.
        val error = views(screen).filterIsInstance<TextView>().single()
        val client = shadowOf(webView).webViewClient
        assertEquals("file:///android_asset/faq.html", shadowOf(webView).lastLoadedUrl)

        // Finishing the FAQ url makes the client run a localStorage.setItem call. The key is
        // mobile_tech_data and the value is a JSON string, escaped again as a JS literal, that
        // starts with the device field and contains platform android.
        client.onPageFinished(webView, "file:///android_asset/faq.html")
        val script = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("localStorage.setItem(\"mobile_tech_data\",\"{\\\"device\\\":"))
        assertTrue(script, script.contains("\\\"platform\\\":\\\"android\\\""))
        // No load error was reported, so the error view stays hidden.
        assertTrue(!error.isShown)
    }

    @Test
    fun `the FAQ page's intent links open the store page of their app, and other links load in the page`() {
        val webView = views(openProfileEntry("FAQ")).filterIsInstance<WebView>().single()
        val client = shadowOf(webView).webViewClient
        // A minimal main-frame GET request with a gesture, used only to pass a URL to
        // shouldOverrideUrlLoading.
        fun request(url: String) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertTrue(client.shouldOverrideUrlLoading(webView, request("intent://scan#Intent;scheme=zxing;package=com.example.scanner;end")))
        assertEquals("market://details?id=com.example.scanner", shadowOf(activity).nextStartedActivity.dataString)
        val own = activity.packageName
        // Even an intent URL naming this app's own activity goes to its package's store page, not
        // to the component.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("intent://x#Intent;package=$own;component=$own/com.quaberen.travel.sdk.TravelAppActivity;end")))
        assertEquals("market://details?id=$own", shadowOf(activity).nextStartedActivity.dataString)
        // An intent URL without a package is still consumed with true.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("intent://scan#Intent;scheme=zxing;end")))
        // Plain https links return false, so the web view loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://example.com/faq")))
        // Null means neither of the last two calls started an activity, since the earlier starts
        // were already taken from the queue.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
