/*
 * Builds and posts a notification whenever the scheduled broadcast arrives. A tap on the
 * notification or on its single action button opens, through ACTION_VIEW, an address read from
 * string resources. Title, texts and ticker all come from string resources. On API 26 and later it
 * first registers a high-importance channel named after the package, then posts under a fixed id.
 */
package com.quaberen.travel.app.applycard

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import cheap.air.tickets.flights.R

class ApplyCardNotify() : BroadcastReceiver() {
    /**
     * The incoming intent is never read, so every broadcast posts the same notification.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // ACTION_VIEW on the parsed address goes to whichever installed app handles that URI.
        val notificationIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(context?.getString(R.string.messsage_nonresident_url))
        )
        // The stack holds only this one intent, so the PendingIntent launches just the viewer.
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntent(notificationIntent)

        // Adding the flags equals `or` here because they are separate bits. This PendingIntent
        // can be sent more than once, so the tap and the action button share it.
        val pendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT + PendingIntent.FLAG_IMMUTABLE
        )

        // The builder is made from the application context rather than the receiver's context.
        val notification: NotificationCompat.Builder? = context?.let {
            NotificationCompat.Builder(
                    context.applicationContext
            )
        }
        notification?.let { builder ->
            context?.let {
                // The big-text style repeats the content text so the expanded view shows it in
                // full. setNumber(1) sets the badge count, and auto-cancel removes the
                // notification once tapped.
                builder
                        .setContentTitle(context.getString(R.string.messsage_nonresident_title))
                        .setContentText(context.getString(R.string.messsage_nonresident_text))
                        .setColor(context.resources.getColor(R.color.primary))
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSmallIcon(R.drawable.ic_card_mini_mir)
                        .setAutoCancel(true)
                        .setStyle(
                                NotificationCompat.BigTextStyle().bigText(
                                        context.getString(
                                                R.string.messsage_nonresident_text
                                        )
                                )
                        )
                        .setTicker(context.getString(R.string.messsage_nonresident_apply))
                        .setNumber(1)
                        .setContentIntent(pendingIntent)
            }
        }

        context?.let {
            // The action button reuses the same PendingIntent as the tap, so both do the same
            // thing.
            notification?.addAction(
                    R.drawable.icon_auth_success,
                    context.getString(R.string.messsage_nonresident_apply),
                    pendingIntent
            )
        }
        val notificationManager =
                context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From API 26 a notification needs a channel. Creating a channel whose id already exists
        // does not add a second one, so repeated broadcasts reuse it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                    context.packageName,
                    "Advices",
                    NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
            // The builder's channel id must match the id given to NotificationChannel above.
            notification?.setChannelId(context.packageName)
        }

        // Posting under id 0 replaces any earlier notification with that id from this app, so
        // repeated alarms show at most one.
        notification?.let { notificationManager.notify(0, it.build()) }
    }
}
