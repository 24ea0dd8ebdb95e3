package cyvatix.context.premium.shared.callresults

import kotlinx.serialization.Serializable

/** Whether turning off a trial's renewal went through. */
@Serializable
data class CancelAutoRenewResult(val success: Boolean)
