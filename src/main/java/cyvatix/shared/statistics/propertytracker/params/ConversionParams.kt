/*
 * Holds attribution data carried by PropertyUpdateAction.ConversionParamsReceived; startVersion,
 * startDate and isInstant are required, the rest nullable.
 */
package cyvatix.shared.statistics.propertytracker.params

import java.time.LocalDateTime

class ConversionParams(
    val startVersion: String,
    val startDate: LocalDateTime,
    val installDate: LocalDateTime?,
    val installType: String?,
    val agency: String?,
    val marker: String?,
    val mediaSource: String?,
    val campaign: String?,
    val deeplink: String?,
    val isInstant: Boolean,
)
