/*
 * Covers the travel guide's city feed. One test drives the screens in Robolectric under the
 * Cyvatix app rule, from the subscription profile through the trap landing to the feed, polling
 * with assertSoon and clicking by visible text. The other tests check the parts directly: JSON
 * decoding and block source mapping, the analytics use cases through a recording tracker, and
 * spacing conditions over view types. The paid flag set on the subscription stub is reset after
 * every test.
 */
package context.trap.shared.feed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import context.trap.shared.feed.data.dto.TwoPinGroupSourceDto
import context.trap.shared.feed.data.dto.WalksPreviewBlockSourceDto
import context.trap.shared.feed.data.dto.TrapSinglePlaceDto
import context.trap.shared.feed.data.mapper.blocksource.TwoPinGroupBlockSourceMapper
import context.trap.shared.feed.data.mapper.blocksource.WalkPreviewBlockSourceMapper
import context.trap.shared.feed.domain.entity.FeedItem
import context.trap.shared.feed.domain.entity.FeedV2BlockParameters
import context.trap.shared.feed.domain.entity.FeedV3BlockParameters
import context.trap.shared.feed.domain.usecase.SendFeedDescriptionExpandedEventUseCase
import context.trap.shared.feed.domain.usecase.SendFeedItemShownEventUseCase
import context.trap.shared.feed.ui.TrapCityFeedFragment
import context.trap.shared.feed.ui.item.FeedHeaderAfterFeedCondition
import context.trap.shared.feed.ui.item.FeedProvidersExcludedCondition
import context.trap.shared.feed.ui.item.VIEW_TYPE_FEED_HEADER
import context.trap.shared.feed.ui.item.VIEW_TYPE_FEED_PROVIDERS
import context.trap.shared.feed.ui.item.VIEW_TYPE_FEED_TRAP_PREVIEW
import cyvatix.common.ui.recycler.decoration.condition.ViewTypesCondition
import cyvatix.context.premium.assertSoon
import cyvatix.context.premium.feature.traplanding.ui.TrapLandingFragment
import cyvatix.context.premium.feature.subscription.ui.PremiumSubscriptionFragment
import cyvatix.context.premium.runAsCyvatixApp
import cyvatix.context.premium.shown
import cyvatix.context.premium.texts
import cyvatix.context.trap.shared.premium.model.data.dto.TabAvailabilityTypeDto
import cyvatix.context.trap.shared.premium.model.data.dto.TabBadgeTypeDto
import cyvatix.context.trap.shared.premium.model.data.dto.TabPremiumConfigDto
import cyvatix.context.trap.shared.statistics.general.SendTrapStatisticsEventUseCase
import cyvatix.shared.places.DestinationId
import cyvatix.shared.price.domain.entity.CurrencyCode
import cyvatix.shared.price.domain.entity.Price
import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsProperty
import cyvatix.shared.statistics.api.StatisticsTracker
import java.time.LocalDate
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import servers.SearchFormStubServers
import servers.SubscriptionStubServer
import servers.TrapStubServer

/** The travel guide's city feed, opened from the trap landing as the Cyvatix app (the SDK app has none). */
@RunWith(RobolectricTestRunner::class)
class TrapCityFeedTest {

    companion object {
        /**
         * The class rule runs every test in this class as the Cyvatix app.
         */
        @ClassRule
        @JvmField
        val cyvatixApp = runAsCyvatixApp()
    }

    /**
     * Resets the paid flag after each test, so a later test starts as a non-subscriber.
     */
    @After
    fun unpaid() {
        SubscriptionStubServer.setPaid(false)
    }

