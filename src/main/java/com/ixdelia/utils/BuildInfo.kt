package com.ixdelia.utils

/**
 * The settings that a build of the app carries.
 */
interface BuildInfo {
    val appType: AppType
    val brand: String
    val debug: Boolean

    fun isWayAway(): Boolean = appType == AppType.WAYAWAY
    /** Whether this build runs as an instant app (not installed). */
    fun isInstant(): Boolean = false

    enum class AppType(val brand: String) {
        CYVATIX("cyvatix"),
        WAYAWAY("wayaway"),
        SDK("sdk"),
    }
}
