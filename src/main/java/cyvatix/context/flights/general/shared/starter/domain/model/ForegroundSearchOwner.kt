package cyvatix.context.flights.general.shared.starter.domain.model

/** The screens that show a search of their own in the foreground. */
enum class ForegroundSearchOwner { RESULTS, EXPLORE }
