/*
 * Sends notification statistics through StatisticsTracker. The applied use case fills its
 * parameters through the track builder from TrackSettingsApplied.kt, so null fields are dropped
 * and the from and to booleans go out as changed_from and changed_to. The four alert use cases
 * share trackAlert, which sends a fixed two-entry map. The alert events are private here, so other
 * code can send them only through these use cases.
 */
package cyvatix.context.profile.shared.statistics.domain.usecase

import cyvatix.context.profile.shared.statistics.domain.entity.TrackSettingAppliedParameters
import cyvatix.context.profile.shared.statistics.domain.entity.TrackSettingsAppliedEvent
import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker
import cyvatix.shared.statistics.api.TrackingSystemData

/** A notification switch was changed, from [from] to [to]. */
class TrackNotificationChannelAppliedEventUseCase(private val statisticsTracker: StatisticsTracker) {
    operator fun invoke(
        settingType: TrackSettingAppliedParameters.SettingType,
        from: Boolean,
        to: Boolean,
        source: TrackSettingAppliedParameters.Source,
    ) {
        statisticsTracker.track(TrackSettingsAppliedEvent) {
            // The same service value that trackAlert sends with the alert events.
            service = "usercom"
            this.source = source
            this.settingType = settingType
            // The payment-method lists stay null here, so toParams sends these booleans as
            // changed_from and changed_to.
            changedFrom = from
            changedTo = to
        }
    }
}

/** The card telling that pushes are turned off on the device was shown. */
class TrackPushAlertShowedEventUseCase(private val statisticsTracker: StatisticsTracker) {
    operator fun invoke(source: TrackSettingAppliedParameters.Source) = statisticsTracker.trackAlert(PushAlertShowedEvent, source)
}

/** The push alert card's action was clicked. */
class TrackPushAlertClickedEventUseCase(private val statisticsTracker: StatisticsTracker) {
    operator fun invoke(source: TrackSettingAppliedParameters.Source) = statisticsTracker.trackAlert(PushAlertClickedEvent, source)
}

/** The card telling that emails can't reach the user was shown. */
class TrackEmailAlertShowedEventUseCase(private val statisticsTracker: StatisticsTracker) {
    operator fun invoke(source: TrackSettingAppliedParameters.Source) = statisticsTracker.trackAlert(EmailAlertShowedEvent, source)
}

/** The email alert card's action was clicked. */
class TrackEmailAlertClickedEventUseCase(private val statisticsTracker: StatisticsTracker) {
    operator fun invoke(source: TrackSettingAppliedParameters.Source) = statisticsTracker.trackAlert(EmailAlertClickedEvent, source)
}

/**
 * Sends exactly two parameters, service and the source's value string; for example
 * PROFILE_SETTINGS goes out as "profile_settings".
 */
private fun StatisticsTracker.trackAlert(event: StatisticsEvent, source: TrackSettingAppliedParameters.Source) =
    trackEvent(event, mapOf(StatisticsParam.CustomParam("service") to "usercom", StatisticsParam.CustomParam("source") to source.value))

/**
 * All four events share category "notifications": action "showed" or "clicked", label "push_alert"
 * or "email_alert".
 */
private object PushAlertShowedEvent : StatisticsEvent(TrackingSystemData.Snowplow(action = "showed", category = "notifications", label = "push_alert"))
private object PushAlertClickedEvent : StatisticsEvent(TrackingSystemData.Snowplow(action = "clicked", category = "notifications", label = "push_alert"))
private object EmailAlertShowedEvent : StatisticsEvent(TrackingSystemData.Snowplow(action = "showed", category = "notifications", label = "email_alert"))
private object EmailAlertClickedEvent : StatisticsEvent(TrackingSystemData.Snowplow(action = "clicked", category = "notifications", label = "email_alert"))
