/*
 * Tests separate pieces of the flight results feature, each built by hand with the Robolectric
 * application as context and small fakes in place of its collaborators. The pieces are banner
 * creation and binding, subscribe-button states, the dots progress bar's sizing, the brand-ticket
 * store, the cashback and sorting use cases, the transfer-duration filter row, and the
 * brand-ticket campaign and pixel lookup. Tests create their own objects and share none. The
 * exception is the last test, which resets the global `SearchABTestConfig` through
 * `SearchABTestConfig.init` and leaves it set.
 */
package cyvatix.context.flights.results

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quaberen.travel.sdk.TravelApp
import cyvatix.common.ui.widget.progressbutton.ProgressButton
import cyvatix.context.flights.general.shared.bannerconfiguration.api.GetBannerConfigurationUseCase
import cyvatix.context.flights.general.shared.bannerconfiguration.api.model.BannerConfig
import cyvatix.context.flights.general.shared.engine.EngineFixtures
import cyvatix.context.flights.general.shared.engine.EngineFixtures.abTests
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.results.feature.results.domain.FindFirstTicketWithCashbackUseCase
import cyvatix.context.flights.results.feature.results.domain.SortProposalsUseCase
import cyvatix.flights.search.gatesdowngrade.GatesDowngradeOptions
import cyvatix.flights.search.gatesdowngrade.GatesDowngradeRepositoryV1
import cyvatix.flights.search.gatesdowngrade.v2.usecase.GetGatesDowngradeOptionsUseCase
import cyvatix.context.flights.results.feature.results.ui.view.HorizontalLineOfDotsProgressBar
import cyvatix.context.flights.results.feature.results.ui.view.SubscribeButtonState
import cyvatix.context.flights.results.feature.results.ui.view.SubscribeButtonsStateDelegate
import cyvatix.context.flights.results.shared.banner.domain.usecase.internal.CreateAdMobBannerUseCase
import cyvatix.context.flights.results.shared.banner.presentation.AdMobBannerViewState
import cyvatix.context.flights.results.shared.banner.ui.widget.AdMobBannerView
import cyvatix.context.flights.results.shared.brandticket.datasource.BrandTicketDataSource
import cyvatix.context.flights.results.shared.brandticket.repository.BrandTicketRepository
import cyvatix.shared.asyncresult.Uninitialized
import cyvatix.context.flights.general.shared.engine.model.ads.BrandTicketCampaign
import cyvatix.context.flights.general.shared.engine.model.ads.BrandTicketPlacement
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.repository.SearchResultRepository
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultOrNullUseCase
import cyvatix.context.flights.general.shared.starter.SearchABTestConfig
import cyvatix.context.flights.general.shared.starter.SearchConfigDependencies
import cyvatix.context.flights.results.feature.filters.presentation.view.TransfersDurationFilterView
import cyvatix.context.flights.results.feature.results.domain.ads.GetBrandTicketCampaignUseCase
import cyvatix.context.flights.results.shared.brandticket.model.BrandTicketData
import cyvatix.context.flights.results.shared.brandticket.repository.PixelUrlRepository
import cyvatix.context.flights.results.shared.brandticket.usecase.GetBrandTicketDataUseCase
import cyvatix.context.flights.results.shared.brandticket.usecase.TrackPixelUrlFromSearchUseCase
import cyvatix.library.view.slider.adapter.TextScaleAdapter
import cyvatix.shared.ads.core.domain.entity.Advertisement
import cyvatix.shared.ads.core.domain.entity.BrandTicketParams
import cyvatix.shared.ads.core.domain.entity.GooglePlacement
import cyvatix.shared.asyncresult.Success
import cyvatix.shared.ixrenia.events.domain.model.UtmParams
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.cyvatix.abtests.SearchV3

@RunWith(RobolectricTestRunner::class)
class ResultsPartsTest {

    /**
     * Cast on every access, so any test fails at once if the Robolectric application is not a
     * `TravelApp`.
     */
    private val app get() = RuntimeEnvironment.getApplication() as TravelApp

