/*
 * Adds app-wide parameters to every event passing through the statistics chain, then hands the
 * events on. The app type, build source and platform are fixed when the interceptor is built. The
 * connection type and the two ids are refreshed on each intercept call and kept in the same shared
 * map.
 */
package com.calbelor.analytics

import android.app.Application

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsInterceptor
import cyvatix.shared.statistics.api.StatisticsParam

import com.google.android.gms.common.wrappers.InstantApps
import com.ixdelia.utils.BuildInfo

import java.util.Locale

internal class ApplicationParamsInterceptor(
    private val application: Application,
    appType: BuildInfo.AppType,
    store: String = "",
    private val getGuestiaId: () -> String = { "" },
    private val getPremiumStateId: () -> String = { "" }
) : StatisticsInterceptor {

    private val additionalParams: MutableMap<StatisticsParam, Any?> = mutableMapOf(
        StatisticsParam.App to appType.toStatisticsParam(),
        StatisticsParam.AndroidBuild to if (InstantApps.isInstantApp(application)) "instantapp" else store,
        StatisticsParam.Platform to "android"
    )

    override fun intercept(
        chain: StatisticsInterceptor.Chain
    ): Map<StatisticsEvent, MutableMap<StatisticsParam, Any?>> {
        val events = chain.events
        // These entries are overwritten on every call, so each batch gets the current network and
        // ids; an empty id is stored as null rather than removed from the map.
        additionalParams[StatisticsParam.ConnectionType] = Connectivity.getNetwork(application)
        additionalParams[StatisticsParam.CustomParam("guestia_id")] =
            getGuestiaId().takeIf { it.isNotEmpty() }
        additionalParams[StatisticsParam.CustomParam("premium_state_id")] =
            getPremiumStateId().takeIf { it.isNotEmpty() }
        events.values.forEach {
            // putAll replaces any parameter an event already had under the same key.
            it.putAll(additionalParams)
        }
        return chain.proceed(events)
    }

    private fun BuildInfo.AppType.toStatisticsParam(): String =
        when (this) {
            BuildInfo.AppType.CYVATIX -> "Cyvatix"
            BuildInfo.AppType.WAYAWAY -> "WayAway"
            // Gives "cyvatix", "wayaway" or "sdk".
            BuildInfo.AppType.SDK -> "SDK"
        }.lowercase(Locale.getDefault())
}
