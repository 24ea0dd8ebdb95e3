/*
 * Checks the ticket screen's restrictions row, its flight card rows, the details built for
 * layovers with uncertain rules, and the ticket info and share analytics events. The first two
 * tests build itineraries from the shared fixtures and call the providers directly. The third runs
 * a stub search to get a sign and its filters, builds the layover details, then fires the tracking
 * use cases. It reads the sent events back from the Analytics log tag, where the render counter
 * shows how the calls relate.
 */
package cyvatix.context.flights.ticket.feature

import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo
import com.ixdelia.utils.resources.StringProvider
import com.quaberen.travel.app.App
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.model.Equipment
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchConfigUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.GetSearchStatusUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchExpiredByDateTimeUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchExpiredUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchTerminatedUseCase
import cyvatix.context.flights.ticket.TicketFixtures.airport
import cyvatix.context.flights.ticket.TicketFixtures.flight
import cyvatix.context.flights.ticket.TicketFixtures.ticket
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsProposalsEnabledUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.IsSearchFinishedUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.transfers.CalculateTicketTransfersDurationUseCase
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.transfers.CountTicketTransfersUseCase
import cyvatix.context.flights.ticket.feature.details.features.baggage.domain.GetBaggageUpsellUseCase
import cyvatix.context.flights.ticket.feature.details.features.itinerary.domain.usecase.ExtractTransferHintsUseCase
import cyvatix.context.flights.ticket.feature.details.features.restrictions.domain.usecase.ExtractNotCitizenTransfersUseCase
import cyvatix.context.flights.ticket.feature.details.features.restrictions.domain.usecase.ExtractRestrictionsTransfersUseCase
import cyvatix.context.flights.ticket.feature.details.features.restrictions.domain.usecase.ExtractUniqueTransfersUseCase
import cyvatix.context.flights.ticket.feature.details.features.restrictions.presentation.usecase.CreateUncertainTransferDetailsViewStateUseCase
import cyvatix.context.flights.ticket.feature.details.presentation.TicketViewMode
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentFlightItem.CardPositionType
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.RestrictionsItemProvider
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.SegmentFlightItemProvider
import cyvatix.context.flights.ticket.feature.details.statistics.TrackTicketInfoShowedEventIfNeedUseCase
import cyvatix.context.flights.ticket.feature.details.statistics.TrackTicketInfoShowedEventUseCase
import cyvatix.context.flights.ticket.feature.details.statistics.TrackTicketSharingClickedUseCase
import cyvatix.context.flights.ticket.feature.details.statistics.internal.GenerateFlightsTimeBySegmentsUseCase
import cyvatix.context.flights.ticket.feature.details.statistics.internal.GenerateTopProductivitiesUseCase
import cyvatix.context.flights.ticket.shared.details.model.data.SearchInfoRepository
import cyvatix.context.flights.ticket.shared.details.model.data.TicketSearchInfoDataSource
import cyvatix.context.flights.ticket.shared.details.model.domain.GetSearchInfoUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.DestinationRestriction
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Transfer
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Transfer.Hint
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketTravelRestrictions
import cyvatix.context.flights.ticket.shared.details.model.domain.model.WarningRestrictions
import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.flights.search.statistics.ticket.TicketInfoStatesDataSource
import cyvatix.flights.search.statistics.ticket.TicketInfoStatesRepository
import cyvatix.flights.search.travelrestrictions.filtersuggestion.domain.GetTravelRestrictionsFilterUseCase
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.shared.locale.data.repository.CurrentLocaleRepositoryImpl
import cyvatix.shared.places.City
import cyvatix.shared.places.Country
import cyvatix.shared.places.CountryCode
import cyvatix.shared.places.LocalizedName
import cyvatix.shared.places.LocationIata
import cyvatix.shared.statistics.Feature
import cyvatix.shared.travelrestrictions.informerview.RestrictionViewState.Type
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import servers.SearchFormStubServers
import servers.SearchStubServer

/** The ticket screen's restrictions and flight rows, the uncertain layovers' details and the ticket events. */
@RunWith(RobolectricTestRunner::class)
class TicketRestrictionsAndEventsTest {

    /**
     * Getters, so each use reads the application of the running test and builds a fresh
     * StringProvider for it.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val strings get() = StringProvider(app)
    /**
     * Shared by the restrictions provider and the uncertain details builder, so both pick layovers
     * through the same not citizen and unique steps.
     */
    private val extractTransfers = ExtractRestrictionsTransfersUseCase(ExtractNotCitizenTransfersUseCase(CurrentLocaleRepositoryImpl()), ExtractUniqueTransfersUseCase())