    @Test
    fun `no banner while its feature flag is off, and the banner configuration is not read then`() {
        // Counts reads of the configuration. `invoke` throws on every read, so a read would fail
        // the test and also leave this counter above zero.
        var read = 0
        val configuration = object : GetBannerConfigurationUseCase {
            override fun invoke(): BannerConfig = error("read ${++read}")
        }
        // With the application's default feature flags and remote config, the banner flag is off,
        // so the use case must return null before it touches the configuration.
        assertNull(CreateAdMobBannerUseCase(configuration, app.featureFlagsRepository, app.remoteConfigRepository)())
        assertEquals(0, read)
    }

    @Test
    fun `the banner view makes one ad view however often it is bound, with the test unit in debug builds`() {
        val events = mutableListOf<String>()
        val banner = AdMobBannerView(app)
        // The banner is placed inside a parent before it is bound.
        FrameLayout(app).addView(banner)
        banner.listener = object : AdMobBannerView.Listener {
            override fun onRequested() { events += "requested" }
            override fun onLoaded() { events += "loaded" }
            override fun onFailed() { events += "failed" }
            override fun onClicked() { events += "clicked" }
        }
        // Binding twice checks that a second bind reuses the existing ad view instead of adding
        // another child.
        banner.bind(AdMobBannerViewState(isDebug = true))
        banner.bind(AdMobBannerViewState(isDebug = true))
        // Runs the main-looper tasks that the bind posted, so the listener callbacks fire before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, banner.childCount)
        assertEquals("/6499/example/adaptive-banner", (banner.getChildAt(0) as AdManagerAdView).adUnitId)
        // In this environment the ad load does not succeed, so the listener sees one request and
        // one failure despite the two binds.
        assertEquals(listOf("requested", "failed"), events)
        // With `isDebug` false, `createAdMobView` gives the other ad unit, called directly here
        // without binding.
        assertEquals("/results/serp_banner", banner.createAdMobView(isDebug = false, rootWidth = 320).adUnitId)
    }

    @Test
    fun `subscribe buttons hide, select and spin by their state`() {
        val first = ProgressButton(app)
        val second = ProgressButton(app)
        // The state is applied to every button passed; PROGRESS animates them and leaves them
        // unselected.
        SubscribeButtonsStateDelegate.setSubscribeButtonsState(SubscribeButtonState.PROGRESS, first, second)
        assertTrue(first.isProgressAnimating && second.isProgressAnimating && !first.isSelected)

        SubscribeButtonsStateDelegate.setSubscribeButtonsState(SubscribeButtonState.SUBSCRIBED, first, second)
        assertTrue(first.isSelected && second.isSelected && !first.isProgressAnimating)

        // HIDDEN changes only the visibility; the selection left by SUBSCRIBED stays, as the next
        // assertion shows.
        SubscribeButtonsStateDelegate.setSubscribeButtonsState(SubscribeButtonState.HIDDEN, first)
        assertEquals(View.GONE, first.visibility)
        assertTrue(first.isSelected)
    }

