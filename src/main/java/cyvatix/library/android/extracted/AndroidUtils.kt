/*
 * Reads the screen orientation from the context's current resource configuration.
 */
package cyvatix.library.android.extracted

import android.content.Context
import android.content.res.Configuration

object AndroidUtils {

    /**
     * Lets Java call this as a static method.
     */
    @JvmStatic
    fun isLandscape(context: Context): Boolean =
            context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
