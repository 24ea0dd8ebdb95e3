package cyvatix.shared.ads.mediabanner.domain

/** Loads a banner's page ahead, so that it shows at once; false when it can't. */
fun interface MediaBannerWebPageLoader {
    fun preload(url: String): Boolean
}
