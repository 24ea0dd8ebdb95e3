package context.premium.feature.notification.ui.model

/** A section of the notification screen. */
sealed interface NotificationSectionModel
