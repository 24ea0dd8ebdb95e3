package context.premium.feature.notification.ui

import context.premium.feature.notification.ui.model.NotificationSectionModel

sealed interface PremiumNotificationViewState {
    object Loading : PremiumNotificationViewState

    /** Null sections keep what is shown; an empty list clears it. */
    data class Content(val sections: List<NotificationSectionModel>?) : PremiumNotificationViewState
}
