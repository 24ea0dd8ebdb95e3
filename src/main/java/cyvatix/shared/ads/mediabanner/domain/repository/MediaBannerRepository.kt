package cyvatix.shared.ads.mediabanner.domain.repository

import cyvatix.shared.ads.core.domain.entity.Advertisement
import cyvatix.shared.ads.core.domain.entity.MediaBannerParams

/**
 * The media banners that the ad network gave, by placement name, and the banners' clicks and
 * impressions counted once each.
 */
class MediaBannerRepository {
    private val banners = mutableMapOf<String, Advertisement<MediaBannerParams>>()
    private val tracked = mutableSetOf<String>()

    fun get(placement: String): Advertisement<MediaBannerParams>? = banners[placement]

    fun put(placement: String, banner: Advertisement<MediaBannerParams>) {
        banners[placement] = banner
    }

    /** False when [event] of this banner was counted before. */
    fun track(event: String, banner: MediaBannerParams): Boolean = tracked.add("$event:${banner.bannerUrl}")
}
