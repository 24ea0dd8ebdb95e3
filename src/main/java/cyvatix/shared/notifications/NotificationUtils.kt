/*
 * Posts and cancels notifications by id through NotificationManagerCompat, first creating a
 * missing channel on Android O and later, and supplies ids, an icon and a color.
 */
package cyvatix.shared.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import java.util.concurrent.atomic.AtomicInteger
import android.app.NotificationChannel as AndroidNotificationChannel

/** Posts and removes the app's notifications; the channel is made on first use. */
class NotificationUtils(private val context: Context) {

    /**
     * Ids start at 1 and restart with each instance; getAndIncrement keeps them distinct across
     * threads.
     */
    private val nextId = AtomicInteger(1)

    fun retrieveNextNotificationId(): Int = nextId.getAndIncrement()

    /**
     * A system icon stands in when the app declares none (icon 0).
     */
    fun getAppIcon(): Int = context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.stat_notify_sync

    fun getIconBackgroundColor(): Int = Color.rgb(0x21, 0x96, 0xF3)

    fun notify(id: Int, notification: Notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            if (manager.getNotificationChannel(notification.channelId) == null) {
                // The new channel uses its id as its name and gets default importance; an existing
                // channel keeps its settings.
                manager.createNotificationChannel(
                    AndroidNotificationChannel(notification.channelId, notification.channelId, NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
        }
        NotificationManagerCompat.from(context).notify(id, notification)
    }

    fun dismissNotification(id: Int) {
        NotificationManagerCompat.from(context).cancel(id)
    }
}
