package cyvatix.shared.device

import android.content.Context

object CoreDefined {
    private const val DOMAIN = "travel.example"

    /** The web domain that the app's links and requests use. */
    @JvmStatic
    fun getDomain(@Suppress("UNUSED_PARAMETER") context: Context): String = DOMAIN

    /** The host that the app's web links and requests go to. */
    @JvmStatic
    fun getHost(@Suppress("UNUSED_PARAMETER") context: Context): String = DOMAIN
}
