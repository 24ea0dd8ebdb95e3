/*
 * Reports the kind of network the device is using now, read from the active network's
 * capabilities. The result is a short string for analytics.
 */
package com.calbelor.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object Connectivity {
    /** "wifi", "cellular", "ethernet", "other" or "none". */
    fun getNetwork(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When the capabilities come back null, the answer is "none" and no transport is checked.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "none"
        return when {
            // The transports are checked in this order, so a network that reports both wifi and
            // cellular counts as "wifi".
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }
}
