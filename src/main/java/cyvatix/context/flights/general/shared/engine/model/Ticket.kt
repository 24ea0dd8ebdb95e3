/*
 * Models a ticket. Subclasses supply its segments, proposals, ranking scores, tags and badges.
 * Duration, flight and transfer lists, main carriers and the direct and single-carrier flags come
 * from modeldelegate extensions and are cached by `lazy` after the first read. The two badge
 * getters are not cached.
 */
package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.calculateDuration
import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.calculateMainMarketingCarrier
import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.calculateMainOperatingCarrier
import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.checkIsDirect
import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.checkIsSingleCarrier
import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.checkIsSingleCarrierPerSegment
import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.extractAllBadges
import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.extractAllFlights
import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.extractAllTransfers
import cyvatix.context.flights.general.shared.engine.internal.modeldelegate.extractMainBadge
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag
import java.time.Duration

abstract class Ticket {
    abstract val chunkId: String
    abstract val hashsum: String
    abstract val signature: String
    abstract val segments: List<TicketSegment>
    abstract val proposals: Proposals
    abstract val rating: Double
    abstract val score: Double
    abstract val popularity: Double
    abstract val tags: List<TicketTag>
    abstract val badges: List<Badge>

    /**
     * `main` is never null while `baggage` may be, so code picking a baggage offer must handle its
     * absence.
     */
    interface Proposals {
        val main: Proposal
        /** The cheapest proposal with baggage; null when no proposal has it. */
        val baggage: Proposal?
        val all: List<Proposal>
    }

    val duration: Duration by lazy { calculateDuration() }
    val allFlights: List<Flight> by lazy { extractAllFlights() }
    val allTransfers: List<Transfer> by lazy { extractAllTransfers() }
    val mainOperatingCarrier: Carrier by lazy { calculateMainOperatingCarrier() }
    /**
     * The operating carrier is never null, but the marketing carrier may be, so callers must
     * handle a missing marketing carrier.
     */
    val mainMarketingCarrier: Carrier? by lazy { calculateMainMarketingCarrier() }
    /**
     * Plain getters, unlike the lazy properties above, so each read repeats the extraction.
     */
    val allBadges: List<Badge> get() = extractAllBadges()
    val mainBadge: Badge? get() = extractMainBadge()
    val isDirect: Boolean by lazy { checkIsDirect() }
    val isSingleCarrierPerSegment: Boolean by lazy { checkIsSingleCarrierPerSegment() }
    val isSingleCarrier: Boolean by lazy { checkIsSingleCarrier() }
}
