package cyvatix.common.ui.util

import android.view.View
import java.util.concurrent.TimeUnit

/**
 * Click listener that passes on a click only when no other click came within the last 500 ms, so
 * a quick second tap does not run the action twice.
 */
abstract class MonkeySafeClickListener : View.OnClickListener {

	private val doubleClickPreventer = DoubleClickPreventer(500, TimeUnit.MILLISECONDS)

	abstract fun onSafeClick(v: View)

	override fun onClick(v: View) {
		if (!doubleClickPreventer.preventDoubleClick()) {
			onSafeClick(v)
		}
	}
}