    @Test
    fun `the dots bar fits its dots in its width without a gap after the last, in the brand colour by default`() {
        val bar = HorizontalLineOfDotsProgressBar(app, null)
        // Margin layout params with zero margins are set before measuring.
        bar.layoutParams = ViewGroup.MarginLayoutParams(0, 0)
        bar.dotWidth = 16
        bar.intervalWidth = 24
        // Worked numbers for 210 px: five dots and four gaps take 5×16 + 4×24 = 176. A sixth dot
        // would need 176 + 24 + 16 = 216 > 210, so `dotsCount` is 5 and no gap follows the last
        // dot.
        bar.measure(View.MeasureSpec.makeMeasureSpec(210, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertEquals(5, bar.dotsCount)
        assertEquals(176, bar.pbWidth)
        assertEquals(app.getColor(cyvatix.common.ui.R.color.ds_brand_primary_500), bar.bgPaint.color)

        // Starting and stopping the animation flips `animationStarted` each way.
        bar.startDotsAnimation()
        assertTrue(bar.animationStarted)
        bar.stopDotsAnimation()
        assertFalse(bar.animationStarted)
    }

    @Test
    fun `the brand-ticket store gives nothing for a search it does not know`() {
        val repository = BrandTicketRepository(BrandTicketDataSource())
        // An unknown search sign gives an empty list, not null.
        assertEquals(emptyList<Any>(), repository.get("unknown"))
        repository.set("s1", listOf(Uninitialized))
        // `observe` emits the stored list as its first item, so a subscriber sees what `set`
        // stored before it subscribed.
        assertEquals(listOf(Uninitialized), repository.observe("s1").blockingFirst())
    }

    @Test
    fun `the first ticket with cashback is the first whose main proposal has a cashback above zero`() {
        val find = FindFirstTicketWithCashbackUseCase()
        // Builds tickets t0, t1 and t2 whose single proposal has cashback null, 0.0 and 150.0.
        // Only t2's is above zero.
        val tickets = listOf(null, 0.0, 150.0).mapIndexed { index, cashback ->
            EngineFixtures.ticket("t$index", proposals = listOf(EngineFixtures.proposal(100.0, cashback = cashback)))
        }
        assertEquals("t2", find(tickets)?.signature)
        // An empty list gives null.
        assertNull(find(emptyList()))
    }

    @Test
    fun `proposals sort cheapest first, then by weight, and downgraded gates last only when the options apply in the results`() {
        // Before any options are set on the repository, no gate is downgraded.
        val repository = GatesDowngradeRepositoryV1()
        val sort = SortProposalsUseCase(GetGatesDowngradeOptionsUseCase(repository))
        val p300 = EngineFixtures.proposal(300.0, gate = "1")
        val light = EngineFixtures.proposal(100.0, gate = "2", weight = 0.2)
        val heavy = EngineFixtures.proposal(100.0, gate = "D", weight = 0.5)
        val twin = EngineFixtures.proposal(100.0, gate = "4", weight = 0.5)
        // Both 100-priced proposals come before `p300`; between them, weight 0.5 comes before 0.2.
        assertEquals(listOf(heavy, light, p300), sort(listOf(p300, light, heavy)))

        repository.options = GatesDowngradeOptions(setOf(GateId("D")), applyInResult = false)
        // With `applyInResult` false, gate D is not demoted. Equal price and weight then keep the
        // input order.
        assertEquals(listOf(heavy, twin), sort(listOf(heavy, twin)))
        repository.options = GatesDowngradeOptions(setOf(GateId("D")), applyInResult = true)
        // With `applyInResult` true, the gate-D proposal moves after its otherwise equal twin.
        assertEquals(listOf(twin, heavy), sort(listOf(heavy, twin)))
    }

    @Test
    fun `the transfer-duration row floors short waits to 5 minutes, rounds long ones to hours, and marks hours 4 hours before the end`() {
        val row = TransfersDurationFilterView(app)
        // 87 minutes floors to the 5-minute step 85.
        assertEquals("85 min", row.getRoundedTimeText(87))
        // 100 minutes becomes 2 h and 150 becomes 3 h, so a half hour rounds up.
        assertEquals("2 h", row.getRoundedTimeText(100))
        assertEquals("3 h", row.getRoundedTimeText(150))
        // Only the labels' text is compared: one mark at 4 for a range of 600, three marks up to
        // 12 for 1500.
        assertEquals(listOf("4"), row.calculateDots(600f).map(TextScaleAdapter.TextDot::text))
        assertEquals(listOf("4", "8", "12"), row.calculateDots(1500f).map(TextScaleAdapter.TextDot::text))
        // Boundaries are set before the text; the selected upper value 87 gets the same flooring
        // as above, prefixed with "up to".
        row.setBoundary(30, 1500)
        row.setText(30, 87)
        assertEquals("up to 85 min", row.valuesText)
    }

    @Test
    fun `the brand ticket's campaign and pixel come from the search result's campaign of the placement`() {
        // The pixel URL carries an already encoded query, which the tracked URL must keep
        // unchanged.
        val campaign = BrandTicketCampaign(BrandTicketPlacement.TOP, GateId("9"), "spring", "https://p.example/x?a=1%26b%3D2")
        // A `var` captured by the fake below, so reassigning it changes what the fake search
        // result returns without rebuilding anything.
        var campaigns = listOf(campaign)
        // Makes a `java.lang.reflect.Proxy` for an interface that answers each call by method
        // name. Calls it does not handle return null, so it works only for interface types.
        fun <T> fake(type: Class<T>, answer: (String) -> Any?): T =
            type.cast(java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) })
        // A Kotlin property `brandTicketCampaigns` is read through its getter, so that getter's
        // name is matched.
        val result = fake(SearchResult::class.java) { if (it == "getBrandTicketCampaigns") campaigns else null }
        // The fake repository returns the same fake result for any call.
        val results = GetSearchResultOrNullUseCase(fake(SearchResultRepository::class.java) { result })
        val brandTickets = BrandTicketRepository(BrandTicketDataSource())
        // The stored brand-ticket data for "s1" carries the UTM campaign "autumn", the answer when
        // campaigns are not taken from the search.
        val utm = Advertisement(BrandTicketParams(UtmParams("gam", null, "autumn", null)))
        brandTickets.set("s1", listOf(Success(BrandTicketData(GooglePlacement.BrandTicket, utm))))
        val campaignOf = GetBrandTicketCampaignUseCase(GetBrandTicketDataUseCase(brandTickets), results)
        // Re-initialises the global A/B config with the brand-from-search flag; the setting stays
        // in effect after this test.
        fun fromSearch(on: Boolean) = SearchABTestConfig.init(object : SearchConfigDependencies {
            override fun abTestRepository() = abTests(SearchV3.SearchEngineV3State.OFF, brandFromSearch = on)
        })
        fromSearch(true)
        // With the flag on, the campaign comes from the search result's campaign for the
        // placement. MIDDLE has none, so null, with no fallback to the UTM value.
        assertEquals("spring", campaignOf("s1", BrandTicketPlacement.TOP, GooglePlacement.BrandTicket))
        assertNull(campaignOf("s1", BrandTicketPlacement.MIDDLE, GooglePlacement.BrandTicket))
        fromSearch(false)
        // With the flag off, the UTM campaign is returned even for MIDDLE.
        assertEquals("autumn", campaignOf("s1", BrandTicketPlacement.MIDDLE, GooglePlacement.BrandTicket))

        val tracked = mutableListOf<String>()
        // The interceptor records each request URL and answers with an empty 200, so no request
        // leaves the process.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            tracked += chain.request().url.toString()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK").body("".toResponseBody()).build()
        }.build()
        val track = TrackPixelUrlFromSearchUseCase(PixelUrlRepository(client), results)
        // Tracking reads the search result's campaigns directly, and still fires although the flag
        // was last set off.
        track("s1", BrandTicketPlacement.TOP).blockingAwait()
        campaigns = listOf(campaign.copy(pixelUrl = "https://p.example/x"))
        track("s1", BrandTicketPlacement.TOP).blockingAwait()
        // An empty URL and one with an invalid host each send no request.
        for (url in listOf("", "http://bad host/")) {
            campaigns = listOf(campaign.copy(pixelUrl = url))
            track("s1", BrandTicketPlacement.TOP).blockingAwait()
        }
        // MIDDLE has no campaign, so nothing is sent.
        track("s1", BrandTicketPlacement.MIDDLE).blockingAwait()
        // Of the five calls, only the encoded-query URL and the plain URL reached the client.
        assertEquals(2, tracked.size)
        // An `rnd` number is appended with `&` when a query exists, keeping its encoding.
        assertTrue(tracked[0], Regex("""https://p\.example/x\?a=1%26b%3D2&rnd=\d+""").matches(tracked[0]))
        // The same parameter is appended with `?` when the URL has no query.
        assertTrue(tracked[1], Regex("""https://p\.example/x\?rnd=\d+""").matches(tracked[1]))
    }
}
