package cyvatix.context.premium.shared.subscription.domain.entity

/** An offer whose cashback is a rate. */
interface WithRate {
    val rate: Rate
}
