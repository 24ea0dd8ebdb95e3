/*
 * Shared fixtures for the ticket-screen tests, covering three areas. Plain builders give airports,
 * flights, offers and tickets of the details model, and can be combined into multi-segment
 * tickets. assertSoon polls a condition while advancing Robolectric's main looper. finishedSearch
 * and openTicket use it to wait on real searches of the process-wide engine, and openTicket then
 * opens a ticket screen and waits for its state. fragments walks the fragment tree, so callers can
 * find fragments nested at any depth.
 */
package cyvatix.context.flights.ticket

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.shared.statistics.Feature
import java.time.LocalDate
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.modelids.OrderId
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.context.flights.ticket.shared.details.model.domain.model.GateInfo
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType
import cyvatix.context.flights.ticket.feature.details.presentation.view.TicketFragment
import cyvatix.context.flights.ticket.product.TicketProductFragment
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource
import cyvatix.context.flights.ticket.shared.navigation.TicketProductTarget
import cyvatix.shared.contextstring.ContextString
import cyvatix.shared.places.Airport
import cyvatix.shared.places.City
import cyvatix.shared.places.LocationIata
import cyvatix.shared.price.Currency
import cyvatix.shared.price.Price
import java.time.Duration
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/**
 * Tickets of the ticket screens' model for tests: flights of an hour each, from 10:00 on 1 May 2024;
 * waiting for a screen, a finished search of the search form, and a ticket of a search opened in its screen.
 */
object TicketFixtures {

    /** Runs the main looper until [actual] gives [expected], for at most 30 seconds, then asserts it. */
    fun <T> assertSoon(expected: T, message: () -> String? = { null }, actual: () -> T) {
        // Thirty seconds of wall-clock time in milliseconds, the upper bound on waiting.
        val deadline = System.currentTimeMillis() + 30000
        // The actual value is evaluated again on each pass, so it must be a fresh read and not a
        // captured value.
        while (actual() != expected && System.currentTimeMillis() < deadline) {
            // Real sleep lets work on background threads move on between checks.
            Thread.sleep(20)
            // Advances the paused main looper by 20 ms of its clock so that posted tasks and
            // delayed callbacks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        // Evaluates actual once more, so a timeout fails with the last value; the message lambda
        // runs only at this point.
        assertEquals(message(), expected, actual())
    }

    /** The search form's search from MOW to [destination] for two on 1 May 2030, once it has finished. */
    fun finishedSearch(destination: String): SearchSign {
        // Starts the search through the search form's global dependencies rather than the engine
        // directly.
        val sign = SearchFormGlobalDependencies.get().startSearchUseCase(
            SearchParams(listOf(Segment("MOW", destination, LocalDate.of(2030, 5, 1))), Passengers(2, 0, 0), TripClass.ECONOMY),
            SearchSource(feature = Feature.SearchForm),
        )
        // Blocks until the engine's repository marks the search finished, or fails after the
        // timeout.
        assertSoon(true) { SearchEngineDependencies.get().searchRepository.getStatus(sign).isFinished }
        return sign
    }

    /** Starts a search, then opens a ticket of it (or [sign]) in [activity] the way the results open one. */
    fun openTicket(activity: FragmentActivity, target: (TicketInitialParams) -> TicketProductTarget, sign: TicketSign? = null): TicketFragment {
        // The same process-wide engine that the results screens read from.
        val engine = SearchEngineDependencies.get()
        // The date is 20 days from today, so the search date stays in the future whenever the test
        // runs.
        val params = SearchParams(
            listOf(Segment("MOW", "LED", LocalDate.now().plusDays(20))), Passengers(1, 0, 0), TripClass.ECONOMY,
        )
        val search = engine.startSearchUseCase(params, SearchSource(feature = Feature.SearchForm))
        assertSoon(true) { engine.searchRepository.getStatus(search).isFinished() }
        // Without a given sign, takes the first ticket of the finished search; the non-null
        // assertion fails the test if the search has no result.
        val ticketSign = sign ?: TicketSign(engine.getSearchResultOrNull(search)!!.tickets.first().signature)
        (activity.application as TravelApp).appRouter.openScreen(TicketProductFragment.create(target(TicketInitialParams(search, ticketSign, TicketOpenSource.ListSource(0)))))
        // Waits until some TicketFragment, at any depth, has a non-null state, which means the
        // screen has loaded its ticket.
        assertSoon(true) { fragments(activity).any { it is TicketFragment && it.state != null } }
        // Returns the last TicketFragment in the tree order of fragments.
        return fragments(activity).filterIsInstance<TicketFragment>().last()
    }

    /** The fragments shown in [activity], with theirs. */
    fun fragments(activity: FragmentActivity): List<Fragment> {
        // Each level's fragments come first, followed by the descendants of each in turn,
        // collected through childFragmentManager recursively.
        fun all(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { all(it.childFragmentManager.fragments) }
        return all(activity.supportFragmentManager.fragments)
    }

    /**
     * The code serves as the IATA code, the name's first value and the city code.
     */
    fun airport(code: String) = Airport(LocationIata(code), ContextString(code, null, null, null, null), City(LocationIata(code)))

    /**
     * Arrival is departure plus hours, so the default one-hour flight runs 10:00 to 11:00, and
     * hours = 2 would land at 12:00.
     */
    fun flight(from: String, to: String, hours: Long = 1, departure: LocalDateTime = LocalDateTime.of(2024, 5, 1, 10, 0)) =
        ItinerarySegment.SegmentStep.Flight(
            Duration.ofHours(hours), airport(from), airport(to), departure, departure.plusHours(hours), Carrier("SU", "Aeroflot"),
        )

    /**
     * The same price fills both price fields, and the offer code defaults to the gate name.
     */
    fun offer(gate: String, price: Double, bankCards: List<BankCard>? = null, code: String = gate) = TicketOffer(
        code, GateInfo(GateId(gate), gate, false, null), Price(price, Currency("usd")), Price(price, Currency("usd")),
        TicketBaggage.NotIncluded, TicketBaggage.NotIncluded, false, OrderId(1), 1.0, emptyList(), bankCards, null, null,
    )

    /**
     * Each vararg list becomes one ItinerarySegment; with none, the ticket gets a single MOW→LED
     * flight. The first offer is the main one, so the offers list must not be empty, and the gate
     * list keeps each gate once.
     */
    fun ticket(
        vararg segments: List<ItinerarySegment.SegmentStep>,
        offers: List<TicketOffer> = listOf(offer("A", 100.0)),
        sign: String = "T1",
    ) = Ticket(
        TicketSign(sign), segments.map(::ItinerarySegment).ifEmpty { listOf(ItinerarySegment(listOf(flight("MOW", "LED")))) },
        offers.first(), null, TicketOfferType.MAIN, offers, offers.map { it.gateInfo }.distinct(),
    )
}
