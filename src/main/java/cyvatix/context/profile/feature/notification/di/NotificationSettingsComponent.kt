package cyvatix.context.profile.feature.notification.di

import android.content.Context
import cyvatix.context.profile.feature.notification.domain.usecase.GetEmailStatusUseCase
import cyvatix.context.profile.feature.notification.domain.usecase.GetMarketingNotificationChannelInfoUseCase
import cyvatix.context.profile.feature.notification.domain.usecase.GetPremiumNotificationChannelInfoUseCase
import cyvatix.context.profile.feature.notification.domain.usecase.GetPremiumSubscriptionTypeUseCase
import cyvatix.context.profile.feature.notification.domain.usecase.UpdateMarketingNotificationInfoUseCase
import cyvatix.context.profile.feature.notification.domain.usecase.UpdatePremiumNotificationInfoUseCase
import cyvatix.context.profile.feature.notification.domain.usecase.UpdatePriceAlertNotificationInfoUseCase
import cyvatix.context.profile.feature.notification.ui.NotificationSettingsRouter
import cyvatix.context.profile.feature.notification.ui.NotificationSettingsViewModel
import cyvatix.context.profile.shared.settings.domain.repository.NotificationSettingsRepository
import cyvatix.context.profile.shared.settings.domain.usecase.notifications.GetPriceAlertNotificationChannelInfoUseCase
import cyvatix.context.profile.shared.statistics.domain.usecase.TrackEmailAlertClickedEventUseCase
import cyvatix.context.profile.shared.statistics.domain.usecase.TrackEmailAlertShowedEventUseCase
import cyvatix.context.profile.shared.statistics.domain.usecase.TrackNotificationChannelAppliedEventUseCase
import cyvatix.context.profile.shared.statistics.domain.usecase.TrackPushAlertClickedEventUseCase
import cyvatix.context.profile.shared.statistics.domain.usecase.TrackPushAlertShowedEventUseCase
import cyvatix.library.connectivity.IsInternetAvailableUseCase
import cyvatix.shared.device.DeviceDataProvider
import cyvatix.shared.notifications.domain.usecase.GetDevicePushNotificationsStatusUseCase
import cyvatix.shared.statistics.api.StatisticsTracker

/** Builds the notification settings screen's view model over the settings [repository]. */
internal class NotificationSettingsComponent(
    private val context: Context,
    private val repository: NotificationSettingsRepository,
    private val statisticsTracker: StatisticsTracker,
    private val isPremiumSubscriber: suspend () -> Boolean,
    private val router: NotificationSettingsRouter,
) : NotificationSettingsViewModel.Factory {
    override fun create() = NotificationSettingsViewModel(
        getPriceAlertNotificationChannelInfo = GetPriceAlertNotificationChannelInfoUseCase(repository),
        getMarketingNotificationChannelInfo = GetMarketingNotificationChannelInfoUseCase(repository),
        getPremiumNotificationChannelInfo = GetPremiumNotificationChannelInfoUseCase(repository),
        getPremiumSubscriptionType = GetPremiumSubscriptionTypeUseCase(isPremiumSubscriber),
        getEmailStatus = GetEmailStatusUseCase(repository),
        getDevicePushNotificationsStatus = GetDevicePushNotificationsStatusUseCase(context),
        updatePriceAlertNotificationInfo = UpdatePriceAlertNotificationInfoUseCase(repository),
        updateMarketingNotificationInfo = UpdateMarketingNotificationInfoUseCase(repository),
        updatePremiumNotificationInfo = UpdatePremiumNotificationInfoUseCase(repository),
        trackNotificationChannelAppliedEvent = TrackNotificationChannelAppliedEventUseCase(statisticsTracker),
        trackEmailAlertShowedEvent = TrackEmailAlertShowedEventUseCase(statisticsTracker),
        trackEmailAlertClickedEvent = TrackEmailAlertClickedEventUseCase(statisticsTracker),
        trackPushAlertShowedEvent = TrackPushAlertShowedEventUseCase(statisticsTracker),
        trackPushAlertClickedEvent = TrackPushAlertClickedEventUseCase(statisticsTracker),
        router = router,
        isInternetAvailable = IsInternetAvailableUseCase(DeviceDataProvider(context)),
    )
}
