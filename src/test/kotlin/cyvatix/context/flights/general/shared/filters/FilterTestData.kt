/*
 * Builds model objects for the filter tests from airport and carrier codes and ISO local date-time
 * strings read as UTC. flight joins airports, carrier and equipment into a Flight, segment chains
 * flights and derives a transfer between each pair of neighbours, and proposal and ticket return
 * anonymous Proposal and Ticket objects whose other members hold fixed values. Tests compose them
 * in that order: flights into segments, then segments and proposals into tickets.
 */
package cyvatix.context.flights.general.shared.filters

import cyvatix.context.flights.general.shared.engine.model.ads.AdLabel
import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.BankCard
import cyvatix.context.flights.general.shared.engine.model.Baggage
import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.Cashback
import cyvatix.context.flights.general.shared.engine.model.Equipment
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.FlightTerm
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.engine.model.Transfer
import cyvatix.context.flights.general.shared.engine.model.TransferTerm
import cyvatix.context.flights.general.shared.engine.model.tags.ProposalTag
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode
import cyvatix.context.flights.general.shared.engine.modelids.FlightSign
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.modelids.ProposalId
import cyvatix.shared.contextstring.ContextString
import cyvatix.shared.places.Airport
import cyvatix.shared.places.City
import cyvatix.shared.places.LocalizedName
import cyvatix.shared.places.LocationIata
import cyvatix.shared.price.Currency
import cyvatix.shared.price.Price
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneOffset

/** Tickets for the filter tests, built from short strings: "LED", "2024-05-01T10:00". */
object FilterTestData {

    /**
     * A shared 100 RUB price, used by the tests as the value in price-keyed boundary maps.
     */
    val price = Price(100.0, Currency("RUB"))

    /**
     * The city defaults to the airport's own code, so airport("LED") lies in city LED. Only the
     * first ContextString argument is set.
     */
    fun airport(code: String, city: String = code) = Airport(LocationIata(code), ContextString(code, null, null, null, null), City(LocationIata(city)))

    /**
     * The carrier's name is its code, and its alliance is null unless one is given.
     */
    fun carrier(code: String, alliance: String? = null) = Carrier(CarrierIata(code), LocalizedName(code), alliance)

    /**
     * The signature concatenates from, to and departure, for example "LEDMOW2024-05-01T10:00", so
     * two flights with the same route and departure share a signature. Every flight gets number
     * "1". Times are parsed as local date-times and pinned to UTC, so any duration between them is
     * a plain clock difference.
     */
    fun flight(from: String, to: String, departure: String, arrival: String, carrier: String = "SU", equipment: String = "320") = Flight(
        signature = FlightSign("$from$to$departure"),
        number = "1",
        carrier = carrier(carrier),
        origin = airport(from),
        destination = airport(to),
        departureDateTime = LocalDateTime.parse(departure).atZone(ZoneOffset.UTC),
        arrivalDateTime = LocalDateTime.parse(arrival).atZone(ZoneOffset.UTC),
        equipment = Equipment(EquipmentCode(equipment), "Airbus $equipment"),
    )

    /** A segment of [flights]; the transfer between flight i and i+1 gets transferTags[i]. */
    fun segment(vararg flights: Flight, transferTags: List<List<TransferTag>> = emptyList()): TicketSegment {
        // zipWithNext gives n-1 pairs for n flights, so a single flight yields no transfers. The
        // transfer at index i takes transferTags[i], or no tags if that index is missing.
        val transfers = flights.toList().zipWithNext().mapIndexed { index, (first, next) ->
            object : Transfer {
                override val tags = transferTags.getOrElse(index) { emptyList() }
                // From the first flight's arrival to the next one's departure, for example
                // arriving 10:00 and leaving 22:00 gives 12 hours.
                override val duration: Duration = Duration.between(first.arrivalDateTime, next.departureDateTime)
                override val arrivalAirport = first.destination
                override val departureAirport = next.origin
            }
        }
        return TicketSegment(flights.toList(), transfers, emptyList())
    }

    fun proposal(
        gate: String = "12",
        price: Double = 100.0,
        baggage: Boolean = false,
        tags: List<ProposalTag> = emptyList(),
        transferTags: List<TransferTag> = emptyList(),
    ): Proposal = object : Proposal() {
        // The id is built from gate and price, for example "12:100.0" with the defaults, so two
        // proposals with the same gate and price get equal ids.
        override val id = ProposalId("$gate:$price")
        override val gateId = GateId(gate)
        override val unifiedPrice = Price(price, Currency("RUB"))
        override val originPrice = unifiedPrice
        override val pricePerPerson = unifiedPrice
        override val weight = 0.0
        override val cashback = Cashback(null)
        override val badges = emptyList<Badge>()
        // One term under the fixed sign "f", not under any flight's signature. The baggage flag
        // chooses between Included(1, 20.0, null) and NotIncluded.
        override val flightTerms = mapOf(
            FlightSign("f") to FlightTerm(null, if (baggage) Baggage.Included(1, 20.0, null) else Baggage.NotIncluded, Baggage.Unknown, null, "Y")
        )
        override val bankCards = emptyList<BankCard>()
        override val tags = tags
        // One segment holding one TransferTerm, which carries transferTags.
        override val transferTerms = listOf(listOf(TransferTerm(transferTags)))
        override val adLabel: AdLabel? = null
        override fun toString() = "Proposal($gate, $price)"
    }

    /**
     * By default the ticket has the single default proposal from proposal().
     */
    fun ticket(vararg segments: TicketSegment, proposals: List<Proposal> = listOf(proposal()), tags: List<TicketTag> = emptyList()): Ticket =
        object : Ticket() {
            override val chunkId = "chunk"
            // Joins a value taken from each segment's first flight signature with ", ". signature
            // reuses the same string, so tickets whose segments start with the same flights get
            // equal signatures.
            override val hashsum = segments.joinToString { it.flights.first().signature.origin }
            override val signature = hashsum
            override val segments = segments.toList()
            override val proposals = object : Proposals {
                // Recomputed on each read as the proposal with the lowest unifiedPrice. minBy
                // throws on an empty list, so proposals must not be empty.
                override val main get() = all.minBy { it.unifiedPrice }
                // The first proposal whose hasBaggage is true, or null if there is none.
                override val baggage get() = all.firstOrNull { it.hasBaggage }
                override val all = proposals
            }
            // Rating, score and popularity are all fixed at 0.0, so nothing under test can tell
            // tickets apart by them.
            override val rating = 0.0
            override val score = 0.0
            override val popularity = 0.0
            override val tags = tags
            override val badges = emptyList<Badge>()
            override fun toString() = "Ticket($signature)"
        }
}
