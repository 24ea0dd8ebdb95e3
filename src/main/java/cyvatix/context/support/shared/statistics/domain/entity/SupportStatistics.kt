/*
 * Names the statistics params and screen-source values that are used when a support contact is
 * tracked.
 */
package cyvatix.context.support.shared.statistics.domain.entity

import cyvatix.shared.statistics.api.StatisticsParam

/** The screen from which the user contacts support. */
enum class SupportScreenSource(val value: String) {
    /**
     * value is the string sent in statistics, not the enum name.
     */
    PROFILE("profile"),
}

object SupportStatisticsParams {
    val CONTACT_TYPE = StatisticsParam.CustomParam("contact_type")
    val SERVICE = StatisticsParam.CustomParam("service")
    val SOURCE = StatisticsParam.CustomParam("source")
    val USER_TYPE = StatisticsParam.CustomParam("user_type")
}
