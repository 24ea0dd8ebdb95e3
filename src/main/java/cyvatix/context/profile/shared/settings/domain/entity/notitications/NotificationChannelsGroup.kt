package cyvatix.context.profile.shared.settings.domain.entity.notitications

/** The state of one notification switch. */
enum class NotificationChannelStatus {
    ON,
    OFF,
    LOADING,
    UNAVAILABLE,
}

/** The email and the push switch of one kind of notification. */
data class NotificationChannelsGroup(
    val emailStatus: NotificationChannelStatus,
    val pushStatus: NotificationChannelStatus,
)