    @Test
    fun `the restrictions row words the destination and the visa countries, clickable only on the plain screen`() {
        val provide = RestrictionsItemProvider(strings, extractTransfers, ExtractTransferHintsUseCase())
        // A LHR layover whose hints ask for visas for "us" and then "gb".
        val visa = Transfer(Duration.ofHours(2), airport("LHR"), airport("LHR"), listOf(Hint.VisaRequiredTransferHint("us"), Hint.VisaRequiredTransferHint("gb")))
        val itinerary = listOf(ItinerarySegment(listOf(flight("MOW", "LHR"), visa, flight("LHR", "NYC"))))
        // Without travel restrictions no row is made at all.
        assertNull(provide(TicketViewMode.PLAIN, null, itinerary))

        // Opened with Quarantine is a supported destination pair and gives a warning entry, and
        // the Visa warning adds a second entry.
        val restrictions = TicketTravelRestrictions(setOf(DestinationRestriction.Opened, DestinationRestriction.Quarantine), null, setOf(WarningRestrictions.Visa))
        val (destination, warning) = provide(TicketViewMode.PLAIN, restrictions, itinerary)!!.entries
        assertEquals(Type.WARNING to "Quarantine on arrival", destination.type to destination.secondaryTitle)
        // The countries appear as the United Kingdom then the United States, while the hints list
        // "us" before "gb".
        assertEquals("A transit visa may be needed for the United Kingdom and the United States", warning.primaryTitle)
        assertTrue(warning.isClickable)
        // In MINIMALIST mode no entry is clickable.
        assertFalse(provide(TicketViewMode.MINIMALIST, restrictions, itinerary)!!.entries.any { it.isClickable })

        val unsupported = TicketTravelRestrictions(setOf(DestinationRestriction.Closed, DestinationRestriction.Opened), null, null)
        // Closed with Opened is a pair the provider throws on, and only the start of the message
        // is compared.
        assertEquals("Unsupported combination", runCatching { provide(TicketViewMode.PLAIN, unsupported, itinerary) }.exceptionOrNull()!!.message!!.substringBefore(" of"))
    }

    @Test
    fun `flight cards take their place in the segment and offer flight info for numbered planes outside the SDK app`() {
        // This provider is built for the CYVATIX app type.
        val cyvatix = SegmentFlightItemProvider(AppBuildInfo(appType = BuildInfo.AppType.CYVATIX))
        // A flight numbered "SU 30" that leaves at 10:30 on 1 May 2024.
        val plane = flight("MOW", "LED", departure = LocalDateTime.of(2024, 5, 1, 10, 30)).copy(number = "SU 30")
        // The varying argument is the card's index among 3, which gives header, middle and footer
        // in that order.
        val cards = (0..2).map { cyvatix(TicketViewMode.PLAIN, plane, 0, it, 3, false, false) }
        assertEquals(listOf(CardPositionType.HEADER, CardPositionType.MIDDLE, CardPositionType.FOOTER), cards.map { it.cardPositionType })
        // Departure time and date come out in ISO form.
        assertEquals("10:30:00" to "2024-05-01", cards[0].departure.time to cards[0].departure.date)
        assertTrue(cards[0].isInfoAvailable)

        // A lone card is SINGLE, and MINIMALIST mode offers no flight info.
        val single = cyvatix(TicketViewMode.MINIMALIST, plane, 0, 0, 1, false, false)
        assertEquals(CardPositionType.SINGLE to false, single.cardPositionType to single.isInfoAvailable)
        // Bus equipment turns flight info off, and the same plane gets no flight info under the
        // app's own build info either.
        val bus = plane.copy(equipment = Equipment(EquipmentCode("BUS"), "Bus"))
        assertFalse(cyvatix(TicketViewMode.PLAIN, bus, 0, 0, 1, false, false).isInfoAvailable)
        assertFalse(SegmentFlightItemProvider(app.buildInfo)(TicketViewMode.PLAIN, plane, 0, 0, 1, false, false).isInfoAvailable)
    }

