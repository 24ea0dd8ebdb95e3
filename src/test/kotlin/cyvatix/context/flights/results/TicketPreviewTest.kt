/*
 * Checks how a ticket preview turns domain data into what the results screen shows, under
 * Robolectric with the real app from RuntimeEnvironment. Informers and subscription states are
 * mapped straight to view states. InformersView and ItineraryView are built from the app context
 * and given a state, and the test reads back their children, margins and widths. The largest test
 * builds a preview through ResultsComponent. It then runs the metropolitan swap against the
 * process-wide search engine from SearchEngineDependencies and reads the analytics event from
 * ShadowLog, so it relies on the state of that one engine and log.
 */
package cyvatix.context.flights.results

import android.content.Context
import cyvatix.context.flights.general.shared.engine.EngineFixtures
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.model.SortType
import cyvatix.context.flights.general.shared.engine.model.ads.AdLabel
import cyvatix.context.flights.general.shared.engine.model.filters.state.FiltersState
import cyvatix.context.flights.general.shared.engine.model.filters.state.SegmentsFilterState
import cyvatix.context.flights.general.shared.engine.model.request.SearchResultParams
import cyvatix.context.flights.general.shared.engine.modelids.BrandTicketAgentIds
import cyvatix.context.flights.general.shared.engine.usecase.params.UpdateSearchResultsUseCase
import cyvatix.context.flights.results.feature.results.di.ResultsComponent
import cyvatix.context.flights.results.shared.metropolitan.domain.SwapMetropolitanSearchAndUpdateResultParamsUseCase
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketPreviewConfig
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketSegment.Layover
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.shared.places.LocationIata
import cyvatix.shared.places.LocalizedName
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.MutableProposal
import cyvatix.shared.statistics.Feature
import java.time.LocalDate
import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource
import org.robolectric.shadows.ShadowLog
import android.widget.LinearLayout
import com.ixdelia.utils.resources.StringProvider
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.results.shared.results.domain.ticket.getTransferDangers
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketInformer
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketSegment.Layover.Transfer.Danger
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketSubscriptionState
import cyvatix.context.flights.results.shared.ticketpreview.v3.mapper.header.SubscribeButtonViewState
import cyvatix.context.flights.results.shared.ticketpreview.v3.mapper.informers.InformersViewState
import cyvatix.context.flights.results.shared.ticketpreview.v3.mapper.informers.InformersViewStateMapperDependencies
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.header.subscribe.SubscribeButtonViewState as ButtonState
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.InformersView
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single.InformerAction
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single.InformerViewState.InformerText
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single.InformerViewState.InformerType
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.ItineraryView
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.ItineraryViewState
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.segment.SegmentView
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.segment.SegmentViewState
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.segment.time.TimeViewState
import cyvatix.context.subscriptions.shared.common.domain.common.SubscriptionAvailability.Unavailable.Reason
import cyvatix.library.android.resource.TextModel
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cyvatix.core.strings.R

/**
 * Robolectric supplies the Application, the resources and the shadowed log that every test here
 * reads.
 */
@RunWith(RobolectricTestRunner::class)
class TicketPreviewTest {

    /**
     * A getter, so each use fetches the current Robolectric application again; the cast gives
     * access to the app-level formatter factories.
     */
    private val app get() = RuntimeEnvironment.getApplication() as TravelApp

    /**
     * The minimal dependencies InformersViewState needs. Context and the two factories read
     * through to the app on every access, while stringProvider is built once, when the test
     * instance is created.
     */
    private val dependencies = object : InformersViewStateMapperDependencies {
        override val context: Context get() = app
        override val measureFormatterFactory: MeasureFormatterFactory get() = app.measureFormatterFactory
        override val numericalFormatterFactory: NumericalFormatterFactory get() = app.numericalFormatterFactory
        override val stringProvider = StringProvider(app)
    }

    @Test
    fun `informers map in order to their texts, and none give no informers block`() {
        // An empty informer list is expected to map to null, meaning no informers block at all
        // rather than an empty one.
        assertNull(InformersViewState(emptyList(), dependencies))
        // The non-null assertion holds only because the input is non-empty; with the empty case
        // above it would throw.
        val informers = InformersViewState(
            listOf(TicketInformer.WithoutFilters(listOf("A", "B")), TicketInformer.Baggage(1, 23.0), TicketInformer.Baggage(2, null)),
            dependencies,
        )!!
        // Output order follows input order one to one, so the two Baggage informers keep positions
        // 1 and 2.
        assertEquals(listOf(InformerType.WITHOUT_FILTERS, InformerType.BAGGAGE, InformerType.BAGGAGE), informers.map { it.informerType })
        // The WithoutFilters names are expected in HTML, each bolded and joined by a comma and
        // space.
        assertTrue((informers[0].informerText as InformerText.Spanned).html.contains("<b>A</b>, <b>B</b>"))
        // Baggage(1, 23.0) has a weight, so its text is the with-weight resource.
        val withWeight = (informers[1].informerText as InformerText.Model).text as TextModel.Res
        assertEquals(R.string.ticket_preview_baggage_info_with_weight, withWeight.resId)
        // The format args hold a single array whose first element is the piece count, here 1.
        assertEquals(1, (withWeight.formatArgs.single() as Array<*>).first())
        // Baggage(2, null) has no weight, and its text equals a Res built from the plain resource
        // id alone, so the count 2 is not passed on.
        assertEquals(TextModel.Res(R.string.ticket_preview_baggage_info), (informers[2].informerText as InformerText.Model).text)
    }

