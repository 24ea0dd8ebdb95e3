package cyvatix.context.premium.shared.callresults

import kotlinx.serialization.Serializable

/** What the purchase screens tell the screen that opened them for a result. */
@Serializable
data class PaymentResult(val result: Result) {
    @Serializable
    enum class Result {
        SUCCESS,
        ABORT,
    }
}
