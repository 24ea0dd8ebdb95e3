/*
 * Checks the subscription data layer in three parts: kotlinx.serialization decoding of the DTOs,
 * the mapper objects that turn them into domain and UI entities, and the use cases for renewal and
 * premium status. Payloads are decoded with one Json instance and passed straight into the
 * mappers, whose outputs are compared field by field. The use cases are wired by hand around
 * FakeSubscriptionRepository, which records forced subscriber reads and throws on calls a test
 * should not reach. A fixed Clock makes expiry checks repeatable.
 */
package cyvatix.context.premium.shared.subscription

import cyvatix.context.premium.shared.subscription.data.datasource.dto.CashbackOfferDetailsDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.CarbonFootprintPayoutMethodDataDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.LandingInfoDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.LandingSettingsDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.OrderStatusDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.PaymentMethodDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.ReferralDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.ReviewDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.SubscriptionOfferDetailsDto
import cyvatix.context.premium.shared.subscription.data.mapper.CarbonFootprintMethodDataMapper
import cyvatix.context.premium.shared.subscription.data.mapper.CashbackOfferDetailsInfoMapper
import cyvatix.context.premium.shared.subscription.data.mapper.LandingInfoMapper
import cyvatix.context.premium.shared.subscription.data.mapper.ReferralMapper
import cyvatix.context.premium.shared.subscription.data.mapper.ReviewMapper
import cyvatix.context.premium.shared.subscription.data.mapper.SubscriptionOfferDetailsMapper
import cyvatix.context.premium.shared.subscription.domain.entity.FaqCategory
import cyvatix.context.premium.shared.subscription.domain.entity.FaqDetail
import cyvatix.context.premium.shared.subscription.domain.entity.InnerFaqDetail
import cyvatix.context.premium.shared.subscription.domain.entity.LandingInfo
import cyvatix.context.premium.shared.subscription.domain.entity.PayParams
import cyvatix.context.premium.shared.subscription.domain.entity.PayResult
import cyvatix.context.premium.shared.subscription.domain.entity.Subscriber
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionProfile
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionOfferDescriptionSign
import cyvatix.context.premium.shared.subscription.domain.entity.Tier
import cyvatix.context.premium.shared.subscription.domain.entity.TrapCity
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository
import cyvatix.context.premium.shared.subscription.domain.usecase.GetSubscriberUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.RenewSubscriptionUseCase
import cyvatix.context.premium.shared.subscription.ui.mapper.FaqCategoryMapper
import cyvatix.context.premium.shared.subscription.domain.usecase.GetSubscriberWithoutUpdateUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsActivePremiumSubscriberUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsPremiumSubscriberWithoutUpdateUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsPremiumTierIdUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsSubscriptionActiveUseCase
import cyvatix.shared.auth.domain.repository.AuthRepository
import cyvatix.shared.auth.domain.usecase.IsUserLoggedInUseCase
import java.io.IOException
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SubscriptionDataTest {

    /**
     * Keys a DTO does not declare are skipped rather than raising SerializationException.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Minimal landing settings shared by the first two tests. It has no offers_details key, and
     * screen_title comes last so that one replace can cut it out together with its leading comma.
     */
    private val settings = """{"offers":[],"brand_logo":{"url":"u"},"blocks_order":[],"featured_offer_id":"year","screen_title":"Premium"}"""

    @Test
    fun `wire formats, enums by their names, a required title, offer details by default empty`() {
        // Enum constants are read from snake_case wire names, for example "three_ds_v2" for
        // THREE_DS_V2.
        assertEquals(OrderStatusDto.THREE_DS_V2, json.decodeFromString<OrderStatusDto>("\"three_ds_v2\""))
        assertEquals(PaymentMethodDto.GOOGLE_PAY, json.decodeFromString<PaymentMethodDto>("\"google_pay\""))
        // Decoding fails without screen_title, so the title has no default. The full payload
        // decodes with offersDetails empty, so that field does have one.
        assertThrows(SerializationException::class.java) {
            json.decodeFromString<LandingSettingsDto>(settings.replace(""","screen_title":"Premium"""", ""))
        }
        assertTrue(json.decodeFromString<LandingSettingsDto>(settings).offersDetails.isEmpty())
    }

    @Test
    fun `landing info without sections maps every section and the FAQ to null`() {
        // A payload holding only landing_settings yields eleven nulls: the ten optional sections
        // plus faqDetails come out null rather than empty. The settings themselves are still
        // mapped.
        val info = LandingInfoMapper.LandingInfo(json.decodeFromString<LandingInfoDto>("""{"landing_settings":$settings}"""))
        assertEquals(
            listOf(null, null, null, null, null, null, null, null, null, null, null),
            listOf(info.aboutBenefits, info.aboutBenefitsFree, info.aboutCashback, info.aboutCashbackFree,
                info.aboutTicketCashback, info.aboutTravelConsultants, info.aboutGuides, info.aboutTrap,
                info.aboutHiddenGems, info.aboutSomethingMore, info.faqDetails),
        )
        assertEquals("Premium", info.landingSettings.screenTitle)
        val review = json.decodeFromString<ReviewDto>("""{"avatar":{"url":"a"},"name":"n","description":"d","content":"c"}""")
        // A review without an amount key maps to a null amount.
        assertNull(ReviewMapper.Review(review).amount)
    }

    @Test
    fun `FAQ categories, offer signs, referral progress and the CO2 tooltip`() {
        // Each InnerFaqDetail becomes one subcategory, including the one with no entries, so two
        // inner details give two subcategories. The header takes the FaqDetail's id and title.
        val faq = FaqCategoryMapper.FaqCategory(
            FaqDetail("pay", "Payment", listOf(InnerFaqDetail("a", listOf("1")), InnerFaqDetail("b", emptyList())))
        )
        assertEquals(FaqCategory.Header("pay", "Payment"), faq.header)
        assertEquals(2, faq.subcategories.size)

        // A sign of type dot maps to Dot and an empty sign object maps to null instead of failing,
        // so this one list of two items yields Dot, then null.
        val details = SubscriptionOfferDetailsMapper.SubscriptionOfferDetails(
            "year",
            json.decodeFromString<SubscriptionOfferDetailsDto>(
                """{"title":"t","cta_offer_texts":{"button_text":"b"},"description_lists":[[
                {"sign":{"type":"dot"},"title":"a","description":"d"},{"sign":{},"title":"b","description":"d"}]]}"""
            ),
        )
        assertEquals(listOf(SubscriptionOfferDescriptionSign.Dot, null), details.descriptionLists.single().map { it.sign })

        // Progress is looked up in progress_map by each benefit's type. Benefit "a" finds current
        // 1 of total 3, while "b" has no entry and gets null progress.
        val referral = ReferralMapper.Referral(
            json.decodeFromString<ReferralDto>(
                """{"title":"t","benefits":[{"type":"a","title":"A","description":"d"},{"type":"b","title":"B","description":"d"}],
                "progress_map":{"a":{"current":1,"total":3}},"share_text":"s","share_link":"l","share_button_text":"Share"}"""
            )
        )
        assertEquals(listOf(1, null), referral.benefits.map { it.progress?.current })

        // The payload's tooltip key ends up as pickerDetails.tooltipText; the provider is passed
        // separately from the JSON.
        val co2 = CarbonFootprintMethodDataMapper.CarbonFootprintPayoutMethodData(
            json.decodeFromString<CarbonFootprintPayoutMethodDataDto>(
                """{"price_per_ton":{"value":10,"currency_code":"usd"},"picker_details":{"title":"t","subtitle":"s",
                "field_description":"f","button":"b","description_button":"d","equivalent_template":"e","tooltip":"Why?"}}"""
            ),
            provider = "trees",
        )
        assertEquals("Why?", co2.pickerDetails.tooltipText)
    }

    @Test
    fun `an offer whose rate can't be read is refused, a PCR offer keeps its cashback value and details`() {
        // This general offer's rate has type "points", and the mapper throws IllegalStateException
        // for it instead of returning an offer.
        val general = json.decodeFromString<CashbackOfferDetailsDto.GeneralDetailsInfoDto>(
            """{"rate":{"type":"points","value":5},"detailed_description":"d","button_text":"b","additional_button_text":"a"}"""
        )
        assertThrows(IllegalStateException::class.java) { CashbackOfferDetailsInfoMapper.CashbackOfferDetailsInfo(general) }

        // A PCR payload keeps cashback_value as its own amount (20, against a price of 50) and its
        // details list unchanged. The zero delta demands the exact double.
        val pcr = CashbackOfferDetailsInfoMapper.CashbackOfferDetailsInfo(
            json.decodeFromString<CashbackOfferDetailsDto.PcrDetailsInfoDto>(
                """{"price":{"value":50,"currency_code":"eur"},"cashback_value":{"value":20,"currency_code":"eur"},
                "details":["a test"],"detailed_description":"d","button_text":"b","additional_button_text":"a","subtitle":"s",
                "how_it_works":{"title":"h"},"benefits":{"title":"b"}}"""
            )
        )
        assertEquals(20.0, pcr.cashbackValue.value, 0.0)
        assertEquals(listOf("a test"), pcr.details)
    }

    @Test
    fun `renewal returns the payment's answer and refreshes the subscriber, unless it throws`() = runBlocking<Unit> {
        val repository = FakeSubscriptionRepository { PayResult.Failure.PaymentError("x") }
        val renew = RenewSubscriptionUseCase(repository, GetSubscriberUseCase(repository))
        // The repository's PaymentError is handed back unchanged, and afterwards the subscriber is
        // read once with force = true.
        assertEquals(PayResult.Failure.PaymentError("x"), renew())
        assertEquals(listOf(true), repository.subscriberRequests)

        val failing = FakeSubscriptionRepository { throw IOException("offline") }
        // assertThrows takes a plain block, so the suspend call gets its own runBlocking. The
        // IOException escapes renew and no subscriber read follows, so the refresh happens only
        // after renew returns.
        assertThrows(IOException::class.java) { runBlocking { RenewSubscriptionUseCase(failing, GetSubscriberUseCase(failing))() } }
        assertTrue(failing.subscriberRequests.isEmpty())
    }

    @Test
    fun `premium is a paid tier that has not ended, for a signed-in user`() {
        // Every expiry below is judged against this fixed instant; the later value is one month
        // after it, and the earlier one a day before.
        val clock = Clock.fixed(Instant.parse("2030-01-01T00:00:00Z"), ZoneOffset.UTC)
        val isActive = IsActivePremiumSubscriberUseCase(IsPremiumTierIdUseCase(), IsSubscriptionActiveUseCase(clock))
        fun subscriber(tier: Tier.TierId, expires: String?) =
            Subscriber(Tier(tier, ""), expires?.let(Instant::parse), isAutoRenewEnabled = false)
        val later = "2030-02-01T00:00:00Z"
        // Traced case by case: PREMIUM and TRIAL expiring after the clock are active. PREMIUM that
        // expired before it is not, FREE is not even with a later expiry, and PREMIUM with no
        // expiry is not.
        assertEquals(
            listOf(true, true, false, false, false),
            listOf(
                subscriber(Tier.TierId.PREMIUM, later), subscriber(Tier.TierId.TRIAL, later),
                subscriber(Tier.TierId.PREMIUM, "2029-12-31T00:00:00Z"), subscriber(Tier.TierId.FREE, later),
                subscriber(Tier.TierId.PREMIUM, null),
            ).map(isActive::invoke),
        )
        // The renewal lambda throws if reached; here only getSubscriberWithoutUpdate is used, and
        // it returns a FREE subscriber with no expiry.
        val repository = FakeSubscriptionRepository { error("not asked") }
        fun premiumFor(loggedIn: Boolean) = IsPremiumSubscriberWithoutUpdateUseCase(
            GetSubscriberWithoutUpdateUseCase(repository),
            IsUserLoggedInUseCase(object : AuthRepository { override fun isLoggedIn() = loggedIn }),
            isActive,
        )()
        // Because the stored subscriber is FREE, the answer is false both signed in and signed
        // out; being logged in does not make this user premium.
        assertEquals(listOf(false, false), listOf(premiumFor(true), premiumFor(false)))
    }

    /**
     * renew runs the lambda given at construction, and getSubscriber logs each force flag.
     * getLandingInfo, getSubscriptionProfile and pay throw IllegalStateException via error, while
     * subscribe and cancelAutoRenew do nothing.
     */
    private class FakeSubscriptionRepository(private val renewal: () -> PayResult) : SubscriptionRepository {
        /**
         * One entry per getSubscriber call, holding its force argument, in call order.
         */
        val subscriberRequests = mutableListOf<Boolean>()
        private val subscriber = Subscriber(Tier(Tier.TierId.FREE, "Free"), expires = null, isAutoRenewEnabled = false)

        override suspend fun getSubscriber(force: Boolean) = subscriber.also { subscriberRequests += force }
        override fun getSubscriberWithoutUpdate() = subscriber
        override suspend fun getLandingInfo(): LandingInfo = error("not asked")
        override suspend fun getSubscriptionProfile(): SubscriptionProfile = error("not asked")
        override suspend fun pay(params: PayParams): PayResult = error("not asked")
        override suspend fun renew() = renewal()
        override suspend fun subscribe() = Unit
        override suspend fun cancelAutoRenew() = Unit
        override suspend fun getTrapCities(): List<TrapCity> = emptyList()
    }
}