    @Test
    fun `the profile's trap section opens the trap landing, whose city opens a subscriber's feed, whose blocks and opened description go to the analytics`() {
        SubscriptionStubServer.start()
        SearchFormStubServers.start()
        TrapStubServer.start()
        // From here the subscription stub answers as paid until the After hook resets it.
        SubscriptionStubServer.setPaid(true)
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        val screens = (activity.application as TravelApp).premiumScreens
        screens.openSubscriptionProfile()
        // assertSoon retries until the lambda yields true. The safe calls keep it false while the
        // fragment or its view does not exist yet.
        assertSoon(true) { shown<PremiumSubscriptionFragment>(activity)?.view?.let { "My premium" in texts(it) } == true }
        click(shown<PremiumSubscriptionFragment>(activity)!!.requireView(), "Travel guides")
        assertSoon(true) { shown<TrapLandingFragment>(activity)?.view?.let { texts(it).any { text -> text.startsWith("Paris") } } == true }
        // The city is clicked by its full row text, taken as the first text starting with Paris,
        // since click matches whole texts only.
        click(shown<TrapLandingFragment>(activity)!!.requireView(), texts(shown<TrapLandingFragment>(activity)!!.requireView()).first { it.startsWith("Paris") })

        assertSoon(true) { shown<TrapCityFeedFragment>(activity)?.view?.let { "Places to go" in texts(it) } == true }
        val feed = shown<TrapCityFeedFragment>(activity)!!.requireView()
        val texts = texts(feed)
        // The first four texts, in layout order, are expected to be the feed's header strings,
        // ahead of any block.
        assertEquals(listOf("Guides", "Paris", "In Paris", "Paris guide"), texts.take(4))
        assertTrue(texts.toString(), texts.any { "Hidden places ★" in it } && texts.any { it.startsWith("Montmartre · ") && "9.5" in it })
        // Three Analytics logs mention trap_content once the feed has shown.
        assertEquals(3, ShadowLog.getLogsForTag("Analytics").count { "trap_content" in it.msg })

        // Clicking the guide's title expands its description, and the expanded event is expected
        // to log the location name.
        click(feed, "Paris guide")
        assertSoon(true) { "Paris, France: what locals love" in texts(feed) }
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { "trap_description" in it.msg && "location_name" in it.msg })
    }

    @Test
    fun `block sources keep the feed position, price the pins in one currency, and drop a walks block without walks`() {
        // Unknown keys are ignored, so the JSON only needs the fields the DTOs declare.
        val json = Json { ignoreUnknownKeys = true }
        val pins = json.decodeFromString(
            TwoPinGroupSourceDto.serializer(),
            """{"block":{"title":"Top","places":[{"id":1,"title":"A","latitude":1.0,"longitude":2.0,"price":5.0},""" +
                """{"id":2,"title":"B","latitude":1.0,"longitude":2.0}]}}""",
        )
        // The position 3 becomes the item's block id, 3L. The currency passed in prices every pin,
        // and a place without a price gets null.
        val item = TwoPinGroupBlockSourceMapper.TwoPinGroupBlockSource(3, pins, "EUR").item
        assertEquals(3L, item.blockId)
        assertEquals(listOf(Price(5.0, CurrencyCode("EUR")), null), item.pins.map { it.price })
        // A walks block with default contents has no walks, so the mapper gives null and the block
        // is dropped.
        assertNull(WalkPreviewBlockSourceMapper.WalkPreviewBlockSource(WalksPreviewBlockSourceDto(block = WalksPreviewBlockSourceDto.Block())))
    }

    @Test
    fun `the tab premium config decodes its availability and badge, and needs its type`() {
        val json = Json { ignoreUnknownKeys = true }
        // With only the type given, availability and badge take the constructor's defaults. The
        // lower-case names decode to PAYWALLED and PLUS.
        assertEquals(TabPremiumConfigDto("m"), json.decodeFromString(TabPremiumConfigDto.serializer(), """{"type":"m"}"""))
        assertEquals(
            TabPremiumConfigDto("m", TabAvailabilityTypeDto.PAYWALLED, TabBadgeTypeDto.PLUS),
            json.decodeFromString(TabPremiumConfigDto.serializer(), """{"type":"m","availability":"paywalled","badge":"plus"}"""),
        )
        // Without a type the decoder throws, so type has no default.
        assertThrows(SerializationException::class.java) { json.decodeFromString(TabPremiumConfigDto.serializer(), "{}") }
    }

    @Test
    fun `the shown event sends v2 blocks' general values less the empty ones, the expanded event the trap id as a number`() {
        val sent = mutableListOf<Map<String, Any?>>()
        val tracker = SendTrapStatisticsEventUseCase(object : StatisticsTracker {
            override fun setUserId(id: String?) = Unit
            // Records each event's params keyed by name. The cast treats every key as a
            // CustomParam and throws on any other kind.
            override fun trackEvent(event: StatisticsEvent, params: Map<StatisticsParam, Any?>, propertyOperation: StatisticsProperty.Operation?) {
                sent += params.mapKeys { (it.key as StatisticsParam.CustomParam).name }
            }
            override fun setProperty(property: StatisticsProperty, value: Any?) = Unit
            override fun setProperties(properties: Map<StatisticsProperty, Any?>) = Unit
            override fun incrementProperty(propertyOperation: StatisticsProperty.Operation) = Unit
        })
        val block = FeedItem.TwoPinGroup(0, FeedV2BlockParameters("pins", null, null, 2), "Top", emptyList())
        // For a v2 block the shown event sends the trap id and block order as strings and the
        // departure date in ISO form. Keys whose value is null, such as the block context, are
        // left out.
        SendFeedItemShownEventUseCase(tracker)(block, "MOW", null, LocalDate.of(2024, 5, 1), null, 7)
        assertEquals(
            mapOf("trap_id" to "7", "block_type" to "pins", "origin" to "MOW", "depart_date" to "2024-05-01", "block_order" to "2", "title" to "Top"),
            sent.last(),
        )
        // For a v3 block only the stored map is sent; origin, date and trap id are not added.
        SendFeedItemShownEventUseCase(tracker)(block.copy(blockParameters = FeedV3BlockParameters(mapOf("a" to "b"))), "MOW", null, null, null, 7)
        assertEquals(mapOf("a" to "b"), sent.last())
        // The expanded event keeps null values as keys, sends the trap id as the number 7 rather
        // than a string, and sends the IATA destination as its code.
        SendFeedDescriptionExpandedEventUseCase(tracker)(7, null, DestinationId.Iata("PAR"), null, null, null)
        assertEquals(mapOf("origin" to null, "destination" to "PAR", "depart_date" to null, "return_date" to null, "trap_id" to 7, "location_name" to null), sent.last())
    }

    @Test
    fun `a header after a feed block starts a section, and the providers list has no side margins`() {
        val feed = listOf(VIEW_TYPE_FEED_HEADER, VIEW_TYPE_FEED_TRAP_PREVIEW, VIEW_TYPE_FEED_PROVIDERS)
        // A header followed by a feed block counts as a section start, while a header followed by
        // a type not in the feed list does not.
        assertTrue(FeedHeaderAfterFeedCondition(feed)(ViewTypesCondition.Context(VIEW_TYPE_FEED_HEADER, VIEW_TYPE_FEED_TRAP_PREVIEW, null)))
        assertFalse(FeedHeaderAfterFeedCondition(feed)(ViewTypesCondition.Context(VIEW_TYPE_FEED_HEADER, 999, null)))
        // The providers list is excluded, so the condition is false for it and true for other
        // types.
        assertFalse(FeedProvidersExcludedCondition(feed)(ViewTypesCondition.Context(VIEW_TYPE_FEED_PROVIDERS, null, null)))
        assertTrue(FeedProvidersExcludedCondition(feed)(ViewTypesCondition.Context(VIEW_TYPE_FEED_HEADER, null, null)))
    }

    /**
     * Finds the first shown TextView whose whole text equals the given one, depth first, and
     * clicks it through its nearest clickable ancestor. If no view up the chain is clickable,
     * first throws.
     */
    private fun click(root: View, text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text && view.isShown -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // Fails with the screen's texts in the message when no view matches.
        val found = requireNotNull(find(root)) { "No $text in ${texts(root)}" }
        // A feed block is clicked as a whole: its row holds the listener.
        generateSequence(found) { it.parent as? View }.first { it.isClickable }.performClick()
    }
}
