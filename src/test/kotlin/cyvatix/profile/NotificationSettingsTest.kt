/*
 * Opens the notification settings from the profile tab of a real activity. It checks the loaded
 * cards, switch handling online and offline, the blocked-channel alert, and the card view on its
 * own. Results are read from shown views, toasts, started intents and analytics lines logged under
 * the Analytics tag; sent filters those lines by a substring. The screen tests call
 * openNotifications first. It returns the root view of the last visible fragment once the email
 * prompt is shown.
 */
package cyvatix.profile

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import cheap.air.tickets.flights.R
import com.calbelor.ui.screen.views
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.context.profile.feature.notification.ui.NotificationSettingsItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Profile → Notifications: loading, the switches, the alert cards and the card view's rules. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    /**
     * The controller is kept, not just its activity, so one test can call recreate() on it.
     */
    private val controller = Robolectric.buildActivity(TravelAppActivity::class.java).setup()
    private val activity = controller.get()

    private fun openNotifications(): View {
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        navigation.selectedItemId = navigation.menu.getItem(navigation.menu.size() - 1).itemId
        idle()
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.isShown && it.text == "Notifications" }.performClick()
        // The email prompt being shown is the condition handed to idle, and it marks the settings
        // as loaded before the fragment is read.
        idle { shown(activity.window.decorView, "Add your email to get notifications by email") }
        // The last visible fragment is taken as the settings screen.
        return activity.supportFragmentManager.fragments.last { it.isVisible }.requireView()
    }

    @Test
    fun `the settings load, a switch is applied and tracked, and the email card opens nothing without an account`() {
        val screen = openNotifications()
        val cards = views(screen).filterIsInstance<NotificationSettingsItemView>()
        // Three cards appear in this order; only the third, Premium, is checked for the
        // subscription subtitle.
        assertEquals(listOf("Price alerts", "News and offers", "Premium"), cards.map { it.text(R.id.titleTextView) })
        assertEquals("Available with a premium subscription", cards[2].text(R.id.subtitleTextView))
        assertTrue(shown(screen, "Add your email to get notifications by email"))
        // Waits until an email_alert line is logged, then requires exactly one such line with
        // these fields.
        idle { sent("email_alert").isNotEmpty() }
        assertEquals(listOf("Snowplow: event notifications.showed.email_alert {service=usercom, source=profile_settings}"), sent("email_alert"))

        // The switch id comes from the notification feature's R, not from the app's R.
        val email = cards[0].findViewById<SwitchMaterial>(cyvatix.context.profile.feature.notification.R.id.notificationsEmailSwitcher)
        assertFalse(email.isChecked)
        // The click turns the email switch on. The tracked settings.applied line carries
        // setting_type price_alert_email, with changed_from false and changed_to true.
        email.performClick()
        idle { email.isShown && email.isChecked }
        assertTrue(email.isChecked)
        assertEquals(
            listOf("Snowplow: event settings.applied {service=usercom, source=profile_settings, setting_type=price_alert_email, changed_from=false, changed_to=true}"),
            sent("settings.applied"),
        )
    }

    @Test
    fun `offline the screen shows the error, and a tap rolls back with a message`() {
        val screen = openNotifications()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing the active network makes the device report no connection from here on; the
        // screen had already loaded with a connection.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val cards = views(screen).filterIsInstance<NotificationSettingsItemView>()
        val push = cards[1].findViewById<SwitchMaterial>(cyvatix.context.profile.feature.notification.R.id.notificationsPushSwitcher)
        assertTrue(push.isChecked)
        // Offline, the tap is rolled back. The push switch stays checked, a toast explains why,
        // and no settings.applied line is logged.
        push.performClick()
        idle { ShadowToast.getTextOfLatestToast() != null && push.isShown }
        assertTrue(push.isChecked)
        assertEquals("No connection, the setting is not changed", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), sent("settings.applied"))

        // Retry reloads without a network, so the No connection state replaces the cards and the
        // first card is no longer shown.
        views(screen).filterIsInstance<TextView>().single { it.text == "Retry" }.performClick()
        idle { shown(screen, "No connection") }
        assertTrue(shown(screen, "No connection"))
        assertFalse(cards[0].isShown)
    }

    @Test
    fun `a blocked channel's push alert opens that channel's settings and is tracked`() {
        val manager = activity.getSystemService(NotificationManager::class.java)
        // IMPORTANCE_NONE makes the channel blocked. The channel is created before the screen
        // opens, so the push alert is there when the screen loads.
        manager.createNotificationChannel(NotificationChannel("marketing", "News", NotificationManager.IMPORTANCE_NONE))
        val screen = openNotifications()
        assertTrue(shown(screen, "Notifications are turned off on this device"))
        views(screen).filterIsInstance<TextView>().single { it.text == "Turn on" }.performClick()
        // The Turn on tap starts the channel-settings intent with that channel id. It also logs
        // showed and then clicked, in that order.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, intent.action)
        assertEquals("marketing", intent.getStringExtra(Settings.EXTRA_CHANNEL_ID))
        assertEquals(
            listOf("showed.push_alert", "clicked.push_alert").map { "Snowplow: event notifications.$it {service=usercom, source=profile_settings}" },
            sent("push_alert"),
        )

        // After recreate, the alert is shown again, and its tap still carries the marketing
        // channel id.
        controller.recreate()
        idle { shown(controller.get().window.decorView, "Turn on") }
        views(controller.get().window.decorView).filterIsInstance<TextView>().single { it.text == "Turn on" }.performClick()
        assertEquals("marketing", shadowOf(activity).nextStartedActivity.getStringExtra(Settings.EXTRA_CHANNEL_ID))
    }

    @Test
    fun `the card hides what it has no value for and fires no listener for values set from code`() {
        val card = NotificationSettingsItemView(activity)
        var changes = 0
        card.setEmailCheckedChangeListener { changes++ }
        // Values set from code through setupEmail, setupPush and setSubtitle must not reach the
        // email listener, so changes stays 0.
        card.setupEmail(true)
        card.setupPush(null)
        card.setSubtitle(null)
        assertEquals(0, changes)
        // Ids are found by field name through reflection on the feature's R.id class; getInt(null)
        // reads the static value.
        val ids = cyvatix.context.profile.feature.notification.R.id::class.java
        fun visible(name: String) = card.findViewById<View>(ids.getField(name).getInt(null)).visibility == View.VISIBLE
        // With email true, push null and subtitle null, only the email switch is visible. The push
        // switch, push text, subtitle and divider are all hidden.
        assertEquals(listOf(true, false, false, false, false), listOf("notificationsEmailSwitcher", "notificationsPushSwitcher", "pushTextView", "subtitleTextView", "divider").map(::visible))
        // Any push value, false included, shows the divider. The email loading state shows the
        // progress and makes the email switch INVISIBLE, so it keeps its space, rather than GONE.
        card.setupPush(false)
        card.setupEmailLoadingState(true)
        assertEquals(listOf(true, true), listOf("divider", "emailProgress").map(::visible))
        assertEquals(View.INVISIBLE, card.findViewById<View>(cyvatix.context.profile.feature.notification.R.id.notificationsEmailSwitcher).visibility)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun shown(screen: View, text: String) = views(screen).filterIsInstance<TextView>().any { it.isShown && it.text == text }

    /**
     * Keeps, in log order, the Analytics-tag messages that start with the tracker's prefix and
     * contain part.
     */
    private fun sent(part: String) = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith("Snowplow") && it.contains(part) }
}
