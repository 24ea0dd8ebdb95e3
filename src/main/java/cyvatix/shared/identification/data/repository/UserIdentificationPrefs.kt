package cyvatix.shared.identification.data.repository

import android.content.Context
import java.util.UUID

/**
 * The user's identification token, made once and kept in the app's preferences.
 */
class UserIdentificationPrefs(context: Context) {

    private val preferences = context.getSharedPreferences("user_identification", Context.MODE_PRIVATE)

    fun getToken(): String = preferences.getString(KEY_TOKEN, null) ?: generateToken()

    fun generateToken(): String = UUID.randomUUID().toString().also {
        preferences.edit().putString(KEY_TOKEN, it).apply()
    }

    /** The partner's marker (AppBuildInfo.affiliateMarker), given at start. */
    var affiliateMarker: String = ""

    fun getMarker(): String = affiliateMarker

    private companion object {
        const val KEY_TOKEN = "token"
    }
}
