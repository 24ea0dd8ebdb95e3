package cyvatix.context.flights.general.shared.engine.modelids

/** The gates whose brand tickets a result asks for. */
data class BrandTicketAgentIds(val origin: List<GateId>)
