/*
 * Exercises four parts of the ticket details screen against the Robolectric application: the
 * layover row provider with its adapter delegate, the directs schedule mapper, the cheapest
 * downgraded offer use case and the booking launcher. The layover, schedule and downgrade tests
 * build their inputs by hand and read the resulting models or bound views. The booking test first
 * needs a finished search from SearchStubServer, because the launcher's search info and expiry
 * checks read the engine's repositories for that search sign. The airports and the offer, flight
 * and schedule item builders at the end are shared by the tests.
 */
package cyvatix.context.flights.ticket.feature

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.quaberen.travel.app.App
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentType
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.modelids.OrderId
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchConfigUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchExpiredByDateTimeUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchTerminatedUseCase
import cyvatix.context.flights.ticket.feature.details.domain.statistics.TrackBookingRedirectStartedEventUseCase
import cyvatix.context.flights.ticket.feature.details.features.downgrade.GetCheapestDowngradedOfferUseCase
import cyvatix.context.flights.ticket.feature.details.features.purchase.TicketBookingLauncher
import cyvatix.context.flights.ticket.feature.details.features.schedule.mapper.ScheduleTimeFormatter
import cyvatix.context.flights.ticket.feature.details.features.schedule.mapper.TicketScheduleMapper
import cyvatix.context.flights.ticket.feature.details.presentation.TicketViewMode
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketDirectsScheduleItem.ScheduleBand.ScheduleTicket.TicketPriceState
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentLayoverItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentLayoverItem.HintViewItem.ClickAction
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider.SegmentLayoverItemProvider
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.delegate.TicketSegmentLayoverDelegate
import cyvatix.context.flights.ticket.feature.details.router.TicketRouter
import cyvatix.context.flights.ticket.shared.details.model.data.SearchInfoRepository
import cyvatix.context.flights.ticket.shared.details.model.data.TicketSearchInfoDataSource
import cyvatix.context.flights.ticket.shared.details.model.domain.GetSearchInfoUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.TicketBuyParamsComposer
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Baggage
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.context.flights.ticket.shared.details.model.domain.model.GateInfo
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Flight
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Transfer
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Transfer.Hint
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketDirectsSchedule.ScheduleItem
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketDirectsSchedule.ScheduleItem.ScheduleItemType
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource
import cyvatix.flights.booking.api.model.BuyData
import cyvatix.flights.booking.api.repository.BuyRepository
import cyvatix.flights.booking.assisted.domain.model.AssistedBookingInitParams
import cyvatix.flights.booking.model.BuyInfo
import cyvatix.flights.search.gatesdowngrade.GatesDowngradeOptions
import cyvatix.flights.search.gatesdowngrade.GatesDowngradeRepositoryV1
import cyvatix.flights.search.gatesdowngrade.usecase.GetGatesDowngradeOptionsUseCase
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.flights.search.statistics.clickid.GenerateDeviceClickIdUseCase
import cyvatix.flights.search.statistics.source.BookingSource
import cyvatix.library.formatter.price.PriceFormatter
import cyvatix.shared.ixrenia.events.domain.TrackOpenTicketBookingIxreNiaEventUseCase
import cyvatix.shared.contextstring.ContextString
import cyvatix.shared.places.Airport
import cyvatix.shared.places.City
import cyvatix.shared.places.LocalizedName
import cyvatix.shared.places.LocationIata
import cyvatix.shared.price.Currency
import cyvatix.shared.price.Price
import cyvatix.shared.statistics.Feature
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Locale
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.cyvatix.core.strings.R
import servers.SearchStubServer

/** The ticket screen's rows and its booking start, as the ticket component builds them. */
@RunWith(RobolectricTestRunner::class)
class TicketDetailsPartsTest {

    /**
     * A getter, so each use reads the application Robolectric set up for the running test rather
     * than one captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * The two airports that flight() joins, and LED's city name, Saint Petersburg, is what the
     * layover texts below show.
     */
    private val svo = Airport(LocationIata("SVO"), ContextString("Sheremetyevo", null, null, null, null), City(LocationIata("MOW"), LocalizedName("Moscow")))
    private val led = Airport(LocationIata("LED"), ContextString("Pulkovo", null, null, null, null), City(LocationIata("LED"), LocalizedName("Saint Petersburg")))

