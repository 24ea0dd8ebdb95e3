package cyvatix.shared.identification.data.datasource

import cyvatix.shared.identification.data.repository.UserIdentificationPrefs

/** The token kept on the device, as a backup of the related one. */
class UserIdentificationPrefsDataSource(private val prefs: UserIdentificationPrefs) {
    fun getToken(): String = prefs.getToken()
}
