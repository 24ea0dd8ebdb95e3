package cyvatix.context.trap.shared.domain.entity

/** The analytics parameters that a trap feed block sends with its events. */
data class TrapFeedParameters(val parameters: Map<String, String?>)