    @Test
    fun `layover rows name the hints, drop the baggage recheck and link only the plain screen`() {
        val provide = SegmentLayoverItemProvider()
        // A 95 minute layover at LED whose own hint list is empty, because the provider takes its
        // hints as a separate argument.
        val transfer = Transfer(Duration.ofMinutes(95), led, led, emptyList())
        val hints = listOf(Hint.AirportChangingTransferHint(EquipmentType.BUS), Hint.RecheckBaggageTransferHint, Hint.VirtualInterlineTransferHint(true))
        // In PLAIN mode the bus airport change and the virtual interline hints keep their order,
        // and the baggage recheck hint yields no row, so two titles remain.
        val plain = provide(TicketViewMode.PLAIN, transfer, hints)
        assertEquals(listOf(R.string.ticket_layover_title_bus, R.string.ticket_layover_title_virtual_interline), plain.hints.map { it.titleRes })
        // The virtual interline row is the one that carries a click action, holding the flag from
        // its hint; MINIMALIST mode leaves that action null.
        assertEquals(ClickAction.VirtualInterlineHintClicked(true), plain.hints[1].clickAction)
        assertNull(provide(TicketViewMode.MINIMALIST, transfer, hints).hints[1].clickAction)

        // Binding a real view holder checks the texts the delegate writes: 95 minutes reads as 1 h
        // 35 min, and a sightseeing hint both extends the duration text and turns the title into a
        // long layover.
        val row = bind(provide(TicketViewMode.PLAIN, transfer, listOf(Hint.SightseeingTransferHint)))
        assertEquals("1 h 35 min — time to see the city", row.binding.transferDurationText.text.toString())
        assertEquals("Long layover in Saint Petersburg", (row.binding.hintContainer.getChildAt(0) as TextView).text.toString().trim())
        // With no hints the container still gets a title, the plain layover line naming the city.
        assertEquals("Layover in Saint Petersburg", (bind(plain.copy(hints = emptyList())).binding.hintContainer.getChildAt(0) as TextView).text)
    }

    @Test
    fun `schedule bands sign dearer tickets, add the currency to small amounts and mark what can't be combined`() {
        // The price texts below are expected in USD, so the app's currency preference is set
        // before the mapper and its converter are used.
        app.appPreferences.currency.value = "usd"
        val mapper = TicketScheduleMapper(app.currencyPriceConverter, PriceFormatter(app.currenciesRepository, Locale.US), ScheduleTimeFormatter(app))
        // A plus sign marks a dearer ticket, and the US locale groups thousands with a comma; the
        // currency code follows 500 and -200 but not 1,500.
        assertEquals("+500 USD", mapper.formatPriceDiff(500.0))
        assertEquals("+1,500", mapper.formatPriceDiff(1500.0))
        assertEquals("-200 USD", mapper.formatPriceDiff(-200.0))

        // Relative to the current ticket c, item a is cheaper and combinable, b is dearer and not
        // combinable, and c itself has no difference.
        val items = listOf(scheduleItem("a", -10.0, true), scheduleItem("b", 10.0, false), scheduleItem("c", 0.0, true))
        val band = mapper.toScheduleViewModel(items, ScheduleItemType.OUTBOUND, TicketSign("c"))
        // a's negative difference gives LOW_PRICE, b is UNAVAILABLE because it cannot be combined,
        // and c's zero gives SAME_PRICE, all in input order.
        assertEquals(listOf(TicketPriceState.LOW_PRICE, TicketPriceState.UNAVAILABLE, TicketPriceState.SAME_PRICE), band.tickets.map { it.priceState })
        // The selected index is the position of the current sign, which for c is 2, and a sign
        // matching no item gives -1.
        assertEquals(2, band.currentSelectedIndex)
        assertEquals(-1, mapper.toScheduleViewModel(items, ScheduleItemType.OUTBOUND, TicketSign("x")).currentSelectedIndex)
    }

