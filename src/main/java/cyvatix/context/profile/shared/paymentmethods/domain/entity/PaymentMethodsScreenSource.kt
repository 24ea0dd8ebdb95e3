package cyvatix.context.profile.shared.paymentmethods.domain.entity

/** The screen that opened the payment methods; [sourceName] is its name in statistics. */
@kotlinx.serialization.Serializable
enum class PaymentMethodsScreenSource(val sourceName: String) {
    PROFILE("profile"),
    SERP("serp"),
}
