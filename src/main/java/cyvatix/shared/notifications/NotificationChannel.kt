package cyvatix.shared.notifications

/** The app's notification channels, by the id that Android knows them under. */
sealed class NotificationChannel(val id: String) {
    object General : NotificationChannel("general")
    object PriceAlert : NotificationChannel("price_alert")
    object Marketing : NotificationChannel("marketing")
    object Premium : NotificationChannel("premium")
}
