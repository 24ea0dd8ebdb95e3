/*
 * A parameter holder filled inside a lambda and turned into a statistics map. track builds a fresh
 * holder for each call, applies the lambda and passes the result to trackEvent.
 */
package cyvatix.context.profile.shared.statistics.domain.usecase

import cyvatix.context.profile.shared.statistics.domain.entity.TrackSettingAppliedParameters
import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker

/** The parameters of a "settings applied" event; those left null are not sent. */
class TrackSettingsAppliedParams {
    var service: String? = null
    var source: TrackSettingAppliedParameters.Source? = null
    var settingType: TrackSettingAppliedParameters.SettingType? = null
    var changedFrom: Any? = null
    var changedTo: Any? = null
    var paymentMethodsChangedFrom: List<String>? = null
    var paymentMethodsChangedTo: List<String>? = null

    /**
     * Payment-method lists take precedence over the generic values. With paymentMethodsChangedFrom
     * = ["ru"] and changedFrom = true, changed_from is ["ru"]; when both are null, the key is left
     * out.
     */
    fun toParams(): Map<StatisticsParam, Any?> = mapOf(
        "service" to service,
        "source" to source?.value,
        "setting_type" to settingType?.value,
        "changed_from" to (paymentMethodsChangedFrom ?: changedFrom),
        "changed_to" to (paymentMethodsChangedTo ?: changedTo),
    ).filterValues { it != null }.mapKeys { StatisticsParam.CustomParam(it.key) }
}

fun StatisticsTracker.track(event: StatisticsEvent, params: TrackSettingsAppliedParams.() -> Unit) {
    // A new holder per call keeps values from one event out of the next.
    trackEvent(event, TrackSettingsAppliedParams().apply(params).toParams())
}
