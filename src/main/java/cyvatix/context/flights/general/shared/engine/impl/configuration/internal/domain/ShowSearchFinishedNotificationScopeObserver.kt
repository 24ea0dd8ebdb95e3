/*
 * Posts a search-finished notification while the app is in the background and removes it when the
 * search is recycled. Every finished status from the search's status stream triggers a foreground
 * check. If no foreground process shares the app's uid, showNotification runs. The notification id
 * is kept in preferences so that onSearchRecycled can dismiss it later.
 */
package cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.Application
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.scope.SearchScopeObserver
import cyvatix.context.flights.general.shared.engine.usecase.status.ObserveSearchStatusUseCase
import cyvatix.shared.launch.LaunchIntentFactory
import cyvatix.shared.notifications.NotificationChannel
import cyvatix.shared.notifications.NotificationUtils
import cyvatix.shared.preferences.AppPreferences
import androidx.core.app.NotificationCompat
import io.reactivex.Completable
import ru.cyvatix.core.strings.R as contentR

class ShowSearchFinishedNotificationScopeObserver(
    private val observeSearchStatus: ObserveSearchStatusUseCase,
    private val app: Application,
    private val appPreferences: AppPreferences,
    private val notificationUtils: NotificationUtils,
    private val launchIntent: LaunchIntentFactory,
) : SearchScopeObserver {

    override fun onSearchCreated(sign: SearchSign): Completable {
        return observeSearchStatus(sign)
            .doOnNext { status ->
                if (status.isFinished().not()) return@doOnNext

                // Do not show the notification if the app is in foreground.
                val activityManager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // runningAppProcesses may return null, hence orEmpty; matching the app's uid
                // limits the check to this app's own processes.
                val isAppInForeground = activityManager.runningAppProcesses.orEmpty()
                    .any { info ->
                        info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                            info.uid == app.applicationInfo.uid
                    }

                if (isAppInForeground) return@doOnNext

                showNotification()
            }
            .ignoreElements()
    }

    /**
     * Only the id most recently stored by showNotification is dismissed, after which the
     * preference is set to 0.
     */
    override fun onSearchRecycled(sign: SearchSign) {
        super.onSearchRecycled(sign)
        val notificationId = appPreferences.searchFinishedNotificationId
        notificationUtils.dismissNotification(notificationId.value)
        notificationId.value = 0
    }

    fun showNotification() {
        // A fresh id is taken on each call and saved before posting, so onSearchRecycled can
        // dismiss this notification.
        val notificationId = notificationUtils.retrieveNextNotificationId()
        val preferences = appPreferences.searchFinishedNotificationId
        preferences.value = notificationId

        val intent = launchIntent(requestCode = 20)
        // The notification id doubles as the PendingIntent request code, which keeps the intents
        // of separate notifications distinct. FLAG_UPDATE_CURRENT refreshes the extras of a
        // matching intent, and FLAG_IMMUTABLE is required when targeting Android 12 or later.
        val flags = FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
        val contentIntent = PendingIntent.getActivity(app, notificationId, intent, flags)

        val bodyText = app.resources.getString(contentR.string.search_finished_notif_body)
        // BigTextStyle shows the full body when expanded, while setContentText gives the collapsed
        // line; setAutoCancel removes the notification once it is tapped.
        val builder = NotificationCompat.Builder(app, NotificationChannel.General.id)
            .setStyle(NotificationCompat.BigTextStyle().bigText(bodyText))
            .setSmallIcon(notificationUtils.getAppIcon())
            .setContentTitle(app.getString(contentR.string.tickets_search_finished))
            .setContentText(bodyText)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setAutoCancel(true)
            .setColor(notificationUtils.getIconBackgroundColor())

        builder.setContentIntent(contentIntent)

        val notification = builder.build()
        notificationUtils.notify(notificationId, notification)
    }
}