    @Test
    fun `the subscribe button shows only when following prices is possible or needs a sign-in, errors keep the state before`() {
        // A missing sign-in still shows the button as not subscribed, so tapping it can lead to
        // authorization.
        assertEquals(ButtonState.NotSubscribed, SubscribeButtonViewState(TicketSubscriptionState.Unavailable(listOf(Reason.NotAuthorized))))
        // Unavailable with no reasons is treated like the sign-in case.
        assertEquals(ButtonState.NotSubscribed, SubscribeButtonViewState(TicketSubscriptionState.Unavailable(emptyList())))
        // A disabled feature gives null, so no button is shown.
        assertNull(SubscribeButtonViewState(TicketSubscriptionState.Unavailable(listOf(Reason.FeatureDisabled))))
        // A failed subscribe falls back to NotSubscribed, the state before the attempt.
        assertEquals(ButtonState.NotSubscribed, SubscribeButtonViewState(TicketSubscriptionState.SubscribingError))
        // A failed unsubscribe falls back to Subscribed.
        assertEquals(ButtonState.Subscribed, SubscribeButtonViewState(TicketSubscriptionState.UnsubscribingError))
    }

    @Test
    fun `informers stand apart by the spacing and a tap tells the informer's type`() {
        val view = InformersView(app)
        val actions = mutableListOf<InformerAction>()
        // Each informer tap is recorded, so the assertion below can check both the count and the
        // content of the actions.
        view.informerListener = { actions += it }
        view.state = InformersViewState(
            listOf(TicketInformer.Charter, TicketInformer.NotForTourists, TicketInformer.AdInformer("a.com")), dependencies,
        )!!
        // The first informer has no top margin and each later one has 8, so the gap sits only
        // between items.
        assertEquals(listOf(0, 8, 8), (0 until view.childCount).map { (view.getChildAt(it).layoutParams as LinearLayout.LayoutParams).topMargin })
        // The third child is the AdInformer.
        view.getChildAt(2).performClick()
        // The reported action carries only InformerType.AD, not the ad's domain.
        assertEquals(listOf(InformerAction.InformerClicked(InformerType.AD)), actions)
    }

    @Test
    fun `the itinerary's segments share the time columns, departure then arrival, spaced less the text's bias`() {
        val view = ItineraryView(app)
        // The same segment state is reused for both rows, so any difference between them comes
        // from the itinerary layout alone.
        val segment = SegmentViewState(TimeViewState("09:45"), TimeViewState("13:10"), "MOW – LED", "3h 25m")
        // The candidate "22:22" sets the time column width instead of the segments' own times.
        view.state = ItineraryViewState(listOf(segment, segment), widestTimeCandidates = listOf(TimeViewState("22:22")))
        val rows = (0 until view.childCount).map { view.getChildAt(it) as SegmentView }
        // Only the second row has the 8 top margin checked here.
        assertEquals(8, (rows[1].layoutParams as LinearLayout.LayoutParams).topMargin)
        // The departure column width equals the measured width of the widest candidate.
        assertEquals(SegmentView.getWidthOf(app, TimeViewState("22:22")), rows[0].departureWidth)
        // The arrival column is measured as if the candidate were next-day, even though the
        // candidate has no such flag.
        assertEquals(SegmentView.getWidthOf(app, TimeViewState("22:22", isNextDay = true)), rows[0].arrivalWidth)

        // A separate view given a narrower candidate must not change this view's widths.
        ItineraryView(app).state = ItineraryViewState(listOf(segment), widestTimeCandidates = listOf(TimeViewState("1:1")))
        // Setting a new state on the first view recomputes its widths from its own candidates.
        view.state = ItineraryViewState(listOf(segment), widestTimeCandidates = listOf(TimeViewState("22:22")))
        assertEquals(SegmentView.getWidthOf(app, TimeViewState("22:22")), (view.getChildAt(0) as SegmentView).departureWidth)
    }

