package cyvatix.flights.search.statistics.model

import kotlinx.serialization.Serializable

/** Where an ad is placed on the results. */
enum class PlacementStatistics(val value: String) { RESULTS("results"), TICKET("ticket") }

/** What kind of ad it is. */
enum class TypeStatistics(val value: String) { MEDIA_BANNER("media_banner"), BRAND_TICKET("brand_ticket") }

/** What an ad showed: a banner, or a brand ticket of an airline. */
sealed class AdContext {
    data class MediaBannerContext(val bannerUrl: String, val clickUrl: String) : AdContext()
    data class BrandTicketContext(val carrierName: String, val unifiedPrice: String, val campaignName: String?) : AdContext()
}

/** Where a cashback informer was shown. */
enum class CashbackSource(val origin: String) { RESULTS("results"), TICKET("ticket") }

/** The price that a search is expected to find, sent as JSON. */
@Serializable
data class ExpectedPrice(val value: Double, val currency: String)
