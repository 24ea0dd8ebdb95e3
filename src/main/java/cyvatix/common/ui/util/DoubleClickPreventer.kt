/*
 * Throttles clicks. A call returns true, meaning the click should be ignored, when it comes within
 * the skip duration after the last accepted click.
 */
package cyvatix.common.ui.util

import java.util.concurrent.TimeUnit

class DoubleClickPreventer(
	skipDuration: Long,
	unit: TimeUnit,
) {
	private val skipDurationInMillis = unit.toMillis(skipDuration)
	private var lastClickTime = 0L

	fun preventDoubleClick(): Boolean {
		val currentTime = System.currentTimeMillis()
		// Only accepted clicks update lastClickTime. With 500 ms, clicks at 1000, 1300 and 1600
		// are accepted, rejected and accepted.
		return if (currentTime - lastClickTime in 0L..skipDurationInMillis) {
			true
		} else {
			lastClickTime = currentTime
			false
		}
	}
}
