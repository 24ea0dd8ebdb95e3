package cyvatix.context.premium.shared.premiumconfig.domain.model

/** The logo that the hotels tab's experiment puts at the top of the search form. */
enum class TopLogo { CYVATIX, WAYAWAY, BOOKING }
