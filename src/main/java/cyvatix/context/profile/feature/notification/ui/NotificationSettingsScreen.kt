package cyvatix.context.profile.feature.notification.ui

import cyvatix.context.profile.shared.settings.domain.entity.notitications.NotificationChannelsGroup
import cyvatix.context.profile.shared.settings.domain.repository.NotificationSettingsRepository.EmailStatus
import cyvatix.shared.notifications.domain.entity.DevicePushNotificationsStatus

/** How the premium card shows: an offer of premium (switches off) or the premium switches. */
enum class PremiumChannelsPreset {
    BASIC,
    PREMIUM,
}

internal sealed class NotificationSettingsScreenState {
    data class Content(
        val devicePushNotificationsStatus: DevicePushNotificationsStatus?,
        val emailStatus: EmailStatus?,
        val priceAlertChannelsGroup: NotificationChannelsGroup,
        val marketingChannelsGroup: NotificationChannelsGroup,
        val premiumChannelsGroup: NotificationChannelsGroup,
        val premiumChannelsPreset: PremiumChannelsPreset,
    ) : NotificationSettingsScreenState()

    object Error : NotificationSettingsScreenState()

    object Reloading : NotificationSettingsScreenState()
}

internal sealed class NotificationSettingsScreenAction {
    data class PriceAlertEmailNotificationSwitched(val isChecked: Boolean) : NotificationSettingsScreenAction()
    data class PriceAlertPushNotificationSwitched(val isChecked: Boolean) : NotificationSettingsScreenAction()
    data class MarketingEmailNotificationSwitched(val isChecked: Boolean) : NotificationSettingsScreenAction()
    data class MarketingPushNotificationSwitched(val isChecked: Boolean) : NotificationSettingsScreenAction()
    data class PremiumEmailNotificationSwitched(val isChecked: Boolean) : NotificationSettingsScreenAction()
    data class PremiumPushNotificationSwitched(val isChecked: Boolean) : NotificationSettingsScreenAction()
    object ScreenOpened : NotificationSettingsScreenAction()
    object RetryButtonClicked : NotificationSettingsScreenAction()
    object EmailAlertActionClicked : NotificationSettingsScreenAction()
    object PushAlertActionClicked : NotificationSettingsScreenAction()
}

internal sealed class NotificationSettingsEvent {
    object ShowNoConnection : NotificationSettingsEvent()
}

internal interface NotificationSettingsRouter {
    fun openNotificationChannelSettings(channelId: String)
    fun openNotificationSettings()
    fun openPersonalDataScreen()
}
