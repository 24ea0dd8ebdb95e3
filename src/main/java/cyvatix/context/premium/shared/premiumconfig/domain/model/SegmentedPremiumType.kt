package cyvatix.context.premium.shared.premiumconfig.domain.model

/** The premium offer that the hotels tab's experiment shows to the user's segment. */
enum class SegmentedPremiumType { ESCHE, BOOKING, BOOKING_WAYAWAY }
