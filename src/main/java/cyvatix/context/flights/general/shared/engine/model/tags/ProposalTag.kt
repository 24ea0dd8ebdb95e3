package cyvatix.context.flights.general.shared.engine.model.tags

sealed class ProposalTag {
    object Charter : ProposalTag()

    /** Tickets of several carriers sold together by the gate, not by the carriers. */
    sealed class VirtualInterline : ProposalTag() {
        object International : VirtualInterline()
        object Domestic : VirtualInterline()
    }

    data class Other(val origin: String) : ProposalTag()
}
