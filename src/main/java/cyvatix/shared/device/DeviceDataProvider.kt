package cyvatix.shared.device

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import com.ixdelia.utils.AppBuildInfo
import cyvatix.library.util.urlEncode
import cyvatix.shared.identification.data.repository.UserIdentificationPrefs

/**
 * Facts about the device that screens ask for, such as whether it is online.
 */
open class DeviceDataProvider(
    private val context: Context,
    private val marker: String = AppBuildInfo().affiliateMarker,
) {

    @Suppress("DEPRECATION")
    open val isInternetAvailable: Boolean
        get() {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return manager.activeNetworkInfo?.isConnected == true
        }

    /** Whether the app with this package id is installed. */
    open fun isAppInstalled(packageId: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageId, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    /** The user's identification token, which the app's servers know the user by. */
    open fun getToken(): String = UserIdentificationPrefs(context).getToken()

    /** The partner's marker with the [source] and [subSources] of a click after it, e.g. "marker.results", URL-encoded. */
    open fun getUrlEncodedMarkerWithSourceAndSubSource(source: String, subSources: List<String>): String =
        (listOf(marker, source) + subSources).filter { it.isNotEmpty() }.joinToString(".").urlEncode()
}
