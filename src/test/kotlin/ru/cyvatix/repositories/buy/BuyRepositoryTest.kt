/*
 * Checks how the buy repository turns the BuyInfo set on it into a booking URL and query params,
 * with stub booking and search servers started in each test. buyInfo is state on the repository
 * taken from the app's legacy component, so it must be set before requestBuyData, which returns a
 * Single. For a brand ticket the repository also reads the brand ticket stored under the BuyInfo's
 * search sign. That is why the second test runs a search first and registers an advertisement
 * under the sign it returns.
 */
package ru.cyvatix.repositories.buy

import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.results.shared.brandticket.model.BrandTicketData
import cyvatix.context.subscriptions.shared.legacyv1.migration.toV2
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Passengers
import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Segment
import cyvatix.flights.booking.model.BuyInfo
import cyvatix.shared.ads.core.domain.entity.Advertisement
import cyvatix.shared.ads.core.domain.entity.BrandTicketParams
import cyvatix.shared.ads.core.domain.entity.GooglePlacement
import cyvatix.shared.asyncresult.Success
import cyvatix.shared.ixrenia.events.domain.model.UtmParams
import cyvatix.shared.statistics.Feature
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.BookingStubServer
import servers.SearchStubServer

@RunWith(RobolectricTestRunner::class)
class BuyRepositoryTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp
    private val component = app.legacyAppComponent

    /**
     * The url argument is the order id that the stub answers on; it shows up as order= in the
     * returned URL. The gate key is derived from it ("gate" + url), so each order id is its own
     * gate for the first-use count.
     */
    private fun buyInfo(url: String, searchSign: String = "sign", isBrandTicket: Boolean = false) = BuyInfo(
        searchId = "s1", searchSign = searchSign, url = url, gateKey = "gate$url", gateLabel = "Gate",
        price = 100.0, currency = "usd", host = "app.example", source = "results", isBrandTicket = isBrandTicket,
    )

    @Test
    fun `buying asks the booking server for the gate's page, counting the gate's first use today`() {
        BookingStubServer.start(app.buildInfo)
        val repository = component.buyRepository

        repository.buyInfo = buyInfo("100007")
        // Two purchases at the same gate on the same day: only the first counts as the gate's
        // unique use.
        val first = repository.requestBuyData().blockingGet()
        val again = repository.requestBuyData().blockingGet()

        assertEquals("https://gate-one.example/booking?search_id=s1&order=100007", first.url)
        // The marker is the base marker plus "." and the BuyInfo source. The market is the user's
        // region code, or the default one.
        assertEquals(
            mapOf("marker" to "travel-sdk-marker.results", "market" to app.getUserRegionOrDefault().code, "brand" to "sdk", "gate_unique" to "1"),
            first.params,
        )
        assertEquals("0", again.params["gate_unique"])
    }

    @Test
    fun `a brand ticket's link carries its UTM params and the search's route`() {
        BookingStubServer.start(app.buildInfo)
        SearchStubServer.start(app.buildInfo)
        // The date is nine days ahead, so the search is always in the future whenever the test
        // runs.
        val params = SearchParams.Builder()
            .segments(listOf(Segment("MOW", 1, "LED", 1, LocalDate.now().plusDays(9).toString())))
            .passengers(Passengers(1, 0, 0)).tripClass("Y").currency("usd").source("results").build()
        // The search runs on the params converted to v2. The sign it returns ties the brand ticket
        // below to this purchase.
        val sign = SearchEngineDependencies.get().startSearchUseCase(params.toV2(), SearchSource(feature = Feature.Subscriptions))
        // The content template "origin_iata_destination_iata" is filled from the search's route,
        // giving "MOW_LED".
        val ad = Advertisement(BrandTicketParams(UtmParams("app", null, "spring", "origin_iata_destination_iata")))
        component.brandTicketRepository.set(sign, listOf(Success(BrandTicketData(GooglePlacement.BrandTicket, ad))))

        component.buyRepository.buyInfo = buyInfo("200003", searchSign = sign, isBrandTicket = true)
        val data = component.buyRepository.requestBuyData().blockingGet()

        assertEquals("https://gate-two.example/checkout?search_id=s1&order=200003", data.url)
        // Only the UTM keys and the route keys are compared; other params such as the marker are
        // left out.
        assertEquals(
            mapOf("origin_iata" to "MOW", "destination_iata" to "LED", "utm_source" to "app", "utm_campaign" to "spring", "utm_content" to "MOW_LED"),
            data.params.filterKeys { it.startsWith("utm_") || it.endsWith("_iata") },
        )
    }

    @Test
    fun `no offer to buy is an error`() {
        component.buyRepository.buyInfo = null
        // test() subscribes to the Single. The error must be an IllegalStateException with exactly
        // this message.
        component.buyRepository.requestBuyData().test().assertError { it is IllegalStateException && it.message == "BuyInfo is null" }
    }
}