    @Test
    fun `the cheapest downgraded offer keeps to the downgraded gates and to baggage when it is chosen`() {
        // A fresh repository holds no downgrade options, so no offer qualifies and the use case
        // returns null.
        val repository = GatesDowngradeRepositoryV1()
        val cheapest = GetCheapestDowngradedOfferUseCase(GetGatesDowngradeOptionsUseCase(repository))
        val withBaggage = offer("A", 100.0, included = true)
        val withoutBaggage = offer("A", 80.0)
        val offers = listOf(withBaggage, withoutBaggage, offer("B", 50.0))
        assertNull(cheapest(offers, isBaggageSelected = false))

        // Once gate A is listed, only A's offers are candidates, so B's cheaper 50 is passed over.
        repository.options = GatesDowngradeOptions(setOf(GateId("A")), applyInResult = false)
        // Without a baggage choice the 80 offer beats the 100 one; with baggage selected, only the
        // offer that includes baggage counts, so 100 is returned.
        assertEquals(withoutBaggage, cheapest(offers, isBaggageSelected = false))
        assertEquals(withBaggage, cheapest(offers, isBaggageSelected = true))
    }

    @Test
    fun `buying opens an assisted gate's booking and any other gate's site, with the buy info kept`() {
        // The engine searches against SearchStubServer, and the loop polls every 20 ms until a
        // result exists for the sign, since the launcher reads the search id and airports from it.
        SearchStubServer.start()
        val engine = SearchEngineDependencies.get()
        val params = SearchParams(listOf(Segment("MOW", "LED", LocalDate.of(2030, 5, 1))), Passengers(1, 0, 0), TripClass.ECONOMY)
        val sign = engine.startSearchUseCase(params, SearchSource(feature = Feature.SearchForm))
        while (engine.getSearchResultOrNull(sign) == null) Thread.sleep(20)

        val opened = mutableListOf<Any>()
        // Only the booking's two ways out are asked of the router here.
        val others = java.lang.reflect.Proxy.newProxyInstance(TicketRouter::class.java.classLoader, arrayOf(TicketRouter::class.java)) { _, _, _ -> Unit } as TicketRouter
        // Delegation sends every other router call to the proxy, whose handler does nothing and
        // returns Unit, so only the two booking targets record what they receive.
        val router = object : TicketRouter by others {
            override fun openAssisted(params: AssistedBookingInitParams) { opened += params }
            override fun openPurchaseBrowser(gateName: String) { opened += gateName }
        }
        // A repository whose buyInfo is a plain settable property starting at null and whose buy
        // data request never emits.
        val buyRepository = object : BuyRepository {
            override var buyInfo: BuyInfo? = null
            override fun requestBuyData(): Single<BuyData> = Single.never()
        }
        // The data source reads this sign's search and result from the engine, and its lambda
        // always returns "us".
        val getSearchInfo = GetSearchInfoUseCase(SearchInfoRepository(TicketSearchInfoDataSource(sign, engine.searchRepository, engine.searchResultRepository) { "us" }))
        // Expiry is judged from the search config the engine publishes and from whether the engine
        // has terminated the search.
        val isExpired = IsSearchExpiredByDateTimeUseCase(GetSearchConfigUseCase(engine.observeSearchStatus), IsSearchTerminatedUseCase(engine.searchRepository))
        // The launcher is set up for ticket T opened from list position 3 of this search, matching
        // the Ticket built below.
        val launcher = TicketBookingLauncher(
            TicketInitialParams(sign, TicketSign("T"), TicketOpenSource.ListSource(3)), router,
            TicketBuyParamsComposer(buyRepository, getSearchInfo, isExpired), app.userIdentificationPrefs, getSearchInfo,
            GenerateDeviceClickIdUseCase(), TrackBookingRedirectStartedEventUseCase(app.searchStatistics, isExpired),
            TrackOpenTicketBookingIxreNiaEventUseCase(app.ixreNiaStatistics),
        )
        // Gate B is an ordinary gate, while gate A is marked assisted with order id 7, so its
        // params can be told apart from the default order id 1.
        val site = offer("B", 90.0)
        val assisted = offer("A", 100.0).let { it.copy(gateInfo = it.gateInfo.copy(isAssisted = true), orderId = OrderId(7)) }
        // One segment holds a single SVO to LED flight; both offers and their gates are listed on
        // the ticket, with site as the selected offer.
        val ticket = Ticket(TicketSign("T"), listOf(ItinerarySegment(listOf(flight()))), site, null, TicketOfferType.MAIN, listOf(site, assisted), listOf(site.gateInfo, assisted.gateInfo))

        // Both starts are subscribed without waiting, and the loop then idles the main looper
        // until both router calls arrive or five seconds pass, since work posted to the main
        // thread runs only when the looper is idled.
        launcher.startBooking(ticket, site, BookingSource.TICKET).subscribe()
        launcher.startBooking(ticket, assisted, BookingSource.TICKET).subscribe()
        val until = System.currentTimeMillis() + 5000
        while (opened.size < 2 && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()

        // Only the ordinary gate opens the browser, and it is passed its gate name.
        assertEquals(listOf("B"), opened.filterIsInstance<String>())
        val assistedParams = opened.filterIsInstance<AssistedBookingInitParams>().single()
        // The assisted params carry the offer's order id, and their search id is the origin of the
        // engine result's id.
        assertEquals(OrderId(7), assistedParams.orderId)
        assertEquals(engine.searchResultRepository.get(sign)!!.id.origin, assistedParams.searchId)
        // A city search gives the flights' airports.
        assertEquals("SVO" to "LED", assistedParams.ticket.origin to assistedParams.ticket.destination)
        // The marker comes from the app build's affiliate marker, and the airports map is keyed by
        // the flight's two airport codes.
        assertEquals(app.buildInfo.affiliateMarker, assistedParams.marker)
        assertEquals(setOf("SVO", "LED"), assistedParams.airports.keys)
    }

    /**
     * Renders one layover item through a delegation adapter with a single delegate, so the holder
     * is created and bound the way a list would do it, and it is returned so its binding can be
     * inspected.
     */
    private fun bind(item: TicketSegmentLayoverItem): TicketSegmentLayoverDelegate.ViewHolder {
        val adapter = ListDelegationAdapter<List<TicketItem>>(TicketSegmentLayoverDelegate(null))
        adapter.items = listOf(item)
        val holder = adapter.createViewHolder(FrameLayout(app), adapter.getItemViewType(0)) as TicketSegmentLayoverDelegate.ViewHolder
        adapter.bindViewHolder(holder, 0)
        return holder
    }

    /**
     * A noon outbound item whose price holds the difference in USD and whose flag says whether it
     * combines with the current ticket.
     */
    private fun scheduleItem(sign: String, diff: Double, combined: Boolean) =
        ScheduleItem(TicketSign(sign), ScheduleItemType.OUTBOUND, LocalTime.NOON, Price(diff, Currency("usd")), combined)

    /**
     * A one hour SVO to LED flight whose times agree with its duration.
     */
    private fun flight() = Flight(Duration.ofHours(1), svo, led, LocalDateTime.of(2030, 5, 1, 10, 0), LocalDateTime.of(2030, 5, 1, 11, 0), Carrier("SU", "Aeroflot"))

    /**
     * The offer id joins gate and price, such as "A100.0", so each gate and price pair is
     * distinct; the price fills both price fields, and only the first baggage field can be
     * included.
     */
    private fun offer(gate: String, price: Double, included: Boolean = false) = TicketOffer(
        "$gate$price", GateInfo(GateId(gate), gate, false, null), Price(price, Currency("usd")), Price(price, Currency("usd")),
        if (included) TicketBaggage.Included(Baggage(1, 23.0, null, null, null, null, null)) else TicketBaggage.NotIncluded,
        TicketBaggage.NotIncluded, false, OrderId(1), 1.0, emptyList(), null, null, null,
    )
}