    @Test
    fun `a ticket's preview with subscriptions off, its ad domain and flight stops around each transfer, the city-airport swap and the ticket-shown event`() {
        val component = ResultsComponent(app)
        // Builds a fixture airport whose city name is its code, so the layover names asserted
        // below read as plain codes.
        val named = { code: String -> EngineFixtures.airport(code).let { it.copy(city = it.city.copy(name = LocalizedName(code))) } }
        // A flies A→Y and lands at 12:00 with a technical stop at X; B leaves Y at 14:00 with a
        // stop at Z, so the two legs share a transfer at Y.
        val a = EngineFixtures.flight("A-Y@2030-05-01T10:00/12:00").copy(destination = named("Y"), technicalStops = listOf(Flight.TechnicalStop(named("X"))))
        val b = EngineFixtures.flight("Y-B@2030-05-01T14:00/16:00").copy(origin = named("Y"), technicalStops = listOf(Flight.TechnicalStop(named("Z"))))
        // Rebuilds the fixture proposal as a MutableProposal carrying AdLabel("a.com"), which
        // marks the offer as an ad; the other fields are copied across by position.
        val ad = EngineFixtures.proposal(100.0, flights = listOf(a, b)).run {
            MutableProposal(id, gateId, originPrice, pricePerPerson, unifiedPrice, cashback, flightTerms, transferTerms, weight, false,
                badges, tags, null, AdLabel("a.com"), null)
        }
        val ticket = EngineFixtures.ticket("t", EngineFixtures.segment(a, b), proposals = listOf(ad))
        // Passes Subscribed together with a config whose two flags are both false.
        val preview = component.createTicketPreview(
            ticket, ad, false, Passengers(1, 0, 0), TicketSubscriptionState.Subscribed, TicketPreviewConfig(false, false),
        )
        // With that config the preview reports Unavailable(FeatureDisabled) instead of the
        // Subscribed state it was given.
        assertEquals(TicketSubscriptionState.Unavailable(listOf(Reason.FeatureDisabled)), preview.subscription)
        // The informers' toString is the failure message, so a failing run shows what was built
        // instead.
        assertTrue(preview.informers.toString(), TicketInformer.AdInformer("a.com") in preview.informers)
        // Layovers of the single segment come in flight order: a's technical stop X, the transfer
        // at Y, then b's technical stop Z.
        assertEquals(
            listOf("X", "Y", "Z"),
            preview.segments.single().layovers.map {
                when (it) {
                    is Layover.TechnicalStop -> it.cityName
                    is Layover.Transfer -> it.cityName
                }.default
            },
        )

        // The process-wide engine, shared with anything else in this test run that uses it.
        val engine = SearchEngineDependencies.get()
        // A segment filter limited to departures from SVO, which the swap is expected to clear.
        val airports = SegmentsFilterState.EMPTY.copy(airportsDeparture = setOf(LocationIata("SVO")))
        val params = SearchResultParams(10, FiltersState(segments = listOf(airports)), BrandTicketAgentIds(emptyList()), emptySet(),
            sortType = SortType.default, isAirportSearch = false, isPricePerPersonEnabled = false)
        // Registers search "s" with the engine's repository so the use case below has result
        // params to rewrite.
        engine.searchRepository.create("s", SearchParams(listOf(Segment("MOW", "LED", LocalDate.of(2030, 5, 1))), Passengers(1, 0, 0),
            TripClass.ECONOMY), SearchSource(feature = Feature.SearchForm), params)
        // Runs the city/airport swap for search "s" through the update use case.
        SwapMetropolitanSearchAndUpdateResultParamsUseCase(UpdateSearchResultsUseCase(engine.searchRepository))("s")
        // After the swap the search is an airport search and the SVO restriction is gone, with the
        // segment filter back to EMPTY; every other param is unchanged.
        assertEquals(params.copy(isAirportSearch = true, filterState = FiltersState(segments = listOf(SegmentsFilterState.EMPTY))),
            engine.searchRepository.getResultParams("s"))
        // Clears the filter state entirely to check the null case.
        engine.searchRepository.updateResultParams("s") { it.copy(filterState = null) }
        SwapMetropolitanSearchAndUpdateResultParamsUseCase(UpdateSearchResultsUseCase(engine.searchRepository))("s")
        // A null filter state stays null through the swap instead of being filled in.
        assertNull(engine.searchRepository.getResultParams("s").filterState)

        // Ticket t2 has two proposals, 150 at the fixture's default gate and 200 at gate "2".
        val two = EngineFixtures.ticket("t2", EngineFixtures.segment(EngineFixtures.flight("A-B@2030-05-01T10:00/12:00")),
            proposals = listOf(EngineFixtures.proposal(150.0), EngineFixtures.proposal(200.0, gate = "2")))
        // ListSource(3) carries the list position that the event reports as ticket_position.
        component.trackTicketShowed("s", two, TicketOpenSource.ListSource(3), 1)
        // Robolectric keeps log output in ShadowLog; exactly one Analytics line may start with the
        // ticket-shown event name.
        val line = ShadowLog.getLogsForTag("Analytics").map { it.msg }.single { it.startsWith("Snowplow: event listing.showed.ticket") }
        // Expects the cheaper price first and the second one next, no layovers, position 3, main
        // gate 1 (the default gate of the first proposal) and both gate ids.
        assertTrue(line, listOf("unified_price=150,", "second_unified_price=200,", "layovers_length=0,", "ticket_position=3,",
            "baggage_option=null,", "main_gate_id=1,", "gate_ids=[1, 2]").all { it in line })
    }

    @Test
    fun `transfer dangers come once each in their fixed order`() {
        // Duplicates are dropped and VisaRequired comes before Overnight, whatever order the tags
        // arrive in.
        assertEquals(
            listOf(Danger.VisaRequired, Danger.Overnight),
            getTransferDangers(listOf(TransferTag.Overnight, TransferTag.VisaRequired, TransferTag.Overnight)),
        )
    }
}
