/*
 * Builds a MediaBannerParams from a flat string map of banner settings, using defaults or nulls
 * wherever a key is missing or malformed. MediaBannerParams reads the top-level fields itself and
 * hands the expand group to ExpandParams, which relies on CollapseButtonLocation and
 * toColorOrNull; OpenIn supplies the link target. Each helper reads the same map on its own, so
 * they need no particular call order.
 */
package cyvatix.shared.ads.core.data.mapper

import android.graphics.Color
import cyvatix.shared.ads.core.domain.entity.MediaBannerParams
import timber.log.Timber

object MediaBannerParamsMapper {

    fun MediaBannerParams(params: Map<String, String>): MediaBannerParams {
        // Missing URLs become empty strings rather than null, while pixel_url stays nullable.
        val bannerUrl = params["banner_url"] ?: ""
        val clickUrl = params["click_url"] ?: ""
        val pixelUrl = params["pixel_url"]
        val expandParams = ExpandParams(params)
        // toBoolean is true only for "true" in any letter case, so "yes" or "1" give false.
        val isVideo = params["is_video"]?.toBoolean() ?: false
        // An absent or unrecognised open_in value falls back to the system browser.
        val openIn = OpenIn(params) ?: MediaBannerParams.OpenIn.SYSTEM_BROWSER
        return MediaBannerParams(
            bannerUrl = bannerUrl,
            clickUrl = clickUrl,
            pixelUrl = pixelUrl,
            openIn = openIn,
            expandParams = expandParams,
            isVideo = isVideo
        )
    }

    /**
     * Numbers that fail to parse become null instead of throwing, e.g. an expanded_height of
     * "120px" gives null.
     */
    fun ExpandParams(params: Map<String, String>): MediaBannerParams.ExpandParams {
        return MediaBannerParams.ExpandParams(
            canExpand = params["can_expand"]?.toBoolean() ?: false,
            expandedHeight = params["expanded_height"]?.toIntOrNull(),
            expandedHeightRatio = params["expanded_height_ratio"]?.toFloatOrNull(),
            collapseButtonLocation = CollapseButtonLocation(params),
            collapseButtonText = params["collapse_button_text"],
            collapseButtonBackgroundColor = params["collapse_button_background_color"]?.toColorOrNull(),
            collapseButtonTextColor = params["collapse_button_text_color"]?.toColorOrNull()
        )
    }

    /**
     * Matches exact lowercase strings only, so "Top_Left" or a missing key yields null.
     */
    fun CollapseButtonLocation(params: Map<String, String>): MediaBannerParams.ExpandParams.CollapseButtonLocation? {
        return when (params["collapse_button_location"]) {
            "bottom_right" -> MediaBannerParams.ExpandParams.CollapseButtonLocation.BOTTOM_RIGHT
            "bottom_middle" -> MediaBannerParams.ExpandParams.CollapseButtonLocation.BOTTOM_MIDDLE
            "hidden" -> MediaBannerParams.ExpandParams.CollapseButtonLocation.HIDDEN
            "top_left" -> MediaBannerParams.ExpandParams.CollapseButtonLocation.TOP_LEFT
            "top_middle" -> MediaBannerParams.ExpandParams.CollapseButtonLocation.TOP_MIDDLE
            "bottom_left" -> MediaBannerParams.ExpandParams.CollapseButtonLocation.BOTTOM_LEFT
            "top_right" -> MediaBannerParams.ExpandParams.CollapseButtonLocation.TOP_RIGHT
            else -> null
        }
    }

    fun OpenIn(params: Map<String, String>): MediaBannerParams.OpenIn? {
        return when (params["open_in"]) {
            "in_app_browser" -> MediaBannerParams.OpenIn.IN_APP_BROWSER
            "custom_browser" -> MediaBannerParams.OpenIn.CUSTOM_BROWSER
            "system_browser" -> MediaBannerParams.OpenIn.SYSTEM_BROWSER
            else -> null
        }
    }

    /**
     * Accepts any format Color.parseColor understands, such as "#RRGGBB"; a parse failure is
     * logged as a warning and becomes null.
     */
    fun String.toColorOrNull(): Int? = try {
        Color.parseColor(this)
    } catch (e: Exception) {
        Timber.w("Couldn't parse color $this")
        null
    }

}
