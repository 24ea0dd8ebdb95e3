package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** The CO2 that the user's trips offset; [amount] 0 means none yet. */
@Serializable
data class Co2Info(val title: String, val description: String, val amount: Double)
