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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResultsPartsTest {

    private val app get() = RuntimeEnvironment.getApplication() as TravelApp

    @Test
    fun `no banner while its feature flag is off, and the banner configuration is not read then`() {
        var read = 0
        val configuration = object : GetBannerConfigurationUseCase {
            override fun invoke(): BannerConfig = error("read ${++read}")
        }
        assertNull(CreateAdMobBannerUseCase(configuration, app.featureFlagsRepository, app.remoteConfigRepository)())
        assertEquals(0, read)
    }

    @Test
    fun `the banner view makes one ad view however often it is bound, with the test unit in debug builds`() {
        val events = mutableListOf<String>()
        val banner = AdMobBannerView(app)
        FrameLayout(app).addView(banner)
        banner.listener = object : AdMobBannerView.Listener {
            override fun onRequested() { events += "requested" }
            override fun onLoaded() { events += "loaded" }
            override fun onFailed() { events += "failed" }
            override fun onClicked() { events += "clicked" }
        }
        banner.bind(AdMobBannerViewState(isDebug = true))
        banner.bind(AdMobBannerViewState(isDebug = true))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, banner.childCount)
        assertEquals("/6499/example/adaptive-banner", (banner.getChildAt(0) as AdManagerAdView).adUnitId)
        assertEquals(listOf("requested", "failed"), events)
        assertEquals("/results/serp_banner", banner.createAdMobView(isDebug = false, rootWidth = 320).adUnitId)
    }

    @Test
    fun `subscribe buttons hide, select and spin by their state`() {
        val first = ProgressButton(app)
        val second = ProgressButton(app)
        SubscribeButtonsStateDelegate.setSubscribeButtonsState(SubscribeButtonState.PROGRESS, first, second)
        assertTrue(first.isProgressAnimating && second.isProgressAnimating && !first.isSelected)

        SubscribeButtonsStateDelegate.setSubscribeButtonsState(SubscribeButtonState.SUBSCRIBED, first, second)
        assertTrue(first.isSelected && second.isSelected && !first.isProgressAnimating)

        SubscribeButtonsStateDelegate.setSubscribeButtonsState(SubscribeButtonState.HIDDEN, first)
        assertEquals(View.GONE, first.visibility)
        assertTrue(first.isSelected)
    }

    @Test
    fun `the dots bar fits its dots in its width without a gap after the last, in the brand colour by default`() {
        val bar = HorizontalLineOfDotsProgressBar(app, null)
        bar.layoutParams = ViewGroup.MarginLayoutParams(0, 0)
        bar.dotWidth = 16
        bar.intervalWidth = 24
        bar.measure(View.MeasureSpec.makeMeasureSpec(210, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertEquals(5, bar.dotsCount)
        assertEquals(176, bar.pbWidth)
        assertEquals(app.getColor(cyvatix.common.ui.R.color.ds_brand_primary_500), bar.bgPaint.color)

        bar.startDotsAnimation()
        assertTrue(bar.animationStarted)
        bar.stopDotsAnimation()
        assertFalse(bar.animationStarted)
    }

    @Test
    fun `the brand-ticket store gives nothing for a search it does not know`() {
        val repository = BrandTicketRepository(BrandTicketDataSource())
        assertEquals(emptyList<Any>(), repository.get("unknown"))
        repository.set("s1", listOf(Uninitialized))
        assertEquals(listOf(Uninitialized), repository.observe("s1").blockingFirst())
    }

    @Test
    fun `the first ticket with cashback is the first whose main proposal has a cashback above zero`() {
        val find = FindFirstTicketWithCashbackUseCase()
        val tickets = listOf(null, 0.0, 150.0).mapIndexed { index, cashback ->
            EngineFixtures.ticket("t$index", proposals = listOf(EngineFixtures.proposal(100.0, cashback = cashback)))
        }
        assertEquals("t2", find(tickets)?.signature)
        assertNull(find(emptyList()))
    }

    @Test
    fun `proposals sort cheapest first, then by weight, and downgraded gates last only when the options apply in the results`() {
        val repository = GatesDowngradeRepositoryV1()
        val sort = SortProposalsUseCase(GetGatesDowngradeOptionsUseCase(repository))
        val p300 = EngineFixtures.proposal(300.0, gate = "1")
        val light = EngineFixtures.proposal(100.0, gate = "2", weight = 0.2)
        val heavy = EngineFixtures.proposal(100.0, gate = "D", weight = 0.5)
        val twin = EngineFixtures.proposal(100.0, gate = "4", weight = 0.5)
        assertEquals(listOf(heavy, light, p300), sort(listOf(p300, light, heavy)))

        repository.options = GatesDowngradeOptions(setOf(GateId("D")), applyInResult = false)
        assertEquals(listOf(heavy, twin), sort(listOf(heavy, twin)))
        repository.options = GatesDowngradeOptions(setOf(GateId("D")), applyInResult = true)
        assertEquals(listOf(twin, heavy), sort(listOf(heavy, twin)))
    }
}
