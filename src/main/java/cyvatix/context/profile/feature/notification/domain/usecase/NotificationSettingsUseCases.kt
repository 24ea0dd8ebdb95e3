package cyvatix.context.profile.feature.notification.domain.usecase

import cyvatix.context.profile.feature.notification.domain.entity.SubscriptionType
import cyvatix.context.profile.shared.settings.domain.entity.notitications.NotificationChannelsGroup
import cyvatix.context.profile.shared.settings.domain.repository.NotificationSettingsRepository
import cyvatix.context.profile.shared.settings.domain.repository.NotificationSettingsRepository.EmailStatus
import cyvatix.context.profile.shared.settings.domain.repository.NotificationSettingsRepository.Kind
import cyvatix.context.profile.shared.settings.domain.usecase.notifications.channelsGroup

class GetMarketingNotificationChannelInfoUseCase(private val repository: NotificationSettingsRepository) {
    suspend operator fun invoke(): NotificationChannelsGroup = channelsGroup(repository.get(Kind.MARKETING))
}

class GetPremiumNotificationChannelInfoUseCase(private val repository: NotificationSettingsRepository) {
    suspend operator fun invoke(): NotificationChannelsGroup = channelsGroup(repository.get(Kind.PREMIUM))
}

/** Why emails can't reach the user; null when they can. */
class GetEmailStatusUseCase(private val repository: NotificationSettingsRepository) {
    suspend operator fun invoke(): EmailStatus? = repository.getEmailStatus()
}

/** PREMIUM for a premium subscriber, else BASIC. */
class GetPremiumSubscriptionTypeUseCase(private val isPremiumSubscriber: suspend () -> Boolean) {
    suspend operator fun invoke(): SubscriptionType =
        if (isPremiumSubscriber()) SubscriptionType.PREMIUM else SubscriptionType.BASIC
}

class UpdatePriceAlertNotificationInfoUseCase(private val repository: NotificationSettingsRepository) {
    suspend operator fun invoke(email: Boolean? = null, push: Boolean? = null): Result<Unit> =
        repository.update(Kind.PRICE_ALERT, email, push)
}

class UpdateMarketingNotificationInfoUseCase(private val repository: NotificationSettingsRepository) {
    suspend operator fun invoke(isEmailEnabled: Boolean? = null, isPushEnabled: Boolean? = null): Result<Unit> =
        repository.update(Kind.MARKETING, isEmailEnabled, isPushEnabled)
}

class UpdatePremiumNotificationInfoUseCase(private val repository: NotificationSettingsRepository) {
    suspend operator fun invoke(isEmailEnabled: Boolean? = null, isPushEnabled: Boolean? = null): Result<Unit> =
        repository.update(Kind.PREMIUM, isEmailEnabled, isPushEnabled)
}
