/*
 * Checks the pieces the cashback screens are built from, without going through a screen flow.
 * First, the offer view state that CashbackOfferViewStateMapper builds from a
 * CashbackOfferDetails. Second, the commission subtitle that PayoutMethodItem binds for a payout
 * method. Third, the texts each RenderDelegate inflates for a payout success state. The activity
 * is built lazily, so only the tests that inflate views or take formatters from the TravelApp
 * create one; the mapper test needs none.
 */
package cyvatix.context.premium.feature.cashback

import android.view.LayoutInflater
import android.view.ViewStub
import android.widget.FrameLayout
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.context.premium.feature.cashback.offer.ui.mapper.CashbackOfferViewStateMapper
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferDescriptionModel
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferHowItWorksModel
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferWaitingTimeModel
import cyvatix.context.premium.feature.cashback.offer.ui.model.TitleTextStyle
import cyvatix.context.premium.feature.cashback.payout.databinding.ItemCashbackPayoutMethodBinding
import cyvatix.context.premium.feature.cashback.payout.ui.item.PayoutMethodItem
import cyvatix.context.premium.feature.cashback.payout.ui.model.PayoutMethodModel
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.CashbackPayoutSuccessViewState
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.inflater.CyvatixRenderDelegate
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.inflater.RenderDelegate
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.inflater.WayAwayRenderDelegate
import cyvatix.context.premium.shared.rateutils.getRateInstance
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackCategory
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferAdditionalDetail
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferDeeplink
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferDeeplinkMethod
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferDetails
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferDetailsInfo
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferSection
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferState
import cyvatix.context.premium.shared.subscription.domain.entity.PayoutCommission
import cyvatix.context.premium.shared.subscription.domain.entity.Rate
import cyvatix.context.premium.texts
import cyvatix.library.android.resource.ColorModel
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel
import cyvatix.shared.formatter.numerical.NumericalToken
import cyvatix.shared.measure.MeasureMetric
import cyvatix.shared.measure.unit.MassUnit
import cyvatix.shared.price.domain.entity.CurrencyCode
import cyvatix.shared.price.domain.entity.Price
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rules that the cashback screens rest on: the offer's blocks, the commission text, each brand's payout success. */
@RunWith(RobolectricTestRunner::class)
class CashbackRulesTest {

    private val usd = CurrencyCode("USD")
    private val activity by lazy { Robolectric.buildActivity(TravelAppActivity::class.java).setup().get() }
    /**
     * A getter, so each use reads the application of the one lazily built activity.
     */
    private val app get() = activity.application as TravelApp

    /**
     * Every offer shares the same id, title, logo, category and GET deeplink; only the details
     * info and the state vary, so the assertions show what those two change.
     */
    private fun offer(info: CashbackOfferDetailsInfo, state: CashbackOfferState) = CashbackOfferDetails(
        1, "Hotels", "https://logo.invalid", "10% back", null, CashbackCategory.HOTELS, info,
        CashbackOfferDeeplink("https://hotels.invalid", CashbackOfferDeeplinkMethod.GET), state,
    )

    @Test
    fun `an offer's blocks are waiting time and description, how-it-works and benefits first for Pcr, the button only for an available offer`() {
        // A general offer with a waiting time, description "d" and AVAILABLE state, mapped with
        // isWayAway = false.
        val general = CashbackOfferViewStateMapper.CashbackOfferViewState(
            offer(CashbackOfferDetailsInfo.GeneralDetailsInfo(Rate.Percent(10.0), "2 days", null, "d", emptyList(), "Book", "later"), CashbackOfferState.AVAILABLE),
            isWayAway = false,
        )
        // For general details, the main blocks are just the waiting time and then the description,
        // with no extra details.
        assertEquals(
            listOf(CashbackOfferWaitingTimeModel(TextModel.Raw("2 days"), null), CashbackOfferDescriptionModel(TextModel.Raw("d"), emptyList())),
            general.mainBlocks,
        )
        assertTrue(general.button.isEnabled)
        // The header's title style and subtitle are compared as one pair: without the isWayAway
        // flag they are TitleTextStyle.Cyvatix and no subtitle.
        assertEquals(TitleTextStyle.Cyvatix to null, general.header.titleStyle to general.header.subtitle)
        // With no non-blank time (one empty, one only spaces), the mapper gives no waiting-time
        // block at all.
        assertNull(CashbackOfferViewStateMapper.getCashbackOfferWaitingTimeModel("", "  "))

        val howItWorks = CashbackOfferSection("How", listOf("Buy"))
        val detail = CashbackOfferAdditionalDetail("Cover", listOf("Medical"))
        // A Pcr offer in USED state, mapped with isWayAway = true, carrying a how-it-works
        // section, a benefits section and one additional detail.
        val pcr = CashbackOfferViewStateMapper.CashbackOfferViewState(
            offer(
                CashbackOfferDetailsInfo.PcrDetailsInfo(
                    Price(30.0, usd), Price(3.0, usd), emptyList(), "d", "Buy", "once", null, null, listOf(detail), "sub", emptyList(),
                    howItWorks, CashbackOfferSection("Benefits", listOf("Luggage")),
                ),
                CashbackOfferState.USED,
            ),
            isWayAway = true,
        )
        // How-it-works comes first and there is no waiting-time block. The benefits section
        // becomes an additional detail with the same title and lines, placed ahead of the offer's
        // own detail inside the description.
        assertEquals(
            listOf(
                CashbackOfferHowItWorksModel(howItWorks),
                CashbackOfferDescriptionModel(TextModel.Raw("d"), listOf(CashbackOfferAdditionalDetail("Benefits", listOf("Luggage")), detail)),
            ),
            pcr.mainBlocks,
        )
        // With isWayAway, the header takes TitleTextStyle.WayAway and shows the Pcr subtitle
        // "sub".
        assertEquals(TitleTextStyle.WayAway to TextModel.Raw("sub"), pcr.header.titleStyle to pcr.header.subtitle)
        // A USED offer's button is disabled, unlike the AVAILABLE one above.
        assertFalse(pcr.button.isEnabled)
    }

