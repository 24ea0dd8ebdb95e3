package cyvatix.context.flights.general.shared.engine.model.tags

/** [origin] is the tag as the server names it. */
sealed class TicketTag(val origin: String) {
    object Charter : TicketTag("charter")

    /** Travel restrictions on the route that the server knows of. */
    sealed class Restrictions(origin: String) : TicketTag(origin) {
        object ForbiddenLayover : Restrictions("forbidden_layover")
        object UncertainLayover : Restrictions("uncertain_layover")
        object ForbiddenDirect : Restrictions("forbidden_direct")
    }
}
