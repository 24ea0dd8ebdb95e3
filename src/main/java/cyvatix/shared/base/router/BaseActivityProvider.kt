/*
 * Tracks activities through lifecycle callbacks, keeping the newest BaseActivity and clearing it
 * when that same one is destroyed; the other callbacks do nothing.
 */
package cyvatix.shared.base.router

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cyvatix.shared.base.BaseActivity

/**
 * Holds the BaseActivity created last, until it is destroyed; registered with the application.
 */
class BaseActivityProvider : Application.ActivityLifecycleCallbacks {

    var activity: BaseActivity? = null
        private set

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is BaseActivity) this.activity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // This is an identity check, so an older activity destroyed after a newer one was created
        // leaves the newer one held.
        if (this.activity === activity) this.activity = null
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
