package cyvatix.context.flights.general.shared.engine.model.tags

sealed class TicketTag {
    object Charter : TicketTag()

    /** Travel restrictions on the route that the server knows of. */
    sealed class Restrictions : TicketTag() {
        object ForbiddenLayover : Restrictions()
        object UncertainLayover : Restrictions()
        object ForbiddenDirect : Restrictions()
    }
}
