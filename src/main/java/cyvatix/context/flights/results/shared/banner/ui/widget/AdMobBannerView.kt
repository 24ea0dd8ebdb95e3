/*
 * A FrameLayout that hosts one Google Ad Manager banner and reports its lifecycle to an optional
 * Listener. The first bind call builds the ad view, with its size taken from the parent's width
 * and its unit id chosen by the debug flag, adds it as the only child and starts loading. Load,
 * failure and click events then come back through the AdListener set in createAdMobView and are
 * passed on to the Listener.
 */
package cyvatix.context.flights.results.shared.banner.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import cyvatix.context.flights.results.shared.banner.R
import cyvatix.context.flights.results.shared.banner.presentation.AdMobBannerViewState
import cyvatix.library.android.view.pxToDp
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

@SuppressLint("MissingPermission")
class AdMobBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    var listener: Listener? = null

    fun bind(state: AdMobBannerViewState) {
        // The child count acts as a once-only guard, so repeated binds never create or load a
        // second ad. Later binds are ignored even if isDebug has changed.
        if (childCount == 0) {
            val adView = createAdMobView(
                isDebug = state.isDebug,
                rootWidth = (parent as? View)?.width ?: 0
            )
            addView(adView)
            adView.loadAd(
                AdManagerAdRequest
                    .Builder()
                    .build()
            )
            // This fires as soon as the request is issued, before any load result arrives.
            listener?.onRequested()
        }
    }

    fun createAdMobView(isDebug: Boolean, rootWidth: Int) =
        AdManagerAdView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL,
            )

            // The parent's width is passed through pxToDp before it becomes the width of the
            // adaptive anchored banner.
            setAdSizes(
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, pxToDp(rootWidth).toInt())
            )

            // A debug state uses the test banner unit; every other state uses the real banner unit
            // id.
            adUnitId = if (isDebug) {
                resources.getString(R.string.google_ad_test_banner)
            } else {
                resources.getString(R.string.google_ad_mob_banner_unit_id)
            }

            // Each callback reads listener when the event arrives, so a listener set after bind
            // still gets the events.
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    listener?.onLoaded()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    listener?.onFailed()
                }

                override fun onAdClicked() {
                    listener?.onClicked()
                    // The Listener is told about the click before the base AdListener handler
                    // runs.
                    super.onAdClicked()
                }
            }
        }

    interface Listener {
        fun onRequested()
        fun onLoaded()
        fun onFailed()
        fun onClicked()
    }
}
