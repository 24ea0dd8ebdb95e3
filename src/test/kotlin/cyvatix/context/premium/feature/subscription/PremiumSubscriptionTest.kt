/*
 * Checks the subscription profile two ways: through the real screen opened on a TravelAppActivity
 * against SubscriptionStubServer, and directly through PremiumSubscriptionViewStateMapper on a
 * hand-built SubscriptionProfile. The mapper is built once for the app type that has a profile.
 * The mapper test hands it the places for the walks' city codes as a map, so no server is involved
 * there.
 */
package cyvatix.context.premium.feature.subscription

import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.context.premium.assertSoon
import cyvatix.context.premium.feature.subscription.ui.PremiumSubscriptionViewAction
import cyvatix.context.premium.feature.subscription.ui.PremiumSubscriptionViewState
import cyvatix.context.premium.feature.subscription.ui.mapper.PremiumSubscriptionViewStateMapper
import cyvatix.context.premium.feature.subscription.ui.model.CashbackModel
import cyvatix.context.premium.feature.subscription.ui.model.Co2Model
import cyvatix.context.premium.feature.subscription.ui.model.ErrorModel
import cyvatix.context.premium.feature.subscription.ui.model.FaqV2Model
import cyvatix.context.premium.feature.subscription.ui.model.PaymentInfoModel
import cyvatix.context.premium.feature.subscription.ui.model.SupportModel
import cyvatix.context.premium.feature.subscription.ui.model.TrialInfoModel
import cyvatix.context.premium.feature.subscription.ui.model.WalksModel
import cyvatix.context.premium.runAsCyvatixApp
import cyvatix.context.premium.shared.subscription.domain.entity.Cashback
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackBalance
import cyvatix.context.premium.shared.subscription.domain.entity.Co2Info
import cyvatix.context.premium.shared.subscription.domain.entity.Guides
import cyvatix.context.premium.shared.subscription.domain.entity.PaymentInfo
import cyvatix.context.premium.shared.subscription.domain.entity.PaymentInfoButton
import cyvatix.context.premium.shared.subscription.domain.entity.PaymentInfoElement
import cyvatix.context.premium.shared.subscription.domain.entity.ProfileSettings
import cyvatix.context.premium.shared.subscription.domain.entity.StaticInfo
import cyvatix.context.premium.shared.subscription.domain.entity.StaticInfoDetail
import cyvatix.context.premium.shared.subscription.domain.entity.Subscriber
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionProfile
import cyvatix.context.premium.shared.subscription.domain.entity.Tier
import cyvatix.context.premium.shared.subscription.domain.entity.Walk
import cyvatix.context.premium.texts
import cyvatix.library.android.resource.TextModel
import cyvatix.shared.price.domain.entity.CurrencyCode
import cyvatix.shared.price.domain.entity.Price
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.SubscriptionStubServer

/** Runs the app as the Cyvatix app: the SDK app has no subscription profile. */
@RunWith(RobolectricTestRunner::class)
class PremiumSubscriptionTest {

    companion object {
        @ClassRule
        @JvmField
        val cyvatixApp = runAsCyvatixApp()
    }

    /**
     * Shared by the mapper tests; building one for the SDK app type throws, as the last test
     * shows.
     */
    private val mapper = PremiumSubscriptionViewStateMapper(AppBuildInfo(appType = BuildInfo.AppType.CYVATIX))

    @Test
    fun `the subscription profile shows the server's profile`() {
        SubscriptionStubServer.start()
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        (activity.application as TravelApp).premiumScreens.openSubscriptionProfile()
        // Waits for "Payment", the last of the eleven texts compared below, so the profile has
        // loaded before reading.
        assertSoon(true) { "Payment" in texts(activity.window.decorView) }
        // Texts before "My premium" are dropped, so only the profile's own texts from its title on
        // are compared, in order.
        assertEquals(
            listOf(
                "My premium", "Support: travel consultants answer day and night", "Cashback paid: 0.0 USD, on its way: 0.0 USD",
                "Hotels: Up to 10% back", "Insurance: 3 USD back", "Get cashback", "Travel guides", "London", "Paris", "Rome", "Payment",
            ),
            texts(activity.window.decorView).dropWhile { it != "My premium" }.take(11),
        )
    }

