// Stand-in for Google Mobile Ads (play-services-ads, not served here): an ad view that asks no
// ad server. A request never fills, so each load ends in onAdFailedToLoad with "no fill".
package com.google.android.gms.ads

import android.content.Context

open class AdListener {
    open fun onAdLoaded() = Unit
    open fun onAdFailedToLoad(error: LoadAdError) = Unit
    open fun onAdClicked() = Unit
}

class LoadAdError(val code: Int, val message: String) {
    override fun toString() = "LoadAdError($code, $message)"

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}

/** An ad's size in dp. */
data class AdSize(val width: Int, val height: Int) {
    companion object {
        /** The anchored adaptive banner: the given width, a height of about a seventh of it within 50..90 dp. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize =
            AdSize(width, (width / 7).coerceIn(50, 90))
    }
}
