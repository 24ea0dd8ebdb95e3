package com.ixdelia.utils

import android.content.Context
import cyvatix.shared.device.ClientInfo
import java.util.Locale

/** Helpers of the app's core. */
object CoreCyvatixUtils {

    /** A client info of this app on this device; the caller adds what a request needs. */
    @JvmStatic
    fun createClientInfoBuilder(context: Context): ClientInfo.Builder = ClientInfo.Builder()
        .app(context.packageName)
        .packageName(context.packageName)
        .appVersion(context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty())
        .platform("android")
        .locale(Locale.getDefault().toLanguageTag())
}
