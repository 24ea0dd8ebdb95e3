/*
 * Registers the app with the TravelApp base class and, on startup, schedules a repeating wake-up
 * alarm that fires the ApplyCardNotify broadcast receiver. The config override lists the tabs to
 * show. onCreate first looks for an existing PendingIntent with the same request code, so the
 * alarm is set at most once while that PendingIntent stays registered.
 */
package com.quaberen.travel.app

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.quaberen.travel.app.applycard.ApplyCardNotify
import com.quaberen.travel.sdk.Config
import com.quaberen.travel.sdk.TravelApp
import java.util.Calendar

class App : TravelApp() {

    /**
     * Lists the same three tabs as Config's default, in the same order, since setOf keeps
     * insertion order.
     */
    override val config: Config = Config(
            tabs = setOf(
                    Config.Tab.Flights,
                    Config.Tab.Hotels,
                    Config.Tab.AppInfo,
            )
    )

    override fun onCreate() {
        super.onCreate()

        // Request code 100 names one PendingIntent. It is made only when the alarm is set, so
        // while an alarm holds it a later onCreate keeps that alarm and its first trigger.
        val intent = Intent(this, ApplyCardNotify::class.java)
        if (PendingIntent.getBroadcast(
                        this,
                        100,
                        intent,
                        PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
                ) != null
        ) {
            return
        }
        // The first trigger is 20 minutes from now: starting the app at 10:00 sets it for 10:20.
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar.add(Calendar.MINUTE, 20)

        // Below API 31, or when exact alarms are not allowed, no alarm is scheduled at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            if (alarmManager.canScheduleExactAlarms()) {
                val sender = PendingIntent.getBroadcast(
                        this,
                        100,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // RTC_WAKEUP uses wall-clock time and wakes the device. INTERVAL_DAY * 30 is 30
                // days in milliseconds, a Long.
                alarmManager.setRepeating(
                        AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_DAY * 30,
                        sender
                )
            }
        }
    }

}
