package com.ixdelia.utils.network

import android.content.Context
import android.os.Build
import com.ixdelia.utils.BuildInfo
import com.ixdelia.utils.brand

/**
 * What requests tell the server of the client: the app and its build, the partner's marker, the
 * user's tokens and the device.
 */
open class ClientDeviceInfoParams(
    context: Context,
    private val marker: String,
    private val appType: BuildInfo.AppType,
    private val buildType: String,
    private val userIdentificationToken: String,
    private val relatedToken: String,
    private val sdkVersion: String,
) {
    private val appVersion: String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    /** The params of a request made from [source]. */
    open fun getParams(source: String): Map<String, String?> = mapOf(
        "source" to source,
        "marker" to marker,
        "app_type" to appType.brand,
        "build_type" to buildType,
        "app_version" to appVersion,
        "sdk_version" to sdkVersion,
        "user_identification_token" to userIdentificationToken,
        "related_token" to relatedToken,
        "device_model" to Build.MODEL,
        "os_version" to Build.VERSION.RELEASE,
    )
}
