package cyvatix.shared.notifications.domain.entity

/** Why the device shows no pushes of the app. */
sealed class DevicePushNotificationsStatus {
    /** Turned off for the channel [channelId], or for the whole app when it is null. */
    data class NotificationsDisabled(val channelId: String?) : DevicePushNotificationsStatus()
}
