/*
 * Small Android helpers. They build a Bundle from a map and find the Activity behind a chain of
 * wrapped contexts. They also read a theme attribute's raw data, get system bar insets as a Rect
 * with calls chosen per API level, and let an activity's layout extend under the system bars.
 */
package cyvatix.common.ui.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.Q
import android.os.Build.VERSION_CODES.R
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowInsets
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf

fun bundleOf(params: Map<String, Any?>): Bundle {
	// Each map entry becomes a key-value pair for the androidx bundleOf.
	return bundleOf(*params.toList().toTypedArray())
}

/**
 * Unwraps ContextWrapper layers one base context at a time. tailrec turns this into a loop. It
 * throws if the chain ends without reaching an Activity.
 */
tailrec fun Context.extractActivity(): Activity {
	return when (this) {
		is Activity -> this
		is ContextWrapper -> baseContext.extractActivity()
		else -> throw IllegalArgumentException("Can not extract activity from context $this")
	}
}

@ColorInt
fun Resources.Theme.getThemeAttribute(@AttrRes attrId: Int): Int {
	val tmpResolvedAttr = TypedValue()
	resolveAttribute(attrId, tmpResolvedAttr, true)
	// Returns the raw data field with references resolved, for example a color int.
	return tmpResolvedAttr.data
}

val WindowInsets.compatSystemWindowInsets: Rect
	get() = when {
		// API 30 and up reads system-bar insets by type. API 29 uses the Insets object, and older
		// levels use the four separate getters.
		SDK_INT >= R -> getInsets(WindowInsets.Type.systemBars()).let { Rect(it.left, it.top, it.right, it.bottom) }
		SDK_INT == Q -> systemWindowInsets.let { Rect(it.left, it.top, it.right, it.bottom) }
		else -> Rect(systemWindowInsetLeft, systemWindowInsetTop, systemWindowInsetRight, systemWindowInsetBottom)
	}

fun Activity.decorView(): View = window.decorView

fun Activity.enableFullScreenMode() {
	// ORs in the layout flags so that flags already set stay in place.
	decorView().systemUiVisibility = decorView().systemUiVisibility or
			View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}
