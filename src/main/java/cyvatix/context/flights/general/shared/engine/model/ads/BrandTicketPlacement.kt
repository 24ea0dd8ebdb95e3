package cyvatix.context.flights.general.shared.engine.model.ads

/** Where in the results a brand ticket stands. */
enum class BrandTicketPlacement { TOP, MIDDLE }