    @Test
    fun `uncertain layovers list what to know once for one airport, the ticket events count the renders`() {
        // With both servers running, the loop waits until the filters repository holds filters for
        // the new sign, since the uncertain details read them through the filter use case.
        SearchFormStubServers.start()
        SearchStubServer.start()
        val engine = SearchEngineDependencies.get()
        val params = SearchParams(listOf(Segment("MOW", "LED", LocalDate.of(2030, 5, 1))), Passengers(1, 0, 0), TripClass.ECONOMY)
        val sign = engine.startSearchUseCase(params, SearchSource(feature = Feature.SearchForm))
        while (runCatching { engine.filters.filtersRepository.get(sign) }.isFailure) Thread.sleep(20)

        // An Istanbul layover without hints, its city tied to Turkey so the details can name that
        // country's embassy.
        val istanbul = City(LocationIata("IST"), LocalizedName("Istanbul"), Country(CountryCode("TR"), LocalizedName("Turkey")))
        val ist = airport("IST").copy(city = istanbul)
        val details = CreateUncertainTransferDetailsViewStateUseCase(
            strings, SearchFormGlobalDependencies.get().placesRepository, extractTransfers, GetTravelRestrictionsFilterUseCase(engine.filters.filtersRepository),
        )(sign, listOf(ItinerarySegment(listOf(flight("MOW", "IST"), Transfer(Duration.ofHours(3), ist, ist, emptyList()), flight("IST", "CDG")))))
        val layover = details.items.single()
        // The one layover gives a single item with four things to know and where to ask about
        // them.
        assertEquals(4, layover.needToKnow.size)
        assertEquals("Stopover Istanbul" to "Ask the embassy of Turkey for the details", layover.city to layover.whereToKnow)
        // The stand-in's tickets carry no restriction tags, so the search's filter is not available.
        assertFalse(details.isFilterAvailable)

        val getSearchInfo = GetSearchInfoUseCase(SearchInfoRepository(TicketSearchInfoDataSource(sign, engine.searchRepository, engine.searchResultRepository) { "us" }))
        val isExpiredByDateTime = IsSearchExpiredByDateTimeUseCase(GetSearchConfigUseCase(engine.observeSearchStatus), IsSearchTerminatedUseCase(engine.searchRepository))
        // This states repository goes to the third info call and to the share tracker.
        val states = TicketInfoStatesRepository(TicketInfoStatesDataSource())
        // The info event use case is wired with the app's statistics, currency and AB test
        // services, and with engine status checks for this search.
        val infoShowed = TrackTicketInfoShowedEventUseCase(
            app.searchStatistics, app.currencyPriceConverter, IsSearchFinishedUseCase(getSearchInfo), app.currenciesRepository,
            IsSearchExpiredUseCase(GetSearchStatusUseCase(engine.searchRepository), isExpiredByDateTime), CountTicketTransfersUseCase(),
            CalculateTicketTransfersDurationUseCase(), GenerateFlightsTimeBySegmentsUseCase(), GenerateTopProductivitiesUseCase(),
            GetBaggageUpsellUseCase(), GetSearchStatusUseCase(engine.searchRepository), IsProposalsEnabledUseCase(app.abTestRepository),
        )
        val ticket = ticket()
        // The first two calls go through one wrapper that has its own states repository.
        val screen = TrackTicketInfoShowedEventIfNeedUseCase(infoShowed, TicketInfoStatesRepository(TicketInfoStatesDataSource()))
        screen(sign, ticket, TicketOpenSource.ListSource(4))
        screen(sign, ticket, TicketOpenSource.ListSource(4))
        TrackTicketInfoShowedEventIfNeedUseCase(infoShowed, states)(sign, ticket, TicketOpenSource.ListSource(4))
        TrackTicketSharingClickedUseCase(
            app.searchStatistics, app.currencyPriceConverter, app.currenciesRepository, IsSearchFinishedUseCase(getSearchInfo), CountTicketTransfersUseCase(),
            CalculateTicketTransfersDurationUseCase(), GenerateFlightsTimeBySegmentsUseCase(), GenerateTopProductivitiesUseCase(), states,
        )(sign, ticket, TicketOpenSource.ListSource(4))

        // Events are read from the Analytics log tag and kept to Snowplow lines that mention this
        // search sign.
        val sent = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith("Snowplow") && sign in it }
        val info = sent.filter { "ticket_info" in it }
        // Three info calls on the same ticket and list position produce only two ticket_info
        // events, counted 1 and 2.
        assertEquals(listOf("render_counter=1", "render_counter=2"), info.map { Regex("render_counter=\\d").find(it)!!.value })
        // The first info event carries list position 4, gate A and an empty list of filtered
        // payment options.
        assertTrue(info[0], "ticket_position=4" in info[0] && "gate_ids=[A]" in info[0] && "user_filtered_payment_options=[]" in info[0])
        // The share event that follows the info calls carries render count 3.
        assertTrue("render_counter=3" in sent.single { "serp.click.share" in it })
    }
}
