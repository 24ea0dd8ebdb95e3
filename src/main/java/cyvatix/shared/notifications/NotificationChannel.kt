package cyvatix.shared.notifications

/** The app's notification channels, by their Android channel id. */
sealed class NotificationChannel(val channelId: String) {
    object PriceAlert : NotificationChannel("price_alert")
    object Marketing : NotificationChannel("marketing")
    object Premium : NotificationChannel("premium")
}
