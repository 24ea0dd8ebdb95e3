package cyvatix.shared.notifications.domain.usecase

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import cyvatix.shared.notifications.NotificationChannel
import cyvatix.shared.notifications.domain.entity.DevicePushNotificationsStatus

/**
 * Whether the device turned off the app's pushes, for the whole app or for the first of [channels]
 * whose channel is blocked; null when they all reach the user.
 */
class GetDevicePushNotificationsStatusUseCase(private val context: Context) {
    operator fun invoke(vararg channels: NotificationChannel): DevicePushNotificationsStatus? {
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) return DevicePushNotificationsStatus.NotificationsDisabled(null)
        val blocked = channels.firstOrNull {
            manager.getNotificationChannel(it.id)?.importance == NotificationManager.IMPORTANCE_NONE
        }
        return blocked?.let { DevicePushNotificationsStatus.NotificationsDisabled(it.id) }
    }
}
