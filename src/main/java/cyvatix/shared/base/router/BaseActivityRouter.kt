/*
 * Forwards back navigation to the current BaseActivity, skipping it when there is none or it is
 * not active.
 */
package cyvatix.shared.base.router

import cyvatix.shared.base.BaseActivity

open class BaseActivityRouter(
    private val activityProvider: BaseActivityProvider,
) {

    fun goBack() {
        activity()?.let {
            if (it.isActive) {
                activity()?.onBackPressed()
            }
        }
    }

    fun activity(): BaseActivity? {
        return activityProvider.activity
    }
}
