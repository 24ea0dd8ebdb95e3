package cyvatix.context.profile.shared.settings.domain.usecase.notifications

import cyvatix.context.profile.shared.settings.domain.entity.notitications.NotificationChannelStatus
import cyvatix.context.profile.shared.settings.domain.entity.notitications.NotificationChannelsGroup
import cyvatix.context.profile.shared.settings.domain.repository.NotificationSettingsRepository

/** The email and push switches of price alerts. */
class GetPriceAlertNotificationChannelInfoUseCase(private val repository: NotificationSettingsRepository) {
    suspend operator fun invoke(): NotificationChannelsGroup =
        channelsGroup(repository.get(NotificationSettingsRepository.Kind.PRICE_ALERT))
}

/** A switch pair as statuses: on, off, or unavailable where the flag is null. */
fun channelsGroup(flags: Pair<Boolean?, Boolean?>): NotificationChannelsGroup =
    NotificationChannelsGroup(flags.first.toChannelStatus(), flags.second.toChannelStatus())

private fun Boolean?.toChannelStatus(): NotificationChannelStatus = when (this) {
    true -> NotificationChannelStatus.ON
    false -> NotificationChannelStatus.OFF
    null -> NotificationChannelStatus.UNAVAILABLE
}