    @Test
    fun `the profile's sections in order, with the trial, the walks' places, the CO2 and the renewal button`() {
        val expires = Instant.parse("2030-01-31T00:00:00Z")
        val price = Price(0.0, CurrencyCode("USD"))
        // The auto-renew element has a single secondary button whose action turns auto-renew off.
        val autoRenew = PaymentInfoElement(
            "Renews", "on 31 January",
            listOf(PaymentInfoButton("Turn off", PaymentInfoButton.Type.SECONDARY, PaymentInfoButton.Action.DISABLE_AUTO_RENEW)),
        )
        // Expired info, trap and referral are null, so none of them may produce a section; the
        // walks name one city code with a known place and one, "XXX", without.
        val profile = SubscriptionProfile(
            profileSettings = ProfileSettings("Premium"),
            subscriber = Subscriber(Tier(Tier.TierId.TRIAL, "Trial"), expires, isAutoRenewEnabled = true),
            expiredSubscriptionInfo = null,
            paymentInfo = PaymentInfo("Trial", null, autoRenew, null),
            cashback = Cashback(CashbackBalance(price, price), emptyList()),
            trap = null,
            guides = Guides("Walks", "d", listOf(Walk("1", "i", "Louvre", "PAR"), Walk("2", "i", "Somewhere", "XXX"))),
            co2Info = Co2Info("CO2", "d", amount = 0.0),
            staticInfo = StaticInfo(emptyList(), emptyList(), emptyList(), emptyList(), listOf(StaticInfoDetail("t", emptyList(), null, null)), null, null),
            referral = null,
        )
        // Only "PAR" is in the places map, so the walk in "XXX" has no place to show.
        val state = mapper.mapSuccessState(profile, mapOf("PAR" to PlaceAutocompleteItem("PAR", cityName = "Paris", countryName = "France")))
        // The sections must come in exactly this order: trial, support, cashback, walks, CO2,
        // payment and FAQ.
        assertEquals(
            listOf(TrialInfoModel::class, SupportModel::class, CashbackModel::class, WalksModel::class, Co2Model::class, PaymentInfoModel::class, FaqV2Model::class),
            state.sections.map { it::class },
        )
        // A known code becomes "city, country" joined by a comma; an unknown one becomes an empty
        // text, and its walk is kept.
        assertEquals(listOf(TextModel.Raw("Paris, France"), TextModel.Raw("")), state.sections.filterIsInstance<WalksModel>().single().walks.map { it.place })
        // With this CO2 info, amount 0.0, the model's isTravel is false.
        assertEquals(false, state.sections.filterIsInstance<Co2Model>().single().isTravel)
        // The button's action is rebuilt from the subscriber, carrying its tier id and expiry.
        assertEquals(
            PremiumSubscriptionViewAction.CancelAutoRenewButtonClicked(Tier.TierId.TRIAL, expires),
            state.sections.filterIsInstance<PaymentInfoModel>().single().autoRenewInfo.buttons.single().action,
        )
    }

    @Test
    fun `an error keeps support on screen, and the SDK app has no profile`() {
        // An error while refreshing keeps isRefreshing true and puts support ahead of the error,
        // so support stays on screen.
        val error = mapper.mapErrorState(isRefreshing = true)
        assertEquals(PremiumSubscriptionViewState.Error(true, error.logo, listOf(SupportModel, ErrorModel)), error)
        // The mapper refuses the SDK app type at construction with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { PremiumSubscriptionViewStateMapper(AppBuildInfo(appType = BuildInfo.AppType.SDK)) }
    }
}
