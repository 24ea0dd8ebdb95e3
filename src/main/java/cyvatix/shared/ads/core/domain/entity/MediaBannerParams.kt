/*
 * Holds a banner's image, click and tracking URLs, where a click opens, whether the banner is a
 * video, and how it may expand and collapse.
 */
package cyvatix.shared.ads.core.domain.entity

/**
 * A media banner as the ad server describes it in its custom parameters.
 */
data class MediaBannerParams(
    val bannerUrl: String,
    val clickUrl: String,
    val pixelUrl: String?,
    val openIn: OpenIn,
    val expandParams: ExpandParams,
    val isVideo: Boolean,
) {

    enum class OpenIn { IN_APP_BROWSER, CUSTOM_BROWSER, SYSTEM_BROWSER }

    /**
     * The expanded height, its ratio and all of the collapse button's settings are nullable, so a
     * banner may leave any of them unset.
     */
    data class ExpandParams(
        val canExpand: Boolean,
        val expandedHeight: Int?,
        val expandedHeightRatio: Float?,
        val collapseButtonLocation: CollapseButtonLocation?,
        val collapseButtonText: String?,
        val collapseButtonBackgroundColor: Int?,
        val collapseButtonTextColor: Int?,
    ) {

        enum class CollapseButtonLocation {
            TOP_LEFT, TOP_MIDDLE, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_MIDDLE, BOTTOM_RIGHT, HIDDEN
        }
    }
}
