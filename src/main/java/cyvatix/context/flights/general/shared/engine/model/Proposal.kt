/*
 * Models one priced offer. Subclasses supply its identifiers, prices, weight, cashback, badges,
 * per-flight terms, bank cards, tags, transfer terms and optional ad label. The five derived
 * values come from modeldelegate extension functions. Each runs on first read and is then cached
 * by `lazy`, so abstract properties must be ready before any derived value is read.
 */
package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.calculateAvailableSeatsCount
import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.calculateHasBaggage
import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.calculateMinBaggage
import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.calculateMinHandbags
import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.createOrderId
import cyvatix.context.flights.general.shared.engine.model.ads.AdLabel
import cyvatix.context.flights.general.shared.engine.model.tags.ProposalTag
import cyvatix.context.flights.general.shared.engine.modelids.FlightSign
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.modelids.OrderId
import cyvatix.context.flights.general.shared.engine.modelids.ProposalId
import cyvatix.shared.price.Price

abstract class Proposal {
    abstract val id: ProposalId
    abstract val gateId: GateId
    abstract val unifiedPrice: Price
    abstract val originPrice: Price
    abstract val pricePerPerson: Price
    abstract val weight: Double
    abstract val cashback: Cashback
    abstract val badges: List<Badge>
    /**
     * Terms are keyed by flight sign rather than held in a list.
     */
    abstract val flightTerms: Map<FlightSign, FlightTerm>
    abstract val bankCards: List<BankCard>
    abstract val tags: List<ProposalTag>
    abstract val transferTerms: List<List<TransferTerm>>
    abstract val adLabel: AdLabel?

    val availableSeatsCount: Int? by lazy { calculateAvailableSeatsCount() }
    /**
     * `minBaggage` and `hasBaggage` are separate lazy caches, so reading one does not compute the
     * other.
     */
    val minBaggage: Baggage by lazy { calculateMinBaggage() }
    val hasBaggage: Boolean by lazy { calculateHasBaggage() }
    val minHandbags: Baggage by lazy { calculateMinHandbags() }
    /**
     * The order id is built once and then reused.
     */
    val orderId: OrderId by lazy { createOrderId() }
}
