/*
 * Builders for engine test data: airports, carriers, flights parsed from a short route string,
 * segments with transfers between their flights, proposals, tickets and a stub A/B test
 * repository. Each builder fills every field it does not take with a fixed default, so a test sets
 * only what a rule reads. Flights go into segments, segments and proposals go into tickets, and a
 * proposal's flight terms are keyed by the signatures of the flights it is given.
 */
package cyvatix.context.flights.general.shared.engine

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.MutableProposal
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.MutableTicket
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.MutableTransfer
import cyvatix.context.flights.general.shared.engine.model.Baggage
import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.Cashback
import cyvatix.context.flights.general.shared.engine.model.Equipment
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.FlightTerm
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode
import cyvatix.context.flights.general.shared.engine.modelids.FlightSign
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.modelids.ProposalId
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.shared.contextstring.ContextString
import cyvatix.shared.places.Airport
import cyvatix.shared.places.City
import cyvatix.shared.places.LocalizedName
import cyvatix.shared.places.LocationIata
import cyvatix.shared.price.Currency
import cyvatix.shared.price.Price
import java.time.Duration
import java.time.ZonedDateTime
import ru.cyvatix.abtests.AbTest
import ru.cyvatix.abtests.AbTestRepository
import ru.cyvatix.abtests.SearchV3
import ru.cyvatix.abtests.SerpBrandTicketCampaignSource

/** Tickets for the engine's rules: flights "FROM-TO@2030-05-01T10:00/12:00" on a carrier. */
internal object EngineFixtures {

    /**
     * The airport's city reuses the same IATA code, and only the first text of its ContextString
     * is set.
     */
    fun airport(code: String) = Airport(LocationIata(code), ContextString(code, null, null, null, null), City(LocationIata(code)))

    fun carrier(code: String) = Carrier(CarrierIata(code), LocalizedName(code))

    fun flight(route: String, carrier: String = "XA", equipment: String = "320"): Flight {
        // Without an '@' or a '-', the split yields a single part and the destructuring throws.
        val (places, times) = route.split('@')
        val (from, to) = places.split('-')
        // Times are read as UTC with seconds of 00 added, so 2030-05-01T10:00 becomes
        // 2030-05-01T10:00:00Z.
        val departure = ZonedDateTime.parse(times.substringBefore('/') + ":00Z")
        val arrivalTime = times.substringAfter('/')
        // An arrival without 'T' is a time on the departure date, and any arrival before departure
        // moves on a day, so "X-Y@2030-01-01T23:00/01:00" arrives at 2030-01-02T01:00Z.
        val arrival = ZonedDateTime.parse(if ('T' in arrivalTime) "$arrivalTime:00Z" else departure.toLocalDate().toString() + "T$arrivalTime:00Z")
            .let { if (it < departure) it.plusDays(1) else it }
        // The route string itself becomes the flight's signature, so two flights with the same
        // route share one FlightSign.
        return Flight(FlightSign(route), route, carrier(carrier), airport(from), airport(to), departure, arrival,
            Equipment(EquipmentCode(equipment), equipment))
    }

    /**
     * Transfers join each pair of neighbouring flights, so n flights give n - 1 transfers, each
     * lasting from one arrival to the next departure and all sharing the same tags.
     */
    fun segment(vararg flights: Flight, tags: List<TransferTag> = emptyList()) = TicketSegment(
        flights.toList(),
        flights.toList().zipWithNext { a, b -> MutableTransfer(tags, Duration.between(a.arrivalDateTime, b.departureDateTime), a.destination, b.origin) },
        emptyList(),
    )

    /**
     * The default id is the gate plus the price cut to an integer, so price 99.9 at gate "1" gives
     * "1:99". Each flight gets a term with the given baggage, and flights with the same signature
     * keep only the last term.
     */
    fun proposal(
        price: Double,
        gate: String = "1",
        id: String = "$gate:${price.toInt()}",
        weight: Double = 0.5,
        baggage: Baggage = Baggage.NotIncluded,
        flights: List<Flight> = listOf(flight("X-Y@2030-01-01T00:00/01:00")),
        cashback: Double? = null,
    ) = MutableProposal(
        ProposalId(id), GateId(gate), price(price), price(price), price(price), Cashback(cashback?.let(::price)),
        flights.associate { it.signature to FlightTerm(null, baggage, Baggage.Unknown, null, "Y") },
        emptyList(), weight, false, emptyList(), emptyList(), null, null, null,
    )

    /**
     * The segments and proposals are copied into new mutable lists, so changes to the ticket do
     * not reach the caller's collections.
     */
    fun ticket(sign: String, vararg segments: TicketSegment, proposals: List<MutableProposal> = listOf(proposal(100.0)), rating: Double = 0.0) =
        MutableTicket(TicketSign(sign), segments.toMutableList(), MutableTicket.MutableProposals(proposals.toMutableList()), "", 0.0,
            rating, 0.0, mutableListOf(), mutableListOf(), mutableListOf(), "chunk")

    /**
     * Every fixture price is in the "usd" currency.
     */
    fun price(value: Double) = Price(value, Currency("usd"))

    /** The A/B tests with the search engine's V3 state and the brand ticket's campaign source set. */
    fun abTests(v3: SearchV3.SearchEngineV3State, brandFromSearch: Boolean = false) = object : AbTestRepository {
        // Each branch returns the state type of the test it matches, which keeps the unchecked
        // cast to S valid, and tests not listed get their default state.
        @Suppress("UNCHECKED_CAST")
        override fun <S : AbTest.AbState> getTestState(test: AbTest<S>): S = when (test) {
            SearchV3 -> v3 as S
            SerpBrandTicketCampaignSource -> (if (brandFromSearch) SerpBrandTicketCampaignSource.SerpBrandTicketCampaignSourceState.SEARCH
                else SerpBrandTicketCampaignSource.SerpBrandTicketCampaignSourceState.GAM) as S
            else -> test.default
        }
    }
}