    @Test
    fun `a payout method's subtitle says no commission at zero, else its amount with percent, fixed part and minimum`() {
        // Inflates the real item layout with no parent and binds one checked bank-card method at
        // position 0, using the app's price and rate formatters. It returns the subtitle exactly
        // as bound.
        fun subtitle(amount: Double, commission: PayoutCommission): String {
            val binding = ItemCashbackPayoutMethodBinding.bind(
                LayoutInflater.from(activity).inflate(cyvatix.context.premium.feature.cashback.payout.R.layout.item_cashback_payout_method, null),
            )
            val model = PayoutMethodModel(
                PayoutMethodModel.Type.BANK_CARD, ImageModel.Resource(android.R.drawable.ic_menu_add), ColorModel.Res(android.R.color.white),
                TextModel.Raw("Card"), isChecked = true, commissionAmount = Price(amount, usd), commission = commission,
            )
            val factory = app.numericalFormatterFactory
            PayoutMethodItem(model, factory.getPriceInstance(activity, NumericalToken.Price.REGULAR), factory.getRateInstance(activity)).bind(binding, 0)
            return binding.subtitleTextView.text.toString()
        }
        // A zero commission amount gives "No commission" even though a 2% rate is set.
        assertEquals("No commission", subtitle(0.0, PayoutCommission(null, Rate.Percent(2.0), null)))
        // Amount 50 USD, with 2% and a 50 USD minimum, must read "Commission <x> (2%, at least
        // <x>)". Here x is the formatted amount cut out of the text itself, so the check does not
        // depend on how the formatter writes 50 USD.
        val withMinimum = subtitle(50.0, PayoutCommission(null, Rate.Percent(2.0), Rate.Fixed(50.0, usd)))
        assertTrue(withMinimum, withMinimum.startsWith("Commission ") && withMinimum.endsWith("(2%, at least ${withMinimum.substringAfter("Commission ").substringBefore(" (")})"))
        val fixedOnly = subtitle(10.0, PayoutCommission(Rate.Fixed(10.0, usd), null, null))
        // With only a fixed part and no rate or minimum, the subtitle has no "+".
        assertFalse(fixedOnly, fixedOnly.contains("+"))
    }

    @Test
    fun `each brand shows the payout's success with when the money comes, and the doubled CO2 as a plain number`() {
        // Each call sets a fresh FrameLayout as the activity's content and lets the delegate fill
        // a ViewStub inside it, so the returned texts, and the later findViewById, see only this
        // render.
        fun render(delegate: RenderDelegate, state: CashbackPayoutSuccessViewState, onClose: () -> Unit = {}): List<String> {
            val parent = FrameLayout(activity).also { activity.setContentView(it) }
            val stub = ViewStub(activity).also(parent::addView)
            delegate.render(stub, state, onClose)
            return texts(parent)
        }
        val cyvatixDelegate = CyvatixRenderDelegate(app.dateTimeFormatterFactory, app.measureFormatterFactory, app.numericalFormatterFactory)
        val wayAway = WayAwayRenderDelegate(app.dateTimeFormatterFactory, app.measureFormatterFactory, app.numericalFormatterFactory)
        // Two tonnes; once doubled, the texts must show 4 t.
        val twoTonnes = MeasureMetric(2.0, MassUnit.TON)
        var closed = false
        // Regular state with a payout date and 14 days; the onClose lambda records whether the
        // close button reached it.
        val regular = render(cyvatixDelegate, CashbackPayoutSuccessViewState.Regular(LocalDate.of(2030, 1, 14), 14)) { closed = true }
        // The second text joins both values: it starts with "The money comes by " followed by the
        // formatted date, and ends with "within 14 days".
        assertTrue(regular.toString(), regular[1].startsWith("The money comes by ") && regular[1].endsWith("within 14 days"))
        // closeButton is looked up in the current content view, which the last render set.
        activity.findViewById<android.view.View>(cyvatix.context.premium.feature.cashback.payoutsuccess.R.id.closeButton).performClick()
        assertTrue(closed)

        // Full CO2 payout, doubled: texts 0 to 2 are the headline, the amount line and a closing
        // line.
        val full = render(cyvatixDelegate, CashbackPayoutSuccessViewState.WithCo2Payout.Full(isDoubled = true, co2Amount = twoTonnes))
        assertEquals("We doubled your offset", full[0])
        // The amount line ends with the doubled mass, 2 t × 2 = 4 t, and still contains the 2.
        assertTrue(full.toString(), full[1].endsWith("we doubled it to 4 t") && "2" in full[1])
        assertEquals("Twice as great", full[2])

        // The WayAway delegate with a partial CO2 payout; only the presence of the delay line and
        // the doubled 4 t line is checked, not their positions.
        val partial = render(wayAway, CashbackPayoutSuccessViewState.WithCo2Payout.Partial(LocalDate.of(2030, 1, 14), 5, true, twoTonnes))
        assertTrue(partial.toString(), partial.any { it.endsWith("we doubled it to 4 t") })
        assertTrue(partial.toString(), partial.any { it.startsWith("The money comes within 5 days") })
    }
}
