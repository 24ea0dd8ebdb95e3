package com.ixdelia.utils

/**
 * The settings that a build of the app carries.
 */
interface BuildInfo {
    val appType: AppType
    val brand: String
    val debug: Boolean

    fun isWayAway(): Boolean = appType == AppType.WAYAWAY

    enum class AppType(val brand: String) {
        CYVATIX("cyvatix"),
        WAYAWAY("wayaway"),
        SDK("sdk"),
    }
}
