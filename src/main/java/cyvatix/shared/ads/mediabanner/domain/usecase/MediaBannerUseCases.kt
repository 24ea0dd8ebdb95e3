/*
 * Use cases over the shared MediaBannerRepository. One returns a placement's banner only when its
 * page preloads. One names the ticket-details placement unless the build is the SDK app. Two count
 * clicks and impressions once per banner URL.
 */
package cyvatix.shared.ads.mediabanner.domain.usecase

import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo
import cyvatix.shared.ads.core.domain.entity.MediaBannerParams
import cyvatix.shared.ads.mediabanner.domain.MediaBannerWebPageLoader
import cyvatix.shared.ads.mediabanner.domain.repository.MediaBannerRepository

/** The banner of a placement, its page loaded ahead; null when the network gave none. */
class GetMediaBannerAdvertisementUseCase(
    private val repository: MediaBannerRepository,
    private val webPageLoader: MediaBannerWebPageLoader,
) {
    /**
     * Returns null both when no banner is stored and when preload() reports false, so callers
     * can't tell the two cases apart.
     */
    operator fun invoke(placement: String): MediaBannerParams? =
        repository.get(placement)?.typedParams?.takeIf { webPageLoader.preload(it.bannerUrl) }
}

/** The ticket screen's banner placement; the SDK app shows no banners. */
class GetTicketDetailsMediaBannerPlacementUseCase(private val appBuildInfo: AppBuildInfo) {
    operator fun invoke(): String? = TICKET_DETAILS_PLACEMENT.takeUnless { appBuildInfo.appType == BuildInfo.AppType.SDK }

    companion object {
        const val TICKET_DETAILS_PLACEMENT = "ticket_details"
    }
}

class TrackMediaBannerClickUseCase(private val repository: MediaBannerRepository) {
    /**
     * True only the first time; another click on a banner with the same URL returns false.
     */
    operator fun invoke(banner: MediaBannerParams): Boolean = repository.track("click", banner)
}

class TrackMediaBannerImpressionUseCase(private val repository: MediaBannerRepository) {
    operator fun invoke(banner: MediaBannerParams): Boolean = repository.track("impression", banner)
}
