/*
 * Checks the application's start-up alarm and the receiver it fires. onCreate is called directly
 * on the Robolectric application, and the shadow alarm and notification managers are read back
 * afterwards.
 */
package com.quaberen.travel.app

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.quaberen.travel.app.applycard.ApplyCardNotify
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class AppTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Shadow over the system alarm manager, used to read what onCreate scheduled.
     */
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Test
    fun `onCreate sets the apply-card alarm only while exact alarms are allowed`() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        app.onCreate()
        // With exact alarms not allowed, onCreate leaves nothing scheduled.
        assertNull(alarms.nextScheduledAlarm)

        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val before = System.currentTimeMillis()
        // Calling onCreate a second time and getting back the same alarm object shows that a
        // repeat start neither replaces nor adds an alarm.
        app.onCreate()
        val first = alarms.peekNextScheduledAlarm()
        app.onCreate()
        assertSame(first, alarms.peekNextScheduledAlarm())
        val after = System.currentTimeMillis()

        assertEquals(1, alarms.scheduledAlarms.size)
        val alarm = alarms.nextScheduledAlarm!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // The first run is due 20 minutes after start, 20 × 60 × 1000 = 1,200,000 ms. It is
        // checked against the clock read before and after the calls.
        assertTrue(alarm.triggerAtMs in before + 20 * 60 * 1000..after + 20 * 60 * 1000)
        // 2,592,000,000 ms is 30 days (30 × 86,400,000), the repeat interval.
        assertEquals(2_592_000_000L, alarm.intervalMs)
        val intent = shadowOf(alarm.operation).savedIntent
        assertEquals(ApplyCardNotify::class.java.name, intent.component!!.className)
    }

    @Test
    fun `a broadcast to ApplyCardNotify posts one notification that the next replaces`() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        // Each broadcast is followed by idling the main looper, so the receiver has run before the
        // next send. Two sends yielding one notification means the second replaced the first.
        repeat(2) {
            app.sendBroadcast(Intent(app, ApplyCardNotify::class.java))
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(1, notifications.allNotifications.size)
        val notification = notifications.allNotifications.single()
        assertEquals(app.packageName, notification.channelId)
        assertEquals(listOf("Apply"), notification.actions.map { it.title.toString() })
        assertEquals("Card for non-residents", shadowOf(notification).contentTitle.toString())
    }
}
