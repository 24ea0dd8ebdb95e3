/*
 * A concrete Proposal kept on the engine side. Most values are fixed when it is built. Only badges
 * is a mutable copy of the list passed in, so client badges can later be added and removed without
 * changing the caller's list. Several constructor properties are exposed under the Proposal names
 * through getters: id, originPrice, flightTerms and bankCards.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.model

import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.BankCard
import cyvatix.context.flights.general.shared.engine.model.Cashback
import cyvatix.context.flights.general.shared.engine.model.FlightTerm
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.TransferTerm
import cyvatix.context.flights.general.shared.engine.model.ads.AdLabel
import cyvatix.context.flights.general.shared.engine.model.tags.ProposalTag
import cyvatix.context.flights.general.shared.engine.modelids.FlightSign
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.modelids.ProposalId
import cyvatix.shared.price.Price

/** The engine's own proposal; [price] is what the gate asks in its own currency. */
internal class MutableProposal(
    val proposalId: ProposalId,
    override val gateId: GateId,
    val price: Price,
    override val pricePerPerson: Price,
    override val unifiedPrice: Price,
    override val cashback: Cashback,
    val flightsTerms: Map<FlightSign, FlightTerm>,
    override val transferTerms: List<List<TransferTerm>>,
    override val weight: Double,
    val isMainAirlineProposal: Boolean,
    badges: List<Badge>,
    override val tags: List<ProposalTag>,
    val bankCardsDetails: List<BankCard>?,
    override val adLabel: AdLabel?,
    val debugInfo: String?,
) : Proposal() {
    /** The server's badges and the client ones that the engine finds. */
    override val badges: MutableList<Badge> = badges.toMutableList()
    override val id: ProposalId get() = proposalId
    override val originPrice: Price get() = price
    override val flightTerms: Map<FlightSign, FlightTerm> get() = flightsTerms
    /**
     * A null bankCardsDetails is reported as an empty list.
     */
    override val bankCards: List<BankCard> get() = bankCardsDetails.orEmpty()

    /**
     * Shows only the proposal id, the gate id and the unified price.
     */
    override fun toString(): String = "Proposal(${proposalId.origin}, gate ${gateId.origin}, $unifiedPrice)"
}
