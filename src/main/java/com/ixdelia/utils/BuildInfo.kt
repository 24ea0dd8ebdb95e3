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

    enum class AppType {
        CYVATIX,
        WAYAWAY,
        SDK,
    }
}

/** The brand that the app's servers know a build of this type by. */
val BuildInfo.AppType.brand: String
    get() = name.lowercase()
