/*
 * Fixed wire strings for the source and setting type of the "settings applied" event, which goes
 * to Snowplow with action "applied", category "settings" and no label. The value strings are what
 * get sent, not the enum names.
 */
package cyvatix.context.profile.shared.statistics.domain.entity

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.TrackingSystemData

/** The values of the "settings applied" event's parameters. */
object TrackSettingAppliedParameters {
    enum class Source(val value: String) {
        PROFILE("profile"),
        PROFILE_SETTINGS("profile_settings"),
        SERP("serp"),
    }

    /**
     * Each notification kind has separate email and push entries, so one switch change maps to
     * exactly one type.
     */
    enum class SettingType(val value: String) {
        PAYMENT_METHODS("payment_methods"),
        PRICE_ALERT_EMAIL("price_alert_email"),
        PRICE_ALERT_PUSH("price_alert_push"),
        NEWS_EMAIL("news_email"),
        NEWS_PUSH("news_push"),
        PREMIUM_EMAIL("premium_email"),
        PREMIUM_PUSH("premium_push"),
    }
}

/** A setting of the profile was changed. */
object TrackSettingsAppliedEvent : StatisticsEvent(TrackingSystemData.Snowplow(action = "applied", category = "settings"))
