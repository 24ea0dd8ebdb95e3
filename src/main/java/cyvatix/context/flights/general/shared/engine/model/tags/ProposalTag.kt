package cyvatix.context.flights.general.shared.engine.model.tags

/** [origin] is the tag as the server names it. */
sealed class ProposalTag(open val origin: String) {
    object Charter : ProposalTag("charter")

    /** Tickets of several carriers sold together by the gate, not by the carriers. */
    sealed class VirtualInterline(origin: String) : ProposalTag(origin) {
        object International : VirtualInterline("virtual_interline_international")
        object Domestic : VirtualInterline("virtual_interline_domestic")
    }

    data class Other(override val origin: String) : ProposalTag(origin)
}
